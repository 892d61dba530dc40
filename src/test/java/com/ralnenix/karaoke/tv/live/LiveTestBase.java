/*
 * Gives live-room tests a shared harness. Each test gets a fresh BackendServer, a signed-in app,
 * and helpers to open LiveRoomActivity, drive it with keys and clicks, and read back views,
 * dialogs, toasts and sent requests. setUpRoom must run before open or enter, because the room
 * code reads process-wide singletons and engine shadows that only setUpRoom resets. tearDownRoom
 * winds down whatever activity open left in controller. Nearly every helper ends by idling the
 * main looper, so posted work has run before the test asserts. waitFor adds polling for work done
 * on other threads, such as server replies.
 */
package com.ralnenix.karaoke.tv.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.karaoke.tv.main.MainActivity;
import com.ralnenix.kroom.engine.RoomProxyCallBack;
import com.ralnenix.stubs.AppLauncher;
import com.ralnenix.stubs.BackendServer;
import com.ralnenix.stubs.ShadowNativeRender;
import com.ralnenix.stubs.ShadowRoomProxyEngine;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in and the app, which signs in user 10086, and opens LiveRoomActivity
 * the way a room tile does (LiveRoomActivity.launch's extras). The process-wide room singletons are cleared
 * between tests, as a new process would have them.
 */
public abstract class LiveTestBase {
    /**
     * The user id the device login reply signs the app in as during setUpRoom.
     */
    static final int ME = 10086;
    protected BackendServer server;
    /**
     * Stays null until open runs, so tearDownRoom skips the lifecycle teardown for tests that
     * never open a room.
     */
    protected ActivityController<LiveRoomActivity> controller;
    protected LiveRoomActivity activity;

    @Before
    public void setUpRoom() throws Exception {
        server = BackendServer.start();
        // The engine and render shadows keep static state, so they are reset before anything can
        // open a room.
        ShadowRoomProxyEngine.reset();
        ShadowNativeRender.reset();
        // Nulling the singleton, its static context and the isNewRoom flag makes the next
        // getInstance build a new manager, so a room from an earlier test cannot leak into this
        // one.
        clearStatic(LiveRoomManager.class, "instance");
        LiveRoomManager.context = null;
        LiveRoomManager.isNewRoom = false;
        clearStatic(AudioFocusManager.class, "instance");
        // RoomProxyCallBack holds a static list of UI callbacks; emptying it stops activities from
        // earlier tests from receiving engine events.
        Field f = RoomProxyCallBack.class.getDeclaredField("mCallBackUI");
        f.setAccessible(true);
        ((ArrayList) f.get(null)).clear();
        // The app starts and signs in with the device login reply (user 10086, 客厅电视).
        AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        // setup runs the whole start flow, including the device login; if nextStarted returns
        // null, the flow opened no screen and setup fails here rather than later inside the room.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (AppLauncher.nextStarted(main) == null) {
            throw new AssertionError("the app did not open its main screen");
        }
    }

    @After
    public void tearDownRoom() {
        if (controller != null) {
            // Runs pause, stop and destroy in lifecycle order, so the activity releases its room
            // state before the server is stopped.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Sets a static field to null by reflection; a misspelt name throws NoSuchFieldException,
     * which fails setUpRoom.
     */
    private static void clearStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Opens the room as RoomItemView does for a tile {id 301, 欢乐K歌房, 12 人, isPass}. */
    protected LiveRoomActivity open(int isPass) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class);
        intent.putExtra("roomName", "欢乐K歌房");
        intent.putExtra("roomId", 301);
        intent.putExtra("roomPerson", 12);
        intent.putExtra("isPass", isPass);
        return open(intent);
    }

    /**
     * setup drives create, start and resume, and idle then runs what those steps posted; the
     * controller and activity are kept for the other helpers and for tearDownRoom.
     */
    protected LiveRoomActivity open(Intent intent) {
        controller = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Opens a room and waits until the room server has logged the user in. */
    protected LiveRoomActivity enter(int version) {
        server.reply("/tian/room/entryRoom.action", "{\"result\":1,\"ip\":\"127.0.0.1\",\"sessionId\":\"room-session-301\","
                + "\"id\":301,\"tcpPort\":9101,\"udpPort\":9102,\"version\":" + version + ",\"number\":13,"
                + "\"content\":\"欢迎来到欢乐K歌房\"}");
        open(0);
        // Login and the gift list arrive off the main thread, so they are polled; the gift list
        // must reach exactly 2 entries.
        waitFor("login", () -> ShadowRoomProxyEngine.connected);
        waitFor("gift list", () -> LiveRoomManager.getInstance(null).giftList.size() == 2);
        idle();
        return activity;
    }

    protected LiveRoomFragment room() {
        // Reads the fragment's static instance, so it returns null if no room fragment has been
        // created yet.
        return (LiveRoomFragment) LiveRoomFragment.instance;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each pass idles the main looper first so queued callbacks run, then tests the condition,
     * then sleeps 20 ms so background threads can progress. A condition that turns true after 50
     * ms is seen on about the third or fourth pass; after 8000 ms the failure names what was
     * awaited.
     */
    protected void waitFor(String what, BooleanSupplier cond) {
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
    protected ApiJson request(String path) {
        // Returns the latest body sent to that path, so a request made before this call also
        // satisfies the wait.
        waitFor(path, () -> server.lastRequest(path) != null);
        return new ApiJson(server.lastRequest(path));
    }

    protected void key(int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    protected void click(int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    protected static TextView findText(View root, String text) {
        return findText(root, text, false);
    }

    /**
     * Depth-first, parent before children, returning the first match; with exact false a substring
     * is enough, so "K歌" matches "欢乐K歌房". Hidden views match too.
     */
    protected static TextView findText(View root, String text, boolean exact) {
        if (root instanceof TextView && (exact ? ((TextView) root).getText().toString().equals(text)
                : ((TextView) root).getText().toString().contains(text))) {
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
        TextView t = findText(activity.getWindow().getDecorView(), text);
        // Requires isShown, so text that exists in the tree but is hidden counts as not shown.
        return t != null && t.isShown();
    }

    /** Clicks the clickable view that holds just the text. */
    protected void clickText(View root, String text) {
        View v = findText(root, text, true);
        if (v == null) {
            throw new AssertionError("no view with text " + text);
        }
        // Climbs from the matching text to the nearest ancestor with a click listener, since rows
        // often handle clicks on their container; if none has one, the topmost view reached is
        // clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    protected Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    protected String dialogText() {
        Dialog d = dialog();
        // Returns an empty string when there is no dialog or it was dismissed, so contains checks
        // fail as plain assertions instead of throwing.
        return d == null || !d.isShowing() ? "" : collect(d.getWindow().getDecorView());
    }

    protected void clickInDialog(String text) {
        // Assumes a dialog has already been shown; with none, dialog() returns null and this
        // throws.
        clickText(dialog().getWindow().getDecorView(), text);
    }

    protected void typeInDialog(String text) {
        // Fills the first EditText found in the dialog, searching parent before children.
        findEdit(dialog().getWindow().getDecorView()).setText(text);
    }

    protected String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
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

    /**
     * Joins every TextView's text in tree order, each followed by '|'; a title "提示" above a button
     * "确定" gives "提示|确定|". Buttons and EditTexts are TextViews, so their text is included.
     */
    protected static String collect(View v) {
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
