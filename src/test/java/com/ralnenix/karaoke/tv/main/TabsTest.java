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
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void press(TvMainActivity tv, int key) {
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        shadowOf(Looper.getMainLooper()).idle();
    }

    String focusedText() {
        return ((TextView) tv.getWindow().getDecorView().findFocus()).getText().toString();
    }

    int page() {
        return ((ViewPager) tv.pager.getContentView()).getCurrentItem();
    }

    @Test
    public void dpadMovesBetweenTabsAndIntoThePage() {
        assertEquals("点歌台", focusedText());
        press(tv, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("已点歌曲", focusedText());
        assertEquals(2, page());
        press(tv, KeyEvent.KEYCODE_DPAD_LEFT);
        press(tv, KeyEvent.KEYCODE_DPAD_LEFT);
        press(tv, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("搜索", focusedText());
        assertEquals(0, page());
        for (int i = 0; i < 8; i++) {
            press(tv, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals("设置", focusedText());
        assertEquals(7, page());
        assertTrue(tv.fragments.get(7) instanceof MainMenuPage);

        press(tv, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, tv.getWindow().getDecorView().findFocus().getId());
        press(tv, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("设置", focusedText());
    }

    boolean shows(Class<?> type) {
        for (Fragment f : tv.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void resultsOpenAProfileOrTheLoginPage() {
        shadowOf(tv).callOnActivityResult(0, 200, new Intent().putExtra("id", 77));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(OtherUserProfileFragment.class));

        shadowOf(tv).callOnActivityResult(0, 100, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(LoginFragment.class));
    }
}
