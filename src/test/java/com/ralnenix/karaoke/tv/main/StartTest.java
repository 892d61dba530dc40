/*
 * Checks MainActivity's start flow against a local BackendServer. With a network, it starts
 * PushService, posts the device login, stores the account and download link, then forwards to
 * TvMainActivity with the extras it was launched with and finishes. Without a network, or when the
 * login reply has result 0, it still forwards to the main screen and stays signed out. Each test
 * starts a new server and binds the app's services before launching.
 */
package com.ralnenix.karaoke.tv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ralnenix.common.notification.PushService;
import com.ralnenix.kalaok.util.AppConfig;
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
public class StartTest {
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

    /**
     * setup runs create through resume, so the start flow has run as far as it can synchronously
     * when this returns.
     */
    static MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void deviceLoginSavesAccountAndOpensTheLinkedPage() throws Exception {
        // The key_toView extra plus a ranking-list type of 3 model a deep link; the test checks
        // the type reaches TvMainActivity unchanged and that it selects tab 4.
        MainActivity main = launch(new Intent(app, MainActivity.class)
                .putExtra("key_toView", "valueRankingList").putExtra("valueRankingListType", 3));
        assertEquals(PushService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        Intent next = AppLauncher.nextStarted(main);
        assertEquals(TvMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("valueRankingListType", 0));
        assertTrue(main.isFinishing());
        assertNotNull(server.lastRequest("/tian/user/imeilogin.action"));
        assertEquals(10086, AppConfig.getUserId(main));
        assertTrue(AppConfig.isLoggedIn(main));
        // The stored download link is the server's base url with the apk path appended, taken from
        // the login reply.
        assertEquals(server.url() + "/files/app/singbox.apk", AppConfig.getDownloadQrCode(main));

        TvMainActivity tv = Robolectric.buildActivity(TvMainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Eight pages; the title bar selection and the pager item both being 4 shows the link
        // moved both to the same page.
        assertEquals(8, tv.fragments.size());
        assertEquals(4, tv.titleBar.selected);
        assertEquals(4, ((android.support.v4.view.ViewPager) tv.pager.getContentView()).getCurrentItem());
    }

    @Test
    public void withoutNetworkTheMainScreenOpensAtOnce() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so it must skip the login
        // entirely.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = launch(new Intent(app, MainActivity.class));
        Intent next = AppLauncher.nextStarted(main);
        assertEquals(TvMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // No login request is sent at all, not merely one that failed.
        assertNull(server.lastRequest("/tian/user/imeilogin.action"));
        assertFalse(AppConfig.isLoggedIn(main));
    }

    @Test
    public void aFailedLoginStillOpensTheMainScreen() throws Exception {
        // A result of 0 with an error text is treated as a failed login.
        server.reply("/tian/user/imeilogin.action", "{\"result\":0,\"text\":\"设备未注册\"}");
        MainActivity main = launch(new Intent(app, MainActivity.class));
        Intent next = AppLauncher.nextStarted(main);
        assertEquals(TvMainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppConfig.isLoggedIn(main));
    }
}
