/*
 * Reaches the settings tab of the TV main screen by the start-up path: MainActivity is built, then
 * the activity it starts is built from that intent, and focus is moved onto the MainMenuPage.
 * Tests steer with D-pad keys and read the focused view's id, which each tile carries as its index
 * from 0. open counts rights from tile 0, so focus must sit there first. collect walks a view
 * tree, and codes reads each TLCodeView's private content field to check the URLs a page encodes.
 */
package com.ralnenix.karaoke.tv.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnenix.common.ui.widget.TLCodeView;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.karaoke.tv.main.MainActivity;
import com.ralnenix.stubs.AppLauncher;
import com.ralnenix.stubs.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The settings tab as the main screen shows it, after the start's device login. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    BackendServer server;
    FragmentActivity tv;
    MainMenuPage menu;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The class comes from the started intent's component name, so whichever activity
        // MainActivity starts is built; the shadow's next started intent supplies its extras.
        Class<? extends Activity> next = Class.forName(AppLauncher.nextStarted(main).getComponent()
                .getClassName()).asSubclass(Activity.class);
        tv = (FragmentActivity) Robolectric.buildActivity(next, shadowOf(main).getNextStartedActivity())
                .setup().get();
        AppLauncher.settle(server);
        // Six rights along the top tabs and one down enter the settings tiles; if the tab order
        // changes, shown finds nothing and menu is null.
        for (int i = 0; i < 6; i++) {
            press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        menu = shown(MainMenuPage.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Down then up, then an idle, so focus moves and page transactions finish before the next key
     * or check.
     */
    void press(int key) {
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        shadowOf(Looper.getMainLooper()).idle();
    }

    View focused() {
        return tv.getWindow().getDecorView().findFocus();
    }

    <T extends Fragment> T shown(Class<T> type) {
        for (Fragment f : tv.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Opens tile n from tile 0 with the D-pad and OK. */
    <T extends Fragment> T open(int tile, Class<T> type) {
        for (int i = 0; i < tile; i++) {
            press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals(tile, focused().getId());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        T page = shown(type);
        assertNotNull(page);
        return page;
    }

    /**
     * Depth first with the parent before its children, so the list keeps layout order.
     */
    static void collect(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    static List<String> codes(Fragment page) throws Exception {
        List<View> views = new ArrayList<>();
        collect(page.getView(), TLCodeView.class, views);
        // content is private, so it is read by reflection; each value is the string a code view
        // was given.
        Field content = TLCodeView.class.getDeclaredField("content");
        content.setAccessible(true);
        List<String> codes = new ArrayList<>();
        for (View v : views) {
            codes.add((String) content.get(v));
        }
        return codes;
    }

    @Test
    public void dpadWalksTheTilesAndBackReturnsToTheLastOne() {
        List<View> texts = new ArrayList<>();
        collect(menu.getView(), TextView.class, texts);
        // The version line is matched by its ending, with version 1.0.
        assertTrue(texts.stream().anyMatch(t -> ((TextView) t).getText().toString().endsWith("TV版   1.0")));
        assertEquals(0, focused().getId());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(3, focused().getId());
        // Focus follows the layout rather than id order: up from tile 3 goes to tile 0, and down,
        // right, down from tile 0 ends on tile 4.
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, focused().getId());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(4, focused().getId());

        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull(shown(ContactPage.class));
        // Back removes the page, and focus returns to the tile that opened it.
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(null, shown(ContactPage.class));
        assertEquals(4, focused().getId());

        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull(shown(MicGuidePage.class));
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(3, focused().getId());
        press(KeyEvent.KEYCODE_DPAD_UP);
        // Two ups from tile 3 leave the tiles for the tab label above them.
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("设置", ((TextView) focused()).getText().toString());
    }

    @Test
    public void downloadAndBindPagesShowTheLoginReplysCodes() throws Exception {
        DownloadPage download = open(0, DownloadPage.class);
        // Its only code is the APK path under the server's base URL.
        assertEquals(List.of(server.url() + "/files/app/singbox.apk"), codes(download));
        // Back first, so focus is on tile 0 again when open counts one right from it.
        press(KeyEvent.KEYCODE_BACK);
        BindAccountPage bind = open(1, BindAccountPage.class);
        assertEquals(List.of(server.url() + "/tian/user/binding", server.url() + "/tian/user/userlogin.action"),
                codes(bind));
    }

    @Test
    public void qualityChoiceIsSavedAndChecked() {
        QualityPage page = open(2, QualityPage.class);
        // 300 ms of looper time lets the page's posted work run, including its first focus
        // request, before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(page.highQualityItem.isFocused());
        // Child 1 of each item's content view is its check mark; at the start it is on the
        // standard item, the saved quality.
        View standardMark = ((ViewGroup) page.standardQualityItem.getContentView()).getChildAt(1);
        View normalMark = ((ViewGroup) page.normalQualityItem.getContentView()).getChildAt(1);
        assertEquals(View.VISIBLE, standardMark.getVisibility());

        // Two rights move from the high item to the normal item; OK saves quality 0 and moves the
        // mark there.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(page.normalQualityItem.isFocused());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(0, AppConfig.getMvQuality(tv));
        assertEquals(View.VISIBLE, normalMark.getVisibility());
        assertFalse(standardMark.getVisibility() == View.VISIBLE);

        press(KeyEvent.KEYCODE_BACK);
        assertEquals(2, focused().getId());
    }

    @Test
    public void termsPageShowsTheAssetText() throws Exception {
        ServiceTermsPage page = open(5, ServiceTermsPage.class);
        String text;
        // The expected text is the same asset read as UTF-8; any TextView whose trimmed text
        // equals it passes.
        try (InputStream in = tv.getAssets().open("userstruction_sc.txt")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<View> texts = new ArrayList<>();
        collect(page.getView(), TextView.class, texts);
        boolean found = false;
        for (View v : texts) {
            found |= ((TextView) v).getText().toString().trim().equals(text.trim());
        }
        assertTrue(found);
        // Some view focusable stays focused after the page opens, so D-pad keys keep reaching it.
        assertTrue(focused().isFocusable());
    }
}
