/*
 * Drives the TV main screen's login fragment with D-pad key events under Robolectric, against a
 * BackendServer that each test starts and stops. setUp opens the login page by delivering an
 * activity result and finds the LoginFragment. It then waits for the first captcha image, so every
 * test starts with focus on the user name field and one captcha request already logged. Tests fill
 * fields directly, move focus with press, and read the outcome from the latest toast, the server's
 * recorded requests and the saved account.
 */
package com.ralnenix.karaoke.tv.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.stubs.AppLauncher;
import com.ralnenix.stubs.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The login page as the main screen opens it for result 100. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Matched as prefixes of the recorded request strings, so any query text after the path still
     * counts.
     */
    static final String CAPTCHA = "/tian/user/verifyCode.action";
    static final String LOGIN = "/tian/user/userlogin.action";
    BackendServer server;
    FragmentActivity tv;
    LoginFragment login;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        tv = Robolectric.buildActivity(TvMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TvMainActivity.class)).setup().get();
        AppLauncher.settle(server);
        // Result code 100, with request code 0 and no data, makes the main screen open the login
        // page; the idle lets that fragment transaction commit before the search below.
        shadowOf(tv).callOnActivityResult(0, 100, null);
        shadowOf(Looper.getMainLooper()).idle();
        // If no LoginFragment is found, login stays null and the waitFor lambda below throws a
        // NullPointerException.
        for (Fragment f : tv.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) {
                login = (LoginFragment) f;
            }
        }
        // The captcha arrives asynchronously, so tests begin only once the first bitmap is set.
        waitFor(() -> login.captchaBitmap != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Checks up to 200 times, sleeping 50 ms and idling the main looper between checks, so about
     * 10 seconds at most, then asserts. Work finished off the main thread during a sleep has its
     * posted callbacks run in the idle.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Down then up for each press, then an idle, so focus moves and click handlers finish before
     * the next key.
     */
    void press(int key, int times) {
        for (int i = 0; i < times; i++) {
            tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    long captchaRequests() {
        return server.requests.stream().filter(r -> r.startsWith(CAPTCHA)).count();
    }

    /**
     * Sets the boxes without moving focus, so callers still count their key presses from the user
     * name field.
     */
    void fill(String user, String password, String code) {
        login.usernameField.inputBox.setText2(user);
        login.passwordField.inputBox.setText2(password);
        login.verifyCodeField.inputBox.setText2(code);
    }

    /** From the user name field, down to the login button and OK. */
    String submit() throws InterruptedException {
        // Five downs from the user name field must land on view id 17, the login button; the
        // assertion catches a changed focus order before OK is pressed.
        press(KeyEvent.KEYCODE_DPAD_DOWN, 5);
        assertEquals(17, tv.getWindow().getDecorView().findFocus().getId());
        press(KeyEvent.KEYCODE_DPAD_CENTER, 1);
        // Refusals and success are both reported by toast, so waiting for any toast text covers
        // the local checks and the server round trip alike.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void captchaComesFromTheServerAndIsRefreshed() throws Exception {
        assertEquals(1, captchaRequests());
        // The captcha request carries the key the fragment keeps, which ties the image to the key
        // later sent with the login.
        assertTrue(server.lastRequest(CAPTCHA).contains(login.captchaKey));
        Bitmap first = login.captchaBitmap;
        assertEquals(160, first.getWidth());
        String firstKey = login.captchaKey;

        // Two downs reach the verify code field and push the user name row out of view; a third
        // down reaches the control that OK uses to reload the captcha.
        press(KeyEvent.KEYCODE_DPAD_DOWN, 2);
        assertTrue(login.verifyCodeField.isFocused());
        assertFalse(login.usernameField.getContentView().isShown());
        press(KeyEvent.KEYCODE_DPAD_DOWN, 1);
        press(KeyEvent.KEYCODE_DPAD_CENTER, 1);
        // Compared by reference: a new Bitmap object means the second reply was applied, and it
        // must come with a new key.
        waitFor(() -> login.captchaBitmap != first);
        assertEquals(2, captchaRequests());
        assertNotEquals(firstKey, login.captchaKey);
        press(KeyEvent.KEYCODE_DPAD_UP, 2);
        assertTrue(login.passwordField.isFocused());
        assertTrue(login.usernameField.getContentView().isShown());
    }

    @Test
    public void agreementBoxToggles() throws Exception {
        fill("xiaoming", "secret", "ab12");
        // Four downs reach the agreement box; OK turning it off shows it starts agreed.
        press(KeyEvent.KEYCODE_DPAD_DOWN, 4);
        press(KeyEvent.KEYCODE_DPAD_CENTER, 1);
        assertFalse(login.agreed);
        // Back to the user name field, because submit counts its five downs from there.
        press(KeyEvent.KEYCODE_DPAD_UP, 4);
        assertEquals("对不起，您还没有同意用户使用协议，暂时不能登录！", submit());
        assertNull(server.lastRequest(LOGIN));

        // After submit, focus is on the login button, so one up is the agreement box again.
        press(KeyEvent.KEYCODE_DPAD_UP, 1);
        press(KeyEvent.KEYCODE_DPAD_CENTER, 1);
        assertTrue(login.agreed);
    }

    @Test
    public void eachMissingFieldIsRefused() throws Exception {
        // Checks run in field order, user name, then password, then verify code, each refused
        // before any login request; each case returns up five before refilling.
        assertEquals("请输入用户名", submit());
        press(KeyEvent.KEYCODE_DPAD_UP, 5);
        fill("xiaoming", "", "");
        assertEquals("请输入您的密码", submit());
        press(KeyEvent.KEYCODE_DPAD_UP, 5);
        // A code of one space is refused like an empty one.
        fill("xiaoming", "secret", " ");
        assertEquals("请输入验证码", submit());
        assertNull(server.lastRequest(LOGIN));
    }

    @Test
    public void successSavesTheAccountAndGoesBack() throws Exception {
        fill("xiaoming", "secret", "ab12");
        assertEquals("登录成功！", submit());
        String sent = server.lastRequest(LOGIN);
        assertTrue(sent, sent.contains("\"username\":\"xiaoming\"") && sent.contains("\"password\":\"secret\"")
                && sent.contains("\"verify\":\"ab12\"") && sent.contains(login.captchaKey));
        // 20001 comes from the server's default login reply and must appear in AppConfig, in the
        // static currentUser and in the user_info preferences.
        assertEquals(20001, AppConfig.getUserId(tv));
        assertTrue(AppConfig.isLoggedIn(tv));
        assertEquals(20001, AppConfig.currentUser.getUserId());
        assertEquals("xiaoming", tv.getSharedPreferences("user_info", 0).getString("userName", ""));
        assertFalse(login.isAdded());
    }

    @Test
    public void failureClearsThePasswordAndLoadsANewCaptcha() throws Exception {
        // The reply's text is shown as the toast unchanged.
        server.reply(LOGIN, "{\"result\":0,\"text\":\"验证码错误\"}");
        fill("xiaoming", "secret", "ab12");
        assertEquals("验证码错误", submit());
        // The failure clears only the password, keeps the page open and fetches a second captcha
        // for the retry.
        assertEquals("", login.passwordField.inputBox.getText2().toString());
        waitFor(() -> captchaRequests() == 2);
        assertFalse(AppConfig.isLoggedIn(tv));
        assertTrue(login.isAdded());
    }
}
