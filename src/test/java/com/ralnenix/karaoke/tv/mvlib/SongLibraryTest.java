package com.ralnenix.karaoke.tv.mvlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.db.DbEngine;
import com.ralnenix.karaoke.tv.download.AudioDao;
import com.ralnenix.karaoke.tv.download.DownloadServiceClient;
import com.ralnenix.karaoke.tv.externalstorage.ExternalSongDao;
import com.ralnenix.karaoke.tv.externalstorage.ExternalSongManager;
import com.ralnenix.karaoke.tv.externalstorage.LocalMusicManager;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.play.karaoke.KaraokePlayActivity;
import com.ralnenix.stubs.BackendServer;
import com.ralnenix.stubs.ShadowStorageMountFinder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * The song library tabs of TvMainActivity, driven with clicks and D-pad keys against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SongLibraryTest {
    /**
     * Gives fresh folders that threeKindsOfSongs adds to the mount list as the TF card and USB
     * drive roots.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    BackendServer server;
    Application app;
    TvMainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Set before any binding happens and cleared in tearDown, so it applies only to this
        // class's tests.
        System.setProperty("robolectric.bindRealServices", "true");
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        AppConfig.init(app);
        // Rows inserted by one test, such as the cut-off download or the three kinds of songs,
        // would otherwise show in the next test's library list.
        DbEngine.database.execSQL("delete from audios");
        ShadowStorageMountFinder.reset();
        // Each of these classes keeps a static instance; setting it to null makes the next
        // getInstance build a new object instead of reusing one left over from an earlier test.
        for (Class<?> c : new Class<?>[]{DownloadServiceClient.class, ExternalSongManager.class, LocalMusicManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void tearDown() {
        server.stop();
        ShadowStorageMountFinder.reset();
        System.clearProperty("robolectric.bindRealServices");
    }

    /** as MainActivity does: the download service is bound, then the main screen opens */
    void open(String toView) throws Exception {
        // getInstance starts the binding, but the private service field stays null until the
        // connection callback runs, which happens only while waitFor pumps the main looper.
        DownloadServiceClient manager = DownloadServiceClient.getInstance(app);
        Field service = DownloadServiceClient.class.getDeclaredField("service");
        service.setAccessible(true);
        waitFor(() -> {
            try {
                return service.get(manager) != null;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so once this marker task has run,
        // every task queued before it has finished.
        AtomicBoolean loaded = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> loaded.set(true));
        waitFor(loaded::get);
        Intent intent = new Intent(app, TvMainActivity.class);
        // Without key_toView the activity opens its default page; the tests pass
        // "valueSongsSinged" to start on the library tab.
        if (toView != null) {
            intent.putExtra("key_toView", toView);
        }
        // setup() takes the activity through create, start and resume, so its first page is
        // attached when this returns.
        activity = Robolectric.buildActivity(TvMainActivity.class, intent).setup().get();
    }

    static void waitFor(BooleanSupplier done) {
        // A 15-second real-time deadline. Each round idles the main looper by 50 ms, checks the
        // condition, then sleeps 10 ms so the server and background threads can progress; past the
        // deadline the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly;
     * isShown skips views that are hidden themselves or under a hidden parent.
     */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** looks in the page that has the keys now */
    TextView find(String text) {
        // Searching only the current fragment's view keeps text on other tabs or on pages behind
        // it from matching.
        return find(current().getView(), text);
    }

    TextView waitText(String text) {
        // The view is looked up twice, once inside the wait and once to return it.
        waitFor(() -> find(text) != null);
        return find(text);
    }

    /** a click lands on the view that listens for it: the row, the tile or the key */
    static void click(View v) {
        // The given view or one of its ancestors must have a click listener, because the climb
        // stops only there.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    void key(int code) {
        // A full press, down then up, is sent; idle then runs whatever the handlers posted to the
        // main looper, so the test can assert right after.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    void clickInDialog(String text) {
        // Each click in the chains below opens the next dialog, so the latest dialog is always the
        // one to click in; the failure message is the text that was not found.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView t = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, t);
        click(t);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the page that gets the keys now */
    BaseFragment current() {
        try {
            // currentFragment is declared on BaseFragmentActivity, and getDeclaredField does not
            // see inherited fields, so the lookup uses that class rather than TvMainActivity.
            Field f = com.ralnenix.common.activity.base.BaseFragmentActivity.class.getDeclaredField("currentFragment");
            f.setAccessible(true);
            return (BaseFragment) f.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void categoryTileOpensItsSubCategoriesThenItsSongList() throws Exception {
        open(null);
        // The main categories are requested while the activity starts, so this request is already
        // recorded when open returns.
        assertTrue(server.lastRequest("/tian/content/getMainCategory.action").contains("\"id\":-11"));
        click(waitText("歌星"));
        // The page switch and its list come at different times, so both are waited for before the
        // next click.
        waitFor(() -> current() instanceof CategoryListFragment && find("后来") != null);
        assertTrue(server.lastRequest("/tian/content/getCategory.action").contains("\"id\":2"));

        click(find("后来"));
        waitFor(() -> current() instanceof SubCategoryFragment
                && ((SubCategoryFragment) current()).contentList.getItems().size() == 4);
        String first = server.lastRequest("/tian/content/getCategory.action");
        // The request is printed as the failure message, so a wrong id or length shows in the
        // output.
        assertTrue(first, first.contains("\"id\":1002") && first.contains("\"length\":1000"));
        ProgramModel song = (ProgramModel) ((SubCategoryFragment) current()).contentList.getItems().get(1);
        assertEquals("后来", song.name);
        assertEquals("刘若英", song.artist);
    }

    @Test
    public void newSongsFirstOpensTheChorusListStraightAway() throws Exception {
        // This test skips open: getInstance only starts the binding, and the activity is built
        // without waiting for the service, jumping straight to the chorus list through these four
        // extras.
        Intent intent = new Intent(app, TvMainActivity.class);
        intent.putExtra("key_toView", "valueNewSongsFirst");
        intent.putExtra("id_toView", 3);
        intent.putExtra("valueRankingListType", 3);
        intent.putExtra("name_toView", "合唱");
        DownloadServiceClient.getInstance(app);
        activity = Robolectric.buildActivity(TvMainActivity.class, intent).setup().get();
        waitFor(() -> current() instanceof SubCategoryFragment
                && ((SubCategoryFragment) current()).contentList.getItems().size() == 1);
        assertTrue(server.lastRequest("/tian/content/getChorus.action").contains("\"id\":3"));
        ProgramModel chorus = (ProgramModel) ((SubCategoryFragment) current()).contentList.getItems().get(0);
        assertEquals("朋友(合唱)", chorus.name);
        // upType and startRecordOffset are checked to show that these fields reach the model from
        // the server's reply; the zero delta asks for 12.5 exactly.
        assertEquals(1, chorus.upType);
        assertEquals(12.5f, chorus.startRecordOffset, 0);
    }

    @Test
    public void searchByHotKeywordAndByTypedLettersAndAFailedSearchGoesBack() throws Exception {
        open(null);
        // left on the tab bar goes to the search tab
        SearchFragment search = (SearchFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchFragment).findFirst().get();
        // Up moves focus to the tab bar, and left from there lands on the search tab.
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        waitFor(() -> current() == search && find("后来") != null);
        View keyword = find("后来");
        while (!keyword.hasOnClickListeners()) {
            keyword = (View) keyword.getParent();
        }
        // Focus is moved onto the keyword view before the click, as it would be with the D-pad.
        keyword.requestFocus();
        keyword.performClick();
        waitFor(() -> server.lastRequest("/tian/content/searchSong.action") != null);
        assertTrue(server.lastRequest("/tian/content/searchSong.action").contains("\"keyWord\":\"后来\""));
        // The hot keywords from the server are kept in the "searchHotKey" preference; 童话 is one of
        // them.
        assertTrue(DisplayUtils.getPreference(app, "searchHotKey", "").contains("童话"));
        waitFor(() -> current() instanceof SearchResultFragment
                && ((SearchResultFragment) current()).contentList.getItems().size() == 2);
        // key() idles the looper, so the page has already changed when the next line checks it.
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(current() instanceof SearchFragment);
        // the closed result page no longer hears from the download service
        Field listeners = DownloadServiceClient.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertFalse(((List<?>) listeners.get(DownloadServiceClient.getInstance(app))).stream()
                .anyMatch(l -> l instanceof SearchResultFragment));

        // typed letters, then the search key; the box is cleared for the next search
        server.fail("/tian/content/searchSong.action", 500);
        click(find("P"));
        click(find("Y"));
        // The on-screen keys show capitals, but the box holds the lowercase "py".
        assertEquals("py", search.searchInput.getInput().getText2().toString());
        click(find("搜索"));
        // The box is already empty right after the search key, before the reply arrives.
        assertEquals("", search.searchInput.getInput().getText2().toString());
        // the failure shows the page's message; clicking it goes back to the keyboard
        waitFor(() -> find("没有搜索到您想要的歌曲!") != null && find("没有搜索到您想要的歌曲!").getAlpha() == 1f);
        assertTrue(server.lastRequest("/tian/content/searchSong.action").contains("\"keyWord\":\"py\""));
        click(find("没有搜索到您想要的歌曲!"));
        // Runs the page change the click posted before checking which page is current.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof SearchFragment);
    }

    /** a downloaded song, a TF-card song and a USB-drive song, as the library tab lists them */
    void threeKindsOfSongs() throws Exception {
        // Only the file's existence matters, so a single byte is written.
        File dl = new File(AppConfig.DOWNLOAD_DIR + "1001_3.mp4");
        Files.write(dl.toPath(), new byte[]{1});
        ProgramModel downloaded = new ProgramModel();
        downloaded.id = "1001";
        downloaded.name = "朋友";
        downloaded.isMv = 1;
        // -1 marks a finished download, so the library lists the song as downloaded rather than in
        // progress.
        downloaded.downloadState = -1;
        AudioDao.insert(downloaded);
        // The path column is set separately after insert, so the row points at the file just
        // written.
        DbEngine.database.execSQL("update audios set path=? where musicid='1001'", new String[]{dl.getPath()});

        // Adding a folder named sdcard_storage to the mount list is what makes hasTfCard true, as
        // the next line checks.
        ShadowStorageMountFinder.mounted.add(tmp.newFolder("mnt", "sdcard_storage").getPath());
        assertTrue(DisplayUtils.hasTfCard());
        new File(AppConfig.getExternalSongDir()).mkdirs();
        ProgramModel tf = new ProgramModel();
        tf.id = "5001";
        tf.name = "后来";
        tf.downloadState = -1;
        String tfFile = AppConfig.getExternalSongDir() + "5001_3.mp4";
        Files.write(new File(tfFile).toPath(), new byte[]{2});
        ExternalSongDao.insertSong(tf, tfFile, null, null, null, null);

        ShadowStorageMountFinder.mounted.add(tmp.newFolder("mnt", "usb").getPath());
        ProgramModel usb = new ProgramModel();
        usb.id = "6001";
        usb.name = "童话";
        usb.downloadState = -1;
        // storageType 1 marks this song as coming from the USB drive.
        usb.storageType = 1;
        ArrayList pending = new ArrayList();
        pending.add(usb);
        // The USB song reaches the library only through LocalMusicManager's pending list, not
        // through a table.
        LocalMusicManager.getInstance(app).setPendingList(pending);
    }

    void deleteWithMenu(String name) throws Exception {
        // The row is focused so the MENU key acts on it; the three dialogs that follow are the
        // menu, the confirm step and the final OK.
        View row = waitText(name);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.requestFocus();
        key(KeyEvent.KEYCODE_MENU);
        clickInDialog("删除歌曲");
        clickInDialog("确认");
        clickInDialog("确定");
        waitFor(() -> find(name) == null);
    }

    @Test
    public void menuKeyDeletesEachKindOfSongThroughItsOwnManagerAndThenAll() throws Exception {
        threeKindsOfSongs();
        // Starts on the library tab, which lists all three songs set up above.
        open("valueSongsSinged");
        MvLibraryFragment library = (MvLibraryFragment) current();
        waitFor(() -> library.contentList.getItems().size() == 3);
        assertEquals("TF卡伴奏", waitText("TF卡伴奏").getText().toString());

        deleteWithMenu("后来");
        // The TF-card song is deleted through ExternalSongDao, so its table ends up empty.
        assertTrue(ExternalSongDao.loadSongs().isEmpty());
        deleteWithMenu("朋友");
        assertFalse(new File(AppConfig.DOWNLOAD_DIR + "1001_3.mp4").exists());
        assertTrue(DownloadServiceClient.getInstance(app).getDownloads().isEmpty());
        // After two deletions only the USB song is left, and the loading dialog shown during
        // deletion has been dismissed.
        assertEquals(1, library.contentList.getItems().size());
        Field loading = BaseFragment.class.getDeclaredField("loadingDialog");
        loading.setAccessible(true);
        assertFalse(((Dialog) loading.get(library)).isShowing());

        View row = waitText("童话");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.requestFocus();
        key(KeyEvent.KEYCODE_MENU);
        // Delete-all removes the last row, the empty-list message appears, and the pending list is
        // cleared.
        clickInDialog("删除全部歌曲");
        clickInDialog("确认");
        clickInDialog("确定");
        waitText("非常抱歉，你还没有点歌，快到点歌台去点歌吧。");
        assertTrue(LocalMusicManager.getInstance(app).getPendingList().isEmpty());
    }

    @Test
    public void clickingASongRowResumesPausesAndPlaysIt() throws Exception {
        // a download cut off by the last shutdown is listed as stopped
        ProgramModel cut = new ProgramModel();
        cut.id = "1001";
        cut.name = "朋友";
        cut.isMv = 1;
        // State 1 saved at insert stands for a download that was running when the app last
        // stopped.
        cut.downloadState = 1;
        AudioDao.insert(cut);
        open("valueSongsSinged");
        // Clicking the 停止 label resumes the download (连接中); each click on the row then toggles it,
        // pausing to 停止 and resuming to 连接中.
        click(waitText("停止"));
        assertNotNull(find("连接中"));
        click(find("朋友"));
        assertNotNull(find("停止"));
        click(find("朋友"));
        assertNotNull(find("连接中"));
        waitText("已点歌曲");
        // the row shows 已点歌曲 as soon as the download is marked finished (-1); its paths are
        // filled in afterwards by AddTask (AudioDao.updatePaths) in the background, so wait for
        // them and for that task to be through before playing the song
        waitFor(() -> {
            for (Object o : DownloadServiceClient.getInstance(app).getDownloads()) {
                ProgramModel m = (ProgramModel) o;
                if ("1001".equals(m.id)) {
                    return m.downloadState == -1 && m.alias != null && !m.alias.isEmpty();
                }
            }
            return false;
        });
        // The same marker task as in open waits until AddTask has stored the paths before the row
        // is clicked to play.
        AtomicBoolean pathsSaved = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> pathsSaved.set(true));
        waitFor(pathsSaved::get);
        assertTrue(new File(AppConfig.DOWNLOAD_DIR + "1001_3.mp4").exists());

        click(find("朋友"));
        // The click on a finished song starts KaraokePlayActivity with the song in its extras.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(KaraokePlayActivity.class.getName(), started.getComponent().getClassName());
        // the song crosses to the player in a parcel and keeps its flags and paths
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // Without ProgramModel's class loader the extras could not rebuild the Parcelable model.
        received.setExtrasClassLoader(ProgramModel.class.getClassLoader());
        ProgramModel model = received.getParcelableExtra("model");
        assertEquals("1001", model.id);
        assertEquals(1, model.isMv);
        assertEquals(0, model.isMusic);
        assertEquals(AppConfig.DOWNLOAD_DIR + "1001_3.mp4", model.alias);
        // dataList holds the single song that was played.
        assertEquals(1, received.getParcelableArrayListExtra("dataList").size());
    }
}
