/*
 * Checks how MainActivity handles an upgrade offer in the login reply, where flag 1 is optional
 * and flag 2 is forced. Each test scripts that reply, launches the activity and waits for the
 * upgrade dialog through offer. It then presses a dialog button with choose or sends back, and
 * checks which activity, if any, was started next. Every test gets a fresh BackendServer from
 * setUp, which tearDown stops, so replies and failures scripted in one test do not carry into the
 * next.
 */
package com.ralnenix.karaoke.tv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnenix.stubs.AppLauncher;
import com.ralnenix.stubs.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    BackendServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        AppLauncher.bindServices(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the app with a login reply asking for an upgrade; returns once its dialog shows. */
    MainActivity offer(int flag) throws InterruptedException {
        return offer(flag, server.url() + "/files/app/singbox.apk");
    }

    /**
     * The url parameter lets a test point the download at a server other than the stub, such as
     * one that never answers.
     */
    MainActivity offer(int flag, String url) throws InterruptedException {
        server.reply("/tian/user/imeilogin.action", "{\"result\":1,\"update\":{\"flag\":" + flag
                + ",\"text\":\"发现新版本\",\"url\":\"" + url + "\"}}");
        // ShadowDialog keeps the latest dialog across launches, so the wait compares by identity
        // against the dialog from any earlier offer in the same test.
        Dialog before = ShadowDialog.getLatestDialog();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls for at most 200 rounds of 50 ms, about ten seconds, and idles the main looper each
        // round so callbacks posted by the login response get to run.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While the dialog is up, no activity may have been started yet; every choice is decided
        // by the dialog.
        assertNull(shadowOf(main).getNextStartedActivity());
        return main;
    }

    /**
     * Searches depth first for a TextView with exactly this text, then clicks its nearest ancestor
     * that has a click listener, since the label may sit inside a clickable container. It returns
     * false when no match or no clickable ancestor is found.
     */
    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            for (View v = view; v != null; v = (View) v.getParent()) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void choose(String button) {
        // The assertion fails the test if no button with this label exists in the latest dialog.
        // Idling afterwards runs whatever the click posted.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both the down and up events are sent because a dialog handles back on key up only after
        // it has seen the matching key down.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertOpensMainScreen(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TvMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    static void assertCloses(MainActivity main) {
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void optionalUpgradeDownloadsInstallsOrGoesOn() throws Exception {
        MainActivity main = offer(1);
        choose("我要升级");
        Intent install = AppLauncher.nextStarted(main);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a readable content URI for the package in the private cache.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The stub server's request log proves the package was actually fetched from the offered
        // URL.
        assertTrue(server.requests.contains("/files/app/singbox.apk"));

        // Each further offer builds a new MainActivity in the same test, so every branch is
        // checked on a fresh activity.
        main = offer(1);
        choose("暂不升级");
        assertOpensMainScreen(main);

        main = offer(1);
        back();
        assertOpensMainScreen(main);
    }

    @Test
    public void aCancelledOrFailedUpgradeDownloadGoesOnToTheMainScreen() throws Exception {
        // A server that never answers keeps the download going until it is cancelled.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            MainActivity main = offer(1, "http://" + silent.getInetAddress().getHostAddress() + ":"
                    + silent.getLocalPort() + "/singbox.apk");
            choose("我要升级");
            // Cancelling the download progress dialog must still move on to the main screen.
            choose("取消");
            assertOpensMainScreen(main);
        }

        // With the package path failing with 404, a failed download must also lead to
        // TvMainActivity.
        server.fail("/files/app/singbox.apk", 404);
        MainActivity main = offer(1);
        choose("我要升级");
        Intent next = AppLauncher.nextStarted(main);
        assertEquals(TvMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void forcedUpgradeOpensItsPageOrClosesTheApp() throws Exception {
        MainActivity main = offer(2);
        choose("我要升级");
        // A forced upgrade hands the package URL to ACTION_VIEW instead of downloading it and
        // finishes the activity.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.url() + "/files/app/singbox.apk", view.getDataString());
        assertTrue(main.isFinishing());

        main = offer(2);
        // Declining a forced upgrade, or pressing back, finishes the activity without starting
        // anything.
        choose("暂不升级");
        assertCloses(main);

        main = offer(2);
        back();
        assertCloses(main);
    }
}
