/*
 * Runs each test against a stub BackendServer that answers PATH with canned JSON, builds the host
 * activity through Robolectric and drives it with real key events. Replies arrive off the main
 * thread, so waitFor polls with sleeps while draining the paused main looper. key() sends a down
 * and an up event and drains the looper, so focus has settled before focused() reads it. Host.next
 * is static, so show() must set it before the activity is built.
 */
package com.ralnenix.common.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.stubs.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * A ListPage (paged grid) hosted in a BaseFragmentActivity and driven by D-pad keys: the first page
 * loads when the page is shown, focus moves through the grid and stops at its edges, and moving on
 * from the last column loads the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class GridPageTest {
    static final String PATH = "/tian/test/gridList.action";

    /** A list page as the mine/live pages write them: one request path, items show "name". */
    public static class NamesPage extends ListPage {
        @Override public String getRootUrl() {
            return PATH;
        }

        /**
         * Query for the first load, always page 1.
         */
        @Override public ApiJson getCurrentItem() {
            ApiJson query = new ApiJson();
            query.putInt("page", 1);
            return query;
        }

        @Override public ApiJson selectItem(ArrayList items) {
            ApiJson query = new ApiJson();
            // Page number from the items held: 8 items give 8/8+1 = 2, so the next request is page
            // 2. With 11 items it would still be 2.
            query.putInt("page", items.size() / 8 + 1);
            return query;
        }

        @Override public FocusableItemView createItemView() {
            return new NameItem(getActivity());
        }

        @Override protected void onInit() {
            super.onInit();
            // Turns on load-more and makes this page the list's load-state listener, which the
            // next-page test relies on.
            listView.setCanLoadMore(true);
            listView.setLoadStateListener(this);
        }
    }

    static class NameItem extends FocusableItemView {
        TextContainer name;

        NameItem(Context context) {
            // Every cell is 300x300.
            super(context, 300, 300);
        }

        @Override protected void initView(Context context, int w, int h) {
            name = new TextContainer(context);
            // -1 makes the text fill the cell.
            name.setMarginsAndSize(0, 0, -1, -1);
            addChild(name);
        }

        @Override public void setItemData(Object item) {
            super.setItemData(item);
            name.setText(((ApiJson) item).getString("name"));
        }
    }

    /** Holds one page as the main screen holds a tab page. */
    public static class Host extends BaseFragmentActivity {
        /**
         * A static hand-off: createFragment takes no arguments, so show() parks the page here
         * before the activity is built.
         */
        static PageFragment next;

        @Override protected BaseFragment createFragment() {
            return next;
        }
    }

    BackendServer server;
    Host host;
    NamesPage page;

    @Before public void setUp() throws Exception {
        server = BackendServer.start();
    }

    @After public void tearDown() {
        server.stop();
    }

    static String names(int from, int count) {
        // names(0, 2) gives {"result":1,"list":[{"name":"n0"},{"name":"n1"}]}; a comma goes before
        // every item except the first.
        StringBuilder b = new StringBuilder("{\"result\":1,\"list\":[");
        for (int i = from; i < from + count; i++) {
            b.append(i > from ? "," : "").append("{\"name\":\"n").append(i).append("\"}");
        }
        return b.append("]}").toString();
    }

    void show() {
        page = new NamesPage();
        Host.next = page;
        // setup() takes the activity through create, start and resume before the page is made
        // visible.
        host = Robolectric.buildActivity(Host.class).setup().get();
        idle();
        // TvMainActivity's pager shows a page this way.
        page.setVisible(true);
    }

    void idle() {
        // Robolectric's paused main looper runs posted work only when idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Up to 500 tries of 10 ms each, about 5 s, before the final assert fails.
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(cond.getAsBoolean());
    }

    boolean key(int code) {
        // Only the key-down result is returned; the up event is sent so the key is not left
        // pressed.
        boolean handled = host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
        return handled;
    }

    String focused() {
        View v = host.getWindow().getDecorView().findFocus();
        // A focused view counts only if its tag is a NameItem; any other view, or no focus, reads
        // as null.
        return v == null || !(v.getTag() instanceof NameItem) ? null
                : ((NameItem) v.getTag()).name.getText3().toString();
    }

    @Test public void shownPageLoadsFirstPageAndDpadMovesThroughGrid() throws Exception {
        server.reply(PATH, names(0, 8));
        show();
        waitFor(() -> page.listView.getItems().size() == 8);
        assertTrue(server.lastRequest(PATH).contains("\"page\":1"));
        // The loaded grid takes focus on its first item (column-major, two rows).
        assertEquals("n0", focused());

        assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("n1", focused());
        // Bottom row: the key is swallowed and focus stays.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("n1", focused());
        // Right moves one column, which is two items, so n1 goes to n3.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("n3", focused());
        assertTrue(key(KeyEvent.KEYCODE_DPAD_UP));
        assertEquals("n2", focused());
        // Top row and first column: focus stays.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_UP));
        assertEquals("n2", focused());
        // The result of LEFT is not asserted, only that focus lands on n0 and then stays there.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("n0", focused());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("n0", focused());
    }

    @Test public void rightFromLastColumnLoadsNextPage() throws Exception {
        server.reply(PATH, names(0, 8));
        show();
        waitFor(() -> page.listView.getItems().size() == 8);

        // The page-2 reply is set before the keys that trigger it: 3 items, n8 to n10.
        server.reply(PATH, names(8, 3));
        // Eight items make four columns, so three RIGHT presses go from column 0 to column 3, from
        // n0 to n6.
        for (int i = 0; i < 3; i++) {
            key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals("n6", focused());
        // A fourth RIGHT has no column to move to and triggers the next-page load.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor(() -> page.listView.getItems().size() == 11);
        assertTrue(server.lastRequest(PATH).contains("\"page\":2"));
        // Once the new page is laid out, the held move goes on to it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30));
        assertEquals("n8", focused());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("n9", focused());
        // Left from n9, the bottom of column 4, lands on n7, the bottom of column 3.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("n7", focused());
    }

    @Test public void failedLoadShowsTipAndClickRetries() throws Exception {
        // No reply is set for PATH before the first load, so that load is expected to fail.
        show();
        // The tip's alpha reaching 1 marks it as shown; 0 later marks it as hidden.
        waitFor(() -> page.tipView.getContentView().getAlpha() == 1f);
        assertNull(focused());
        assertTrue(page.listView.isEmpty());

        server.reply(PATH, names(0, 2));
        // Clicking the tip retries the load, which is now answered with two items.
        page.tipView.getContentView().performClick();
        waitFor(() -> page.listView.getItems().size() == 2);
        assertEquals(0f, page.tipView.getContentView().getAlpha(), 0f);
        assertNotNull(focused());
    }
}
