/*
 * Robolectric tests for ExternalSongManager and LocalMusicManager. A temporary folder is mounted
 * as a TF card or USB drive by adding its path to ShadowStorageMountFinder.mounted, and the tests
 * then check song lists, files on disk and database rows. Work runs on background threads, so
 * waitFor idles the main looper until a condition holds. Listener callbacks are appended to events
 * so that tests can check their order. The USB tests also reset DownloadServiceClient's singleton
 * so that its download list binds again.
 */
package com.ralnenix.karaoke.tv.externalstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.AppPrefs;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.download.AudioDao;
import com.ralnenix.karaoke.tv.download.DownloadServiceClient;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;
import com.ralnenix.stubs.ShadowStorageMountFinder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Songs on a TF card (ExternalSongManager) and on a USB drive (LocalMusicManager), called the way
 * the library page calls them, with the cards "plugged in" through the mount-table stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageSongsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Shared by the listeners and cleared between phases, so each waitFor sees only new callbacks.
     */
    Application app;
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Lets Robolectric bind the app's own services, which DownloadServiceClient needs for its
        // download list in the USB tests.
        System.setProperty("robolectric.bindRealServices", "true");
        app = RuntimeEnvironment.getApplication();
        AppConfig.init(app);
        ShadowStorageMountFinder.reset();
        // The managers are singletons; clearing them gives each test a manager created against the
        // current mount list.
        ExternalSongManager.instance = null;
        LocalMusicManager.instance = null;
    }

    @After
    public void tearDown() {
        ShadowStorageMountFinder.reset();
        System.clearProperty("robolectric.bindRealServices");
    }

    static void waitFor(BooleanSupplier done) {
        // Allows 15 seconds of real time. Each pass advances the main looper by 50 ms of virtual
        // time and sleeps 10 ms so that worker threads progress.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** a song already on the card: its files in the card's song folder and its row in the card's database */
    ProgramModel songOnTfCard(String id) throws Exception {
        // Files are named id_3.mp4 (alias) and id_1.aac (tag), three bytes each; the delete tests
        // check that both names are gone.
        String dir = AppConfig.getExternalSongDir();
        new File(dir).mkdirs();
        ProgramModel pm = new ProgramModel();
        pm.id = id;
        pm.name = "歌" + id;
        pm.downloadState = -1;
        pm.alias = dir + id + "_3.mp4";
        pm.tag = dir + id + "_1.aac";
        for (String f : new String[]{pm.alias, pm.tag}) {
            Files.write(new File(f).toPath(), new byte[]{1, 2, 3});
        }
        ExternalSongDao.insertSong(pm, pm.alias, pm.tag, null, null, null);
        return pm;
    }

    ExternalSongListener tfListener() {
        return new ExternalSongListener() {
            @Override public void showError(String message) { events.add("error " + message); }
            @Override public void refreshList() { events.add("refresh"); }
            @Override public void onLoadStart() { events.add("loading"); }
            @Override public void hideLoading() { events.add("hide"); }
        };
    }

    @Test
    public void tfCardSongsAreListedWhenTheCardIsPluggedInAndDeletedFromIt() throws Exception {
        ExternalSongManager manager = ExternalSongManager.getInstance(app);
        manager.setListener(tfListener());
        // Before any card is mounted, the manager lists nothing.
        assertTrue(manager.getSongs().isEmpty());

        File card = tmp.newFolder("mnt", "sdcard_storage");
        ShadowStorageMountFinder.mounted.add(card.getPath());
        assertTrue(DisplayUtils.hasTfCard());
        // the card's database is its own, not the main one
        assertNotEquals(AppConfig.DB_DIR, AppConfig.getDatabaseDir());
        ProgramModel song = songOnTfCard("5001");

        // The MEDIA_MOUNTED broadcast makes the manager load the card's songs; the listener sees
        // loading, hide and refresh in that order.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(card)));
        waitFor(() -> manager.getSongs().size() == 1);
        ProgramModel listed = (ProgramModel) manager.getSongs().get(0);
        assertEquals("5001", listed.id);
        // storageType 2 marks a TF-card song; the USB test below expects 1 for songs moved to the
        // drive.
        assertEquals(2, listed.storageType);
        assertEquals(-1, listed.downloadState);
        assertEquals(song.alias, listed.alias);
        assertEquals(List.of("loading", "hide", "refresh"), events);

        events.clear();
        manager.deleteSong(listed);
        // Deletion finishes asynchronously and signals with refresh; it removes both files and the
        // card's database row.
        waitFor(() -> events.contains("refresh"));
        assertEquals("歌曲删除成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(manager.getSongs().isEmpty());
        assertFalse(new File(song.alias).exists());
        assertFalse(new File(song.tag).exists());
        assertTrue(ExternalSongDao.loadSongs().isEmpty());
    }

    @Test
    public void tfCardSongsAreClearedAndForgottenWhenTheCardIsPulledOut() throws Exception {
        File card = tmp.newFolder("mnt", "sdcard_storage");
        ShadowStorageMountFinder.mounted.add(card.getPath());
        // The result is ignored; the check runs before songOnTfCard, in the same order as in the
        // first test, where it returned true before the card folders were used.
        DisplayUtils.hasTfCard();
        songOnTfCard("5001");
        ProgramModel second = songOnTfCard("5002");
        ExternalSongManager manager = ExternalSongManager.getInstance(app);
        manager.setListener(tfListener());
        // Here the songs already exist when the manager is created, so getInstance loads them
        // without a mount broadcast.
        waitFor(() -> manager.getSongs().size() == 2);

        // To pull the card, the mount entry goes first and then MEDIA_REMOVED; the list empties
        // and a toast reports it.
        ShadowStorageMountFinder.mounted.clear();
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.fromFile(card)));
        waitFor(() -> manager.getSongs().isEmpty());
        assertEquals("TF卡拔出了！", ShadowToast.getTextOfLatestToast());

        ShadowStorageMountFinder.mounted.add(card.getPath());
        // After the card is plugged back in, reload lists the same two songs, so removal cleared
        // only the in-memory list and kept the card's files and rows.
        manager.reload();
        waitFor(() -> manager.getSongs().size() == 2);
        events.clear();
        // clearAll deletes the songs' files and every row in the card's database.
        manager.clearAll();
        waitFor(() -> events.contains("refresh"));
        assertTrue(manager.getSongs().isEmpty());
        assertFalse(new File(second.alias).exists());
        assertTrue(ExternalSongDao.loadSongs().isEmpty());
    }

    @Test
    public void usbDriveSongsAreDeletedOneByOneAndAllAtOnce() throws Exception {
        File drive = tmp.newFolder("mnt", "usb_storage");
        ShadowStorageMountFinder.mounted.add(drive.getPath());
        assertTrue(DisplayUtils.isExternalStorageMounted());
        // With a USB drive mounted, the external database lives under AppPrefs.externalRoot.
        assertTrue(AppConfig.getExternalDbDir().startsWith(AppPrefs.externalRoot));
        LocalMusicManager manager = LocalMusicManager.getInstance(app);
        manager.setListener(new ExternalStorageCallback() {
            @Override public void showMessage(String message) { events.add("message " + message); }
            @Override public void onTaskCompleted() { events.add("done"); }
            @Override public void onFailed() { events.add("failed"); }
        });

        // two downloaded songs go onto the drive (the manager's move), leaving the download list
        List<ProgramModel> downloaded = new ArrayList<>();
        for (String id : new String[]{"6001", "6002"}) {
            ProgramModel pm = new ProgramModel();
            pm.id = id;
            pm.name = "歌" + id;
            pm.downloadState = -1;
            // Each song has an audio file as tag and a lyric file as mvPath, both in the download
            // folder.
            pm.tag = AppConfig.DOWNLOAD_DIR + id + "_1.aac";
            pm.mvPath = AppConfig.DOWNLOAD_DIR + id + "_2.lrc";
            Files.write(new File(pm.tag).toPath(), new byte[]{4, 5, 6});
            Files.write(new File(pm.mvPath).toPath(), "[00:01.00]歌词".getBytes("UTF-8"));
            downloaded.add(pm);
        }
        // the download list is bound at start, as MainActivity does
        Field instance = DownloadServiceClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the private singleton makes getInstance bind again in this test.
        instance.set(null, null);
        DownloadServiceClient.getInstance(app);
        // scanPrograms moves the songs to the drive in the background; the pending list fills as
        // the moves complete.
        manager.scanPrograms(new ArrayList(downloaded));
        waitFor(() -> manager.getPendingList().size() == 2);
        ProgramModel moved = (ProgramModel) manager.getPendingList().get(0);
        // A moved song has storageType 1 and its tag under getMainDir. The new file exists, the
        // download copy is gone, and there is one ProgramDao row per song.
        assertEquals(1, moved.storageType);
        assertTrue(moved.tag.startsWith(AppConfig.getMainDir()));
        assertTrue(new File(moved.tag).exists());
        assertFalse(new File(downloaded.get(0).tag).exists());
        assertEquals(2, ProgramDao.queryPrograms().size());

        // Deleting one song removes its audio and lyric files, its row and its pending entry, then
        // reports done and shows a toast.
        manager.deleteProgram(moved);
        waitFor(() -> events.contains("done"));
        assertEquals("歌曲删除成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(moved.tag).exists());
        assertFalse(new File(moved.mvPath).exists());
        assertEquals(1, manager.getPendingList().size());
        assertEquals(1, ProgramDao.queryPrograms().size());

        events.clear();
        manager.clearAll();
        waitFor(() -> events.contains("done"));
        assertTrue(manager.getPendingList().isEmpty());
        assertTrue(ProgramDao.queryPrograms().isEmpty());
    }

    @Test
    public void aSongThatCannotBeMovedToTheUsbDriveStaysInTheDownloads() throws Exception {
        ShadowStorageMountFinder.mounted.add(tmp.newFolder("mnt", "usb_storage").getPath());
        assertTrue(DisplayUtils.isExternalStorageMounted());
        LocalMusicManager manager = LocalMusicManager.getInstance(app);
        manager.setListener(new ExternalStorageCallback() {
            @Override public void showMessage(String message) { }
            @Override public void onTaskCompleted() { }
            @Override public void onFailed() { events.add("failed"); }
        });
        ProgramModel pm = new ProgramModel();
        pm.id = "6003";
        pm.downloadState = -1;
        pm.tag = AppConfig.DOWNLOAD_DIR + "6003_1.aac";
        Files.write(new File(pm.tag).toPath(), new byte[]{4, 5, 6});
        AudioDao.insert(pm);
        // a folder with a file in it stands where the drive's copy would go, so the copy fails
        new File(pm.tag.replace(AppConfig.EXTERNAL_DIR, AppConfig.getMainDir()), "x").mkdirs();
        Field instance = DownloadServiceClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Waits until the rebound client's service lists the inserted song, so the scan starts
        // with the download list available.
        waitFor(() -> DownloadServiceClient.getInstance(app).getDownloads().contains(pm));

        // The failed copy reports onFailed, and the song keeps its AudioDao row and its file in
        // the download folder.
        manager.scanPrograms(new ArrayList(List.of(pm)));
        waitFor(() -> events.contains("failed"));
        assertTrue(AudioDao.createOriginalTable().contains(pm));
        assertTrue(new File(pm.tag).exists());
    }
}
