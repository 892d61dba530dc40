/*
 * Drives the real DownloadService through DownloadServiceClient, with files and API replies from
 * BackendServer, then waits for model state, saved files and audios rows to settle. Transfers run
 * on other threads, so every wait runs the main looper and polls until a condition holds or 15
 * seconds pass. The tests read these state codes: -2 not in the list, 2 queued, 3 connecting, 1
 * downloading, 0 stopped, 4 failed and -1 done. A song's files are saved as id_index.ext, with 0
 * origin, 1 accompaniment, 2 lyric, 3 MV and 4 score.
 */
package com.ralnenix.karaoke.tv.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.karaoke.tv.db.DbEngine;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;
import com.ralnenix.stubs.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * Downloads driven through DownloadServiceClient the way the song rows call it (fillFromCache,
 * addToDownload, cancelDownload, deleteSong, deleteAll), with the real DownloadService bound
 * from the manifest and the files transferred from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceClientTest {
    BackendServer server;
    Application app;
    DownloadServiceClient manager;
    /** every state a watched song passes through, as the listeners see it */
    final List<Integer> states = new ArrayList<>();
    /**
     * Set only in the queue test; while it is null, record adds nothing.
     */
    ProgramModel watched;

    @Before
    public void setUp() throws Exception {
        // Set before the application is taken so that binding starts the real DownloadService;
        // cleared in tearDown so later test classes do not inherit it.
        System.setProperty("robolectric.bindRealServices", "true");
        server = BackendServer.start();
        // paid: the stand-in refuses pay-downloads unless the test sets this reply
        server.reply("/tlcysns/downpay/down.action", "{\"result\":1,\"down_type\":2,\"mvurl\":\"" + server.url()
                + "/files/song/c1_accompany.aac\",\"size\":4000,\"song\":{\"mv\":\"" + server.url()
                + "/files/song/c1_mv.mp4\",\"mv_size\":2}}");
        app = RuntimeEnvironment.getApplication();
        // init fixes DOWNLOAD_DIR and creates it, so listFiles has a folder to read.
        AppConfig.init(app);
        // Emptying the folder keeps finished and partial .tmp files from an earlier test from
        // being compared or resumed.
        for (File f : new File(AppConfig.DOWNLOAD_DIR).listFiles()) {
            f.delete();
        }
        // Clearing audios leaves dbState and the saved list empty at the start.
        DbEngine.database.execSQL("delete from audios");
        // Dropping the singleton makes getInstance bind a new service for this test's application.
        DownloadServiceClient.instance = null;
    }

    @After
    public void tearDown() {
        // the feedback calls still queued go to the stand-in too
        drain();
        server.stop();
        System.clearProperty("robolectric.bindRealServices");
    }

    /** as MainActivity does at start: binds the service, which loads the saved list */
    void startManager() {
        // getInstance binds the service, and the listener feeds every kind of callback into
        // record.
        manager = DownloadServiceClient.getInstance(app);
        manager.addListener(new ServiceStateListener() {
            @Override public void onDownloadStateChanged() { record(); }
            @Override public void onDownloadsUpdated() { record(); }
            @Override public void onDownloadProgressChanged() { record(); }
        });
        // the service loads the saved list when it starts
        waitFor(() -> manager.service != null);
        // Draining after the bind lets the saved-list load finish before the test adds songs.
        drain();
    }

    /** lets the tasks already queued (loads, saves, feedback calls) finish */
    static void drain() {
        AtomicBoolean drained = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after every
        // task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> drained.set(true));
        waitFor(drained::get);
    }

    void record() {
        // A state is added only when it differs from the last one recorded, so repeated progress
        // callbacks at state 1 leave a single 1.
        if (watched != null && (states.isEmpty() || states.get(states.size() - 1) != watched.downloadState)) {
            states.add(watched.downloadState);
        }
    }

    static void waitFor(BooleanSupplier done) {
        // Each round runs the main looper's posted work, checks, then sleeps 10 ms for the
        // transfer threads. The deadline assert comes after the check, so a condition met on the
        // last round still passes.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** a song row's model as the list parses it, bound and clicked as DownloadItemView does */
    ProgramModel click(String id, int upType) {
        ProgramModel pm = new ProgramModel();
        pm.id = id;
        pm.name = "歌" + id;
        pm.upType = upType;
        pm.isMv = 1;
        pm.isMusic = 1;
        manager.fillFromCache(pm);
        // A song absent from the download list is filled with state -2.
        assertEquals(-2, pm.downloadState);
        pm.mediaType = 0;
        // true means the click was taken; a second click on a song already in the list returns
        // false.
        assertTrue(manager.addToDownload(pm));
        return pm;
    }

    static byte[] served(String name) throws Exception {
        // These are the bytes the server hands out, compared byte for byte with what the service
        // wrote.
        return Files.readAllBytes(new File(BackendServer.DATA, "files/song/" + name).toPath());
    }

    static byte[] saved(String name) throws Exception {
        // DOWNLOAD_DIR is joined to file names by plain concatenation, so it carries its own
        // trailing separator.
        return Files.readAllBytes(new File(AppConfig.DOWNLOAD_DIR + name).toPath());
    }

    static int dbState(String id) {
        Cursor c = DbEngine.database.rawQuery("select state from audios where musicid=?", new String[]{id});
        try {
            // Integer.MIN_VALUE means no row, a value no state code uses.
            return c.moveToFirst() ? c.getInt(0) : Integer.MIN_VALUE;
        } finally {
            c.close();
        }
    }

    @Test
    public void downloadsEveryFileOfASongAndKeepsItDone() throws Exception {
        startManager();
        // upType 0 is looked up through getSongUrl with type 1, as the lookup check below
        // confirms.
        ProgramModel pm = click("1001", 0);
        waitFor(() -> pm.downloadState == -1);

        assertArrayEquals(served("s1_origin.aac"), saved("1001_0.aac"));
        assertArrayEquals(served("s1_accompany.aac"), saved("1001_1.aac"));
        assertArrayEquals(served("s1_lyric.lrc"), saved("1001_2.lrc"));
        assertArrayEquals(served("s1_mv.mp4"), saved("1001_3.mp4"));
        assertArrayEquals(served("s1_score.txt"), saved("1001_4.txt"));
        // Once the song is done, no partial origin file id_0.tmp is left.
        assertFalse(new File(AppConfig.DOWNLOAD_DIR + "1001_0.tmp").exists());
        String lookup = server.lastRequest("/tian/content/getSongUrl.action");
        assertTrue(lookup, lookup.contains("\"id\":\"1001\"") && lookup.contains("\"type\":1"));

        // the row and the player read the saved paths: MV, origin, accompaniment, lyric, score
        waitFor(() -> dbState("1001") == -1);
        assertEquals(AppConfig.DOWNLOAD_DIR + "1001_3.mp4", pm.alias);
        assertEquals(AppConfig.DOWNLOAD_DIR + "1001_0.aac", pm.subtitle);
        assertEquals(AppConfig.DOWNLOAD_DIR + "1001_1.aac", pm.tag);
        assertEquals(AppConfig.DOWNLOAD_DIR + "1001_2.lrc", pm.mvPath);
        assertEquals(AppConfig.DOWNLOAD_DIR + "1001_4.txt", pm.lyricPath);
        assertEquals(pm, manager.getDownloads().get(0));
        // Finishing a song posts a feedback request.
        waitFor(() -> server.lastRequest("/tlcysns/user/feedBack.action") != null);

        // clicking it again does not download it twice
        assertFalse(manager.addToDownload(pm));
    }

    @Test
    public void chorusSongsAskThePayDownloadEndpoint() throws Exception {
        startManager();
        // upType 1 asks the pay-download endpoint with down_type 2; the reply set in setUp yields
        // an accompaniment saved as _1 and an MV saved as _3.
        ProgramModel pm = click("2001", 1);
        waitFor(() -> pm.downloadState == -1);
        drain();

        String lookup = server.lastRequest("/tlcysns/downpay/down.action");
        assertTrue(lookup, lookup.contains("\"id\":\"2001\"") && lookup.contains("\"down_type\":2"));
        assertArrayEquals(served("c1_accompany.aac"), saved("2001_1.aac"));
        assertArrayEquals(served("c1_mv.mp4"), saved("2001_3.mp4"));
        assertEquals(AppConfig.DOWNLOAD_DIR + "2001_3.mp4", pm.alias);
    }

    @Test
    public void singleFileChorusIsSavedWithItsPath() throws Exception {
        // A down_type 1 reply carries one file and no song block. That file is saved as index 0,
        // and its path goes to subtitle and to the originpath column.
        server.reply("/tlcysns/downpay/down.action", "{\"result\":1,\"down_type\":1,\"mvurl\":\""
                + server.url() + "/files/song/c1_accompany.aac\",\"size\":4000}");
        startManager();
        ProgramModel pm = click("2001", 1);
        waitFor(() -> pm.downloadState == -1 && dbState("2001") == -1);
        assertArrayEquals(served("c1_accompany.aac"), saved("2001_0.aac"));
        assertEquals(AppConfig.DOWNLOAD_DIR + "2001_0.aac", pm.subtitle);
        Cursor c = DbEngine.database.rawQuery("select originpath from audios where musicid='2001'", null);
        assertTrue(c.moveToFirst());
        assertEquals(pm.subtitle, c.getString(0));
        c.close();
    }

    @Test
    public void queuedSongStartsWhenTheOneBeforeItIsDone() throws Exception {
        startManager();
        ProgramModel first = click("1001", 0);
        // watched is set after the first click, so the recorded states belong to 1002 alone.
        watched = new ProgramModel();
        watched.id = "1002";
        watched.name = "歌1002";
        watched.isMv = 1;
        manager.fillFromCache(watched);
        manager.addToDownload(watched);
        // one transfer at a time: the second waits in the queue
        assertEquals(3, first.downloadState);
        assertEquals(2, watched.downloadState);
        waitFor(() -> watched.downloadState == -1);
        assertEquals(-1, first.downloadState);
        // queued → connecting → downloading → done
        assertEquals(List.of(2, 3, 1, -1), states);
        assertArrayEquals(served("s1_mv.mp4"), saved("1002_3.mp4"));
    }

    @Test
    public void pausedSongStopsAndResumesWhenClickedAgain() throws Exception {
        startManager();
        ProgramModel pm = click("1001", 0);
        // Cancelling while the URL lookup is still in flight puts the song at 0.
        manager.cancelDownload(pm);
        assertEquals(0, pm.downloadState);
        // Sleeping 300 ms lets the lookup reply come back, and idling the looper then delivers it;
        // the state must still be 0.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // the answer to the cancelled lookup starts nothing
        assertEquals(0, pm.downloadState);
        assertFalse(new File(AppConfig.DOWNLOAD_DIR + "1001_3.mp4").exists());

        // Clicking again restarts the song from the lookup, and it runs to done.
        assertTrue(manager.addToDownload(pm));
        waitFor(() -> pm.downloadState == -1);
        assertArrayEquals(served("s1_mv.mp4"), saved("1001_3.mp4"));
    }

    @Test
    public void failedLookupFailsTheSongAndTheQueueGoesOn() throws Exception {
        // Every getSongUrl lookup answers 500, so 1001 fails; 2001 uses the pay endpoint and is
        // unaffected.
        server.fail("/tian/content/getSongUrl.action", 500);
        startManager();
        ProgramModel failing = click("1001", 0);
        ProgramModel next = click("2001", 1);
        // 2001 waits queued behind the failing song and starts once 1001 reaches 4.
        assertEquals(2, next.downloadState);
        waitFor(() -> failing.downloadState == 4);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        waitFor(() -> next.downloadState == -1);
        // The failed state 4 is also stored in the song's row.
        assertEquals(4, dbState("1001"));
    }

    @Test
    public void forbiddenFileFailsTheSong() throws Exception {
        // Only the MV file is refused with 403, so the song fails at that file.
        server.fail("/files/song/s1_mv.mp4", 403);
        startManager();
        ProgramModel pm = click("1001", 0);
        waitFor(() -> pm.downloadState == 4);
        // the files before the refused one are kept for the next try
        assertArrayEquals(served("s1_accompany.aac"), saved("1001_1.aac"));
        assertFalse(new File(AppConfig.DOWNLOAD_DIR + "1001_3.mp4").exists());
        waitFor(() -> dbState("1001") == 4);
    }

    @Test
    public void rangePastTheEndDropsThePartialFileAndTheRetryStartsOver() throws Exception {
        File tmp = new File(AppConfig.DOWNLOAD_DIR + "1001_0.tmp");
        // A 7000-byte partial origin file exists before start, so the transfer asks for a range
        // from byte 7000, past the end of the served file. The song then fails and the partial
        // file is deleted.
        Files.write(tmp.toPath(), new byte[7000]);
        startManager();
        ProgramModel pm = click("1001", 0);
        waitFor(() -> pm.downloadState == 4);
        assertFalse(tmp.exists());

        // With the partial file gone, the retry fetches the whole file.
        assertTrue(manager.addToDownload(pm));
        waitFor(() -> pm.downloadState == -1);
        assertArrayEquals(served("s1_origin.aac"), saved("1001_0.aac"));
    }

    @Test
    public void withoutNetworkNothingStartsAndTheServiceIsStopped() {
        startManager();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed after the bind; the click then leaves the song at -2 and the list
        // empty, and the service is stopped.
        shadowOf(cm).setActiveNetworkInfo(null);
        ProgramModel pm = click("1001", 0);
        assertEquals(-2, pm.downloadState);
        assertTrue(manager.getDownloads().isEmpty());
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void removeDeletesOneSongAndStopAllDeletesEverySong() throws Exception {
        startManager();
        ProgramModel a = click("1001", 0);
        waitFor(() -> a.downloadState == -1);
        ProgramModel b = click("1002", 0);
        waitFor(() -> b.downloadState == -1 && dbState("1002") == -1);

        // deleteSong is checked right after the call, since files, row and list entry are gone at
        // once; deleteAll is waited for instead.
        manager.deleteSong(a);
        assertEquals("歌曲删除成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppConfig.DOWNLOAD_DIR + "1001_3.mp4").exists());
        assertFalse(new File(AppConfig.DOWNLOAD_DIR + "1001_0.aac").exists());
        assertEquals(Integer.MIN_VALUE, dbState("1001"));
        assertEquals(List.of(b), manager.getDownloads());

        manager.deleteAll();
        waitFor(() -> manager.getDownloads().isEmpty());
        assertEquals(Integer.MIN_VALUE, dbState("1002"));
        assertFalse(new File(AppConfig.DOWNLOAD_DIR + "1002_1.aac").exists());
    }

    @Test
    public void restartLoadsTheSavedListAndResetsUnfinishedSongs() {
        // Rows for 3000 to 3004 are written with these states before the service starts, so its
        // start loads them.
        int[] saved = {-1, 1, 3, 4, 2};
        for (int i = 0; i < saved.length; i++) {
            ProgramModel pm = new ProgramModel();
            pm.id = String.valueOf(3000 + i);
            pm.name = "歌" + pm.id;
            pm.downloadState = saved[i];
            AudioDao.insert(pm);
        }
        startManager();
        waitFor(() -> manager.getDownloads().size() == 5);

        ArrayList list = manager.getDownloads();
        // newest first; the transfers cut off by the restart are stopped, in memory and on disk
        int[] expected = {2, 0, 0, 0, -1};
        for (int i = 0; i < 5; i++) {
            ProgramModel pm = (ProgramModel) list.get(i);
            assertEquals(String.valueOf(3004 - i), pm.id);
            assertEquals(expected[i], pm.downloadState);
            assertEquals(expected[i], dbState(pm.id));
        }
        // Even with 3004 still queued, no transfer is current after the load.
        assertNull(manager.service.downloadManager.currentModel);
    }
}
