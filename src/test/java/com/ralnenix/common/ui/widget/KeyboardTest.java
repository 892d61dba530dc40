/*
 * Tests two on-screen keyboards by moving focus with remote key events and clicking their buttons.
 * The search test hosts SearchFragment in Host, a BaseFragmentActivity, types through
 * SearchKeyboard into the SearchBar, and checks the search request body on a BackendServer. The
 * GridMenuPanel test builds the panel in a RelativeContainer by hand and records each text change
 * its listener reports. Widgets are found through either the view itself or the view's tag, and
 * the focused key is named by its text or the class name of its tag.
 */
package com.ralnenix.common.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.activity.base.BaseFragmentActivity;
import com.ralnenix.common.activity.base.PageFragment;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.karaoke.tv.mvlib.SearchFragment;
import com.ralnenix.stubs.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The on-screen letter keyboards: on the search page the remote types into the search bar through
 * the SearchKeyboard; the GridMenuPanel keeps and shows its own typed text.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    /** Holds one page as the main screen holds a tab page. */
    public static class Host extends BaseFragmentActivity {
        /**
         * createFragment reads this static field, so each test sets it before buildActivity.
         */
        static PageFragment next;

        @Override protected BaseFragment createFragment() {
            return next;
        }
    }

    BackendServer server;
    Host host;

    @Before public void setUp() throws Exception {
        // The result page binds the download service, as on a device.
        System.setProperty("robolectric.bindRealServices", "true");
        server = BackendServer.start();
    }

    @After public void tearDown() {
        server.stop();
        System.clearProperty("robolectric.bindRealServices");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a full press, down then up, and idles so that focus changes and typed text are in
     * place before the next check.
     */
    void key(int code) {
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    /**
     * The tag is checked before the view itself, so widget objects stored as a view's tag
     * (SearchBar, SearchKeyboard, KeyButton) are found as well as plain views; the search is
     * depth-first and returns the first hit.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v.getTag())) {
            return type.cast(v.getTag());
        }
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns a KeyButton's text, else the simple class name of the focused view's tag, such as
     * "SearchButton"; it returns null when nothing has focus.
     */
    String focusedKey() {
        View v = host.getWindow().getDecorView().findFocus();
        if (v != null && v.getTag() instanceof KeyButton) {
            return ((KeyButton) v.getTag()).getText3().toString();
        }
        return v == null ? null : v.getTag().getClass().getSimpleName();
    }

    @Test public void remoteTypesIntoSearchBarAndSearches() throws Exception {
        SearchFragment page = new SearchFragment();
        Host.next = page;
        host = Robolectric.buildActivity(Host.class).setup().get();
        idle();
        page.setVisible(true);
        idle();
        SearchBar bar = find(host.getWindow().getDecorView(), SearchBar.class);
        EditText input = (EditText) bar.getInput().getContentView();

        // From the search bar, right goes to the keyboard's search button, down to key A.
        bar.requestFocusWithAnimation();
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("SearchButton", focusedKey());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("A", focusedKey());
        // Enter on A types "a". Right then moves to B and down adds four keys, landing on F.
        key(KeyEvent.KEYCODE_ENTER);
        // Four keys a row: right moves one key on, down one row (four keys).
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("F", focusedKey());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // Both center and enter type the focused key, so F is entered twice and the text reads
        // "aff".
        key(KeyEvent.KEYCODE_ENTER);
        assertEquals("aff", input.getText().toString());

        // Up the rows to the search button; the delete button is right of it.
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("SearchButton", focusedKey());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("DeleteButton", focusedKey());
        key(KeyEvent.KEYCODE_ENTER);
        assertEquals("af", input.getText().toString());

        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("SearchButton", focusedKey());
        // Searching clears the input, but the request still carries the "af" that was typed.
        key(KeyEvent.KEYCODE_ENTER);
        assertEquals("", input.getText().toString());
        // The request is sent off the main thread, so this waits up to 5 s, idling the looper
        // between checks.
        long end = System.currentTimeMillis() + 5000;
        while (server.lastRequest("/tian/content/searchSong.action") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(server.lastRequest("/tian/content/searchSong.action").contains("\"keyWord\":\"af\""));
    }

    @Test public void searchWithEmptyInputOnlyAsksForAKeyword() {
        SearchFragment page = new SearchFragment();
        Host.next = page;
        host = Robolectric.buildActivity(Host.class).setup().get();
        idle();
        SearchKeyboard keyboard = find(host.getWindow().getDecorView(), SearchKeyboard.class);
        keyboard.requestFocusWithAnimation();
        // Enter on the keyboard with empty input only shows a toast and sends no search request.
        key(KeyEvent.KEYCODE_ENTER);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.lastRequest("/tian/content/searchSong.action"));
    }

    @Test public void gridMenuPanelBuildsAndShowsItsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeContainer root = new RelativeContainer(activity);
        activity.setContentView(root.getContentView());
        GridMenuPanel panel = new GridMenuPanel(activity);
        panel.setMarginsAndSize(1550, 86, 320, 700);
        root.addChild(panel);
        final List<String> changes = new ArrayList<>();
        panel.setListener(changes::add);

        // Key 2 types "c", key 25 adds "z", delete removes it, and key 7 types "h"; the listener
        // receives the whole text after each change. Keys show capital letters but type lower
        // case.
        panel.keys[2].getContentView().performClick();
        panel.keys[25].getContentView().performClick();
        panel.deleteButton.getContentView().performClick();
        panel.keys[7].getContentView().performClick();
        assertEquals("[c, cz, c, ch]", changes.toString());
        assertEquals("ch", panel.title.getText3().toString());
        assertEquals("Z", panel.keys[25].getText3().toString());

        // Left from the first column reaches the delete button; delete on empty text tells no one.
        panel.keys[1].requestFocusWithAnimation();
        assertEquals(com.ralnenix.kalaok.util.FocusResult.hasFocus, panel.getFocusLeftRule());
        assertTrue(panel.deleteButton.getContentView().isFocused());
        // Text set straight to empty; delete then has nothing to remove and tells the listener
        // nothing, so the count stays at 4.
        panel.text = "";
        panel.deleteButton.getContentView().performClick();
        assertEquals(4, changes.size());
    }
}
