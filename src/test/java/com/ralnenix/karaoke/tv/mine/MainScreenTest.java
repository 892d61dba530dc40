/*
 * Boots the real TvMainActivity under Robolectric with different launch intents and checks which
 * tab's data request each key_toView value triggers. open reads the activity's private fragments
 * list by reflection, so a test can check which page class sits at each index. The local waitFor
 * polls the BackendServer for a recorded request rather than waiting on a UI condition.
 */
package com.ralnenix.karaoke.tv.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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

import java.util.List;

/** The area's tabs inside the real main screen, opened by the launch intent's "key_toView". */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        // openingDetail is a static field, so clearing it before every test keeps one test's value
        // from carrying into the next activity.
        TopListPage.openingDetail = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<?> open(Intent intent) {
        TvMainActivity tv = Robolectric.buildActivity(TvMainActivity.class, intent).setup().get();
        // setup() drives the activity through its start-up lifecycle; idling the main looper then
        // runs the work posted during start-up before the fragments list is read.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // fragments is private in TvMainActivity, so it is read by reflection; any lookup
            // failure becomes an AssertionError so the test fails rather than erroring.
            java.lang.reflect.Field f = TvMainActivity.class.getDeclaredField("fragments");
            f.setAccessible(true);
            return (List<?>) f.get(tv);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void waitFor(String path) {
        // The deadline is 8000 ms of wall-clock time; each pass idles the main looper so callbacks
        // can run, then yields so other threads get a chance to send the request.
        long end = System.currentTimeMillis() + 8000;
        while (server.lastRequest(path) == null) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no request to " + path);
            }
            Thread.yield();
        }
    }

    @Test
    public void uploadedSongsLinkOpensMyProfileTab() {
        AppConfig.saveUserId(RuntimeEnvironment.getApplication(), 1001);
        AppConfig.setLoggedIn(RuntimeEnvironment.getApplication(), true);
        List<?> pages = open(new Intent().putExtra("key_toView", "valueSongsUploaded"));
        // The list order is fixed, so these indices are where the main screen keeps the profile,
        // ranking and activity tabs.
        assertTrue(pages.get(6) instanceof MyProfileFragment);
        assertTrue(pages.get(4) instanceof TopListPage);
        assertTrue(pages.get(5) instanceof ActivityListFragment);
        waitFor("/tian/home/userinfo.action");
        assertTrue(server.lastRequest("/tian/home/userinfo.action").contains("\"id\":1001"));
    }

    @Test
    public void completementLinkLoadsTheActivityTab() {
        open(new Intent().putExtra("key_toView", "valueCompletement"));
        waitFor("/tian/activity/getActivityList.action");
    }

    @Test
    public void rankingLinkOpensTheRankingDetail() {
        open(new Intent().putExtra("key_toView", "valueRankingList").putExtra("id_toView", 11)
                .putExtra("valueRankingListTopType", 1).putExtra("valueRankingListType", 1)
                .putExtra("name_toView", "人气歌手榜"));
        // The extras carry id 11 and type 1 into the topinfo request, which shows the ranking
        // detail was opened straight from the intent.
        waitFor("/tian/top/topinfo.action");
        String sent = server.lastRequest("/tian/top/topinfo.action");
        assertTrue(sent, sent.contains("\"id\":11") && sent.contains("\"type\":1"));
    }
}
