/*
 * Drives TvMainActivity's title bar with D-pad keys and checks that the ViewPager follows the
 * selected tab. It also checks that the last of the 8 tabs is a MainMenuPage, and that Down and Up
 * move focus into and back out of a page. A second test checks that activity results with codes
 * 200 and 100 open a user's profile or the login page. setUp waits with AppLauncher.settle for the
 * pages' first loads, so focus is stable before any key is sent.
 */
package com.ralnenix.karaoke.tv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralnenix.karaoke.tv.guide.LoginFragment;
import com.ralnenix.karaoke.tv.guide.MainMenuPage;
import com.ralnenix.karaoke.tv.mine.OtherUserProfileFragment;
import com.ralnenix.stubs.AppLauncher;
import com.ralnenix.stubs.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    BackendServer server;
    TvMainActivity tv;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        tv = Robolectric.buildActivity(TvMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TvMainActivity.class)).setup().get();
        AppLauncher.settle(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends a full key press, down then up, and idles so focus and page changes have been applied.
     */
    static void press(TvMainActivity tv, int key) {
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        shadowOf(Looper.getMainLooper()).idle();
    }

    String focusedText() {
        // Assumes the focused view is a TextView; it fails if focus is on another kind of view or
        // on nothing.
        return ((TextView) tv.getWindow().getDecorView().findFocus()).getText().toString();
    }

    int page() {
        return ((ViewPager) tv.pager.getContentView()).getCurrentItem();
    }

    /** A tab key, once the pages' loads are done (a page that loads may take the focus). */
    void tab(int key) throws InterruptedException {
        AppLauncher.settle(server);
        if (!tv.titleBar.isFocused()) {
            tv.titleBar.requestFocusWithAnimation();
        }
        press(tv, key);
        assertEquals(tv.titleBar.selected, page());
    }

    @Test
    public void dpadMovesBetweenTabsAndIntoThePage() throws Exception {
        // Focus starts on "点歌台"; one Right lands on page 2, so the starting page is 1, and three
        // Lefts from 2 end on 0.
        assertEquals("点歌台", focusedText());
        tab(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("已点歌曲", focusedText());
        assertEquals(2, page());
        tab(KeyEvent.KEYCODE_DPAD_LEFT);
        tab(KeyEvent.KEYCODE_DPAD_LEFT);
        tab(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, page());
        // Eight Rights from page 0 would reach 8, but the selection stops at 7, so the last tab
        // does not wrap.
        for (int i = 0; i < 8; i++) {
            tab(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals("设置", focusedText());
        assertEquals(7, page());
        assertTrue(tv.fragments.get(7) instanceof MainMenuPage);

        tab(KeyEvent.KEYCODE_DPAD_DOWN);
        // Down leaves the title bar for a view inside the page, identified here by id 0; Up
        // returns to the same tab.
        assertEquals(0, tv.getWindow().getDecorView().findFocus().getId());
        press(tv, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("设置", focusedText());
    }

    boolean shows(Class<?> type) {
        // Looks through the fragments the activity's fragment manager currently holds.
        for (Fragment f : tv.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void resultsOpenAProfileOrTheLoginPage() {
        // Result code 200 with an "id" extra of 77 opens a profile; code 100 with no data opens
        // the login page.
        shadowOf(tv).callOnActivityResult(0, 200, new Intent().putExtra("id", 77));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(OtherUserProfileFragment.class));

        shadowOf(tv).callOnActivityResult(0, 100, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(LoginFragment.class));
    }
}
