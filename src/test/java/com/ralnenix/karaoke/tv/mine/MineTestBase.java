/*
 * Shared scaffolding for the mine-area tests: each test gets a fresh BackendServer, hosts one
 * PageFragment in PageHost, and drives it by finding views by their text, sending key events to
 * the activity, and polling the main looper until a condition or a recorded request appears. host
 * follows the main screen's order of creating the page and then calling onShown. current idles
 * first, so child pages pushed by earlier clicks are already visible to the caller. The dialog
 * helpers all work on the latest dialog Robolectric has recorded, so a test must read one before
 * another dialog opens.
 */
package com.ralnenix.karaoke.tv.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.activity.base.ListPage;
import com.ralnenix.common.activity.base.PageFragment;
import com.ralnenix.common.ui.widget.PagedGridView;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.stubs.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in and hosts a page as the main screen does (created, then shown). */
public abstract class MineTestBase {
    protected BackendServer server;
    /**
     * Set by host; key, shows, focus lookups and current all read this activity, so host must be
     * called before them.
     */
    protected PageHost host;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        // Static flag cleared before every test so a value left by one test's ranking page cannot
        // affect the next.
        TopListPage.openingDetail = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Writes the id and the logged-in flag to AppConfig; call it before host so the page is hosted
     * already signed in.
     */
    protected void signIn(int id) {
        Context c = RuntimeEnvironment.getApplication();
        AppConfig.saveUserId(c, id);
        AppConfig.setLoggedIn(c, true);
    }

    protected <T extends PageFragment> T host(T page) {
        return host(page, new Intent());
    }

    /** Like TvMainActivity: the page is created, added, and then told it is shown. */
    protected <T extends PageFragment> T host(T page, Intent intent) {
        // PageHost.createFragment takes this static and clears it, so it must be set right before
        // building the activity and serves exactly one host call.
        PageHost.next = page;
        host = Robolectric.buildActivity(PageHost.class, intent).setup().get();
        // The first idle runs what setup queued before onShown; the second lets whatever onShown
        // posts run before the caller asserts.
        idle();
        page.onShown();
        idle();
        return page;
    }

    /** The grid of a ListPage screen (a protected field of the page). */
    protected static PagedGridView grid(ListPage page) {
        try {
            // listView is declared on ListPage itself, so the lookup uses ListPage.class;
            // getDeclaredField on the subclass would not find it.
            Field f = ListPage.class.getDeclaredField("listView");
            f.setAccessible(true);
            return (PagedGridView) f.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected BaseFragment current() {
        idle();
        return host.current();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitFor(String what, BooleanSupplier cond) {
        // Polls for up to 8000 ms: each round idles the main looper so queued callbacks run before
        // cond is checked, then sleeps 20 ms so background threads can deliver replies.
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the app has sent a request to path and returns the JSON it sent. */
    protected String request(String path) {
        // Returns as soon as lastRequest is non-null for the path, so the JSON is whatever
        // lastRequest reports at that moment.
        waitFor(path, () -> server.lastRequest(path) != null);
        return server.lastRequest(path);
    }

    protected void key(int code) {
        // A full down-then-up pair goes through the activity's dispatch, the same route a remote
        // key press takes to the focused view.
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    protected static TextView findText(View root, String text) {
        return findText(root, text, false);
    }

    /** The first TextView under root whose text contains (or, exact, equals) text. */
    protected static TextView findText(View root, String text, boolean exact) {
        // The root's trimmed text is compared first, then children are searched depth-first in
        // child order, so the first match in that order wins; for example, a non-exact search for
        // "我的关注" also matches a label reading "我的关注(2)".
        String t0 = root instanceof TextView ? ((TextView) root).getText().toString().trim() : null;
        if (t0 != null && (exact ? t0.equals(text) : t0.contains(text))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text, exact);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    protected boolean shows(String text) {
        TextView t = findText(host.getWindow().getDecorView(), text);
        // A found view that is hidden, or sits under a hidden ancestor, counts as not shown,
        // because isShown checks the whole parent chain.
        return t != null && t.isShown();
    }

    /** Clicks the clickable view that holds the text (or the text itself). */
    protected static void clickText(View root, String text) {
        // An exact match is tried before a containing one, so a short label such as "确定" is not
        // taken from a longer text that happens to include it.
        View v = findText(root, text, true);
        if (v == null) {
            v = findText(root, text, false);
        }
        if (v == null) {
            throw new AssertionError("no view with text " + text);
        }
        // Climbs to the nearest ancestor with a click listener, since labels often sit inside
        // clickable containers; if none has one, performClick runs on the topmost View reached.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    protected void click(View v) {
        v.performClick();
        idle();
    }

    protected Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    protected String dialogText() {
        Dialog d = dialog();
        // Returns null when no dialog has been shown; otherwise it joins every TextView's text in
        // the dialog, each followed by '|', so one contains check can cover the whole dialog.
        return d == null ? null : collect(d.getWindow().getDecorView());
    }

    protected void clickInDialog(String text) {
        clickText(dialog().getWindow().getDecorView(), text);
        idle();
    }

    protected void typeInDialog(String text) {
        EditText e = findEdit(dialog().getWindow().getDecorView());
        // Uses the first EditText found depth-first; a dialog without one makes e null and setText
        // throws.
        e.setText(text);
    }

    private static EditText findEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    private static String collect(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(collect(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
