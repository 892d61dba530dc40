/*
 * Exercises DisplayUtils helpers and the ConstellationUtils lookups. The DisplayUtils checks cover
 * scaling of design units to the configured screen width, time and size formatting, and URL
 * extensions. They also cover free space on a partition, the network and double-click checks, and
 * preference round trips. Screen size comes from a Robolectric qualifier, disk figures from
 * ShadowStatFs and network state from the ConnectivityManager shadow.
 */
package com.ralnenix.kalaok.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DisplayUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Layouts are written for a 1920-wide screen and scaled to the real width. */
    @Test
    @Config(qualifiers = "w1280dp-h720dp-land-mdpi")
    public void scalesDesignUnitsToScreenWidth() {
        // At w1280dp with mdpi the screen is 1280 px wide, so the factor is 1280/1920 = 2/3: 1920
        // gives 1280, 300 gives 200, and text size 30 gives 20f.
        assertEquals(1280, DisplayUtils.scaleSize(context, 1920));
        assertEquals(200, DisplayUtils.scaleSize(context, 300));
        assertEquals(20f, DisplayUtils.scaleTextSize(context, 30), 0.001f);
        // toPx yields the same value as scaleSize for the same design width.
        assertEquals(DisplayUtils.scaleSize(context, 535), DisplayUtils.toPx(context, 535));
    }

    @Test
    public void formatsPlayTimeAndDownloadSize() {
        assertEquals("00:00", DisplayUtils.formatTime(0));
        // The argument is seconds: 205 is 3 minutes 25 seconds, zero-padded to 03:25.
        assertEquals("03:25", DisplayUtils.formatTime(205));
        // DownloadItemView passes kilobytes.
        assertEquals("1.5M", DisplayUtils.formatSize(1536));
        assertEquals("30K", DisplayUtils.formatSize(30));
    }

    /** Download files are named by the URL's extension; AudioDao looks them up the same way. */
    @Test
    public void extensionIgnoresQueryAndDirectoryDots() {
        // The query after ? is dropped and only the last path segment is searched for a dot, so
        // neither v1.2 nor x.y counts; a last segment with no dot gives an empty string.
        assertEquals("mp4", DisplayUtils.getExtension("http://a.example/v1.2/song.mp4?key=x.y"));
        assertEquals("", DisplayUtils.getExtension("http://a.example/v1.2/song"));
        assertEquals(DisplayUtils.getExtension("http://a/b.lrc"), DisplayUtils.getFileExtension("http://a/b.lrc"));
    }

    /** The record file does not exist before recording; its partition's space still counts. */
    @Test
    public void freeSpaceOfMissingFileComesFromExistingParent() {
        File dir = new File(context.getCacheDir(), "rec");
        dir.mkdirs();
        // registerStats sets 100 blocks, 50 free and 40 available; the expected 40 × 4096 shows
        // the result is available blocks times the 4096-byte block size, not free blocks.
        ShadowStatFs.registerStats(dir, 100, 50, 40);
        // Neither sub nor record.dat exists, so the size is read from the nearest existing folder,
        // rec.
        assertEquals(40L * 4096, DisplayUtils.getFreeSpace(dir.getPath() + "/sub/record.dat"));
    }

    @Test
    public void networkCheckFollowsActiveConnection() {
        // Robolectric starts with an active network; clearing the active NetworkInfo makes both
        // overloads report none.
        assertTrue(DisplayUtils.isNetworkAvailable(context));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(DisplayUtils.isNetworkAvailable(context));
        // The no-argument overload reads AppConfig.appContext, so it is set first.
        AppConfig.appContext = context;
        assertFalse(DisplayUtils.isNetworkAvailable());
    }

    @Test
    public void quickSecondClickIsIgnored() {
        // lastClickTime is static; setting it to 0 lets the first call through, and the second
        // call, made at once, falls inside the wait and is refused.
        DisplayUtils.lastClickTime = 0;
        assertTrue(DisplayUtils.isClickAllowed(context));
        assertFalse(DisplayUtils.isClickAllowed(context));
    }

    @Test
    public void prefsRoundTripForUpdateSchedule() {
        // A key not yet stored returns the default passed in, -1 here.
        assertEquals(-1, DisplayUtils.getPrefInt(context, "umeng_start_time", -1));
        DisplayUtils.putPrefInt(context, "umeng_start_time", 21);
        DisplayUtils.putPrefBoolean(context, "umeng_update_fail", true);
        DisplayUtils.putPreference(context, "searchHotKey", "a,b");
        assertEquals(21, DisplayUtils.getPrefInt(context, "umeng_start_time", -1));
        assertTrue(DisplayUtils.getPrefBoolean(context, "umeng_update_fail"));
        assertEquals("a,b", DisplayUtils.getPreference(context, "searchHotKey", ""));
    }

    @Test
    public void constellationIconDependsOnSex() {
        assertEquals("白羊座", ConstellationUtils.getName(1));
        // The same sign gives different icons for sex 1 and sex 2, while sign 0 gives resource 0.
        assertNotEquals(ConstellationUtils.getIconResource(5, 1), ConstellationUtils.getIconResource(5, 2));
        assertEquals(0, ConstellationUtils.getIconResource(0, 1));
    }
}
