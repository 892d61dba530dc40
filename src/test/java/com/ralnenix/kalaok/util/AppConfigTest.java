/*
 * Checks that AppConfig stores user, login, token and singing settings against the Robolectric
 * application. It also checks that init fills the common block every new ApiJson carries, and
 * points the download, record and database paths at the folders StoragePaths makes. setUp empties
 * AppPrefs.sessionJson first, so each test starts from an empty JSON object and the default values
 * can be asserted.
 */
package com.ralnenix.kalaok.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Resetting the static session JSON to an empty object keeps values saved by an earlier
        // test from showing up here; the volume and effect default checks rely on this.
        AppPrefs.sessionJson = "{}";
    }

    /** Every request's common block carries the saved user and login state. */
    @Test
    public void initAndLoginStateFillTheRequestCommonBlock() {
        AppConfig.saveUserId(context, 42);
        AppConfig.setLoggedIn(context, true);
        AppConfig.setUuid(context, "u-1");
        // init runs after the saves, so the common block it prepares already holds user 42, login
        // true and uuid u-1.
        AppConfig.init(context);
        ApiJson common = new ApiJson().getObject("common");
        assertEquals(42, common.getInt("userid"));
        // Login is carried as an int, 1 for true and 0 for false, not as a JSON boolean.
        assertEquals(1, common.getInt("login"));
        assertEquals("u-1", common.getString("uuid"));
        assertEquals("3.0", common.getString("apiversion"));

        // saveLoginState changes the common block without another init: the next ApiJson already
        // shows userid 7 and login 0.
        AppConfig.saveLoginState(context, 7, false);
        common = new ApiJson().getObject("common");
        assertEquals(7, common.getInt("userid"));
        assertEquals(0, common.getInt("login"));
        assertTrue(!AppConfig.isLoggedIn(context));
    }

    /** Download, record and database files land in the folders StoragePaths creates. */
    @Test
    public void pathsFollowStoragePaths() {
        AppConfig.init(context);
        assertEquals(StoragePaths.musicDir, AppConfig.DOWNLOAD_DIR);
        assertEquals(AppConfig.DOWNLOAD_DIR, AppConfig.LOCAL_SONG_DIR);
        assertEquals(StoragePaths.recordFile, AppConfig.PCM_RECORD_PATH);
        assertEquals(StoragePaths.PCM_RECORD_PATH, AppConfig.PCM_RECORD_PATH);
        // init also creates these folders, so they exist on disk right after it returns.
        assertTrue(new File(AppConfig.DOWNLOAD_DIR).isDirectory());
        assertTrue(new File(AppConfig.RECORD_PATH).isDirectory());
        assertTrue(new File(AppConfig.DB_DIR).isDirectory());
        // The main database folder is kept apart from both external database folders.
        assertNotEquals(AppConfig.DB_DIR, AppConfig.getExternalDbDir());
        assertNotEquals(AppConfig.DB_DIR, AppConfig.getDatabaseDir());
    }

    /** The login reply's token is what PivotTask and UserEngine read back. */
    @Test
    public void loginResponseSavesToken() {
        // Only token and downurl are read back here; downurl is what getQrCodeUrl returns.
        ApiJson reply = new ApiJson("{\"token\":\"t-9\",\"isFirst\":1,\"getmsgTime\":5,\"downurl\":\"http://d\"}");
        AppConfig.saveLoginResponse(reply, context);
        assertEquals("t-9", AppConfig.getToken(context));
        assertEquals("http://d", AppConfig.getQrCodeUrl(context));
    }

    @Test
    public void singingSettingsHaveDefaultsAndPersist() {
        // With nothing saved, the getters fall back to 60, 100 and 2.
        assertEquals(60, AppConfig.getVocalVolume(context));
        assertEquals(100, AppConfig.getAccompanimentVolume(context));
        assertEquals(2, AppConfig.getSoundEffect(context));
        AppConfig.saveVocalVolume(context, 30);
        AppConfig.saveAccompanimentVolume(context, 80);
        // Saving 0 checks that a zero effect is kept and not replaced by the default 2.
        AppConfig.saveSoundEffect(context, 0);
        AppConfig.setMvQuality(context, 2);
        assertEquals(30, AppConfig.getVocalVolume(context));
        assertEquals(80, AppConfig.getAccompanimentVolume(context));
        assertEquals(0, AppConfig.getSoundEffect(context));
        assertEquals(2, AppConfig.getMvQuality(context));
    }
}
