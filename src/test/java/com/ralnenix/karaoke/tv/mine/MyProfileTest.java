/*
 * Exercises MyProfileFragment in its guest and signed-in states against scripted BackendServer
 * replies. The guest tests check the login prompt and key focus on the login button. They also
 * check that a device login either pushes a new profile page or, on failure, leaves the tab
 * current. The signed-in tests build on signedInProfile, which waits for the userinfo request and
 * three works rows. From there they cover the header text, focus movement, playback of a work in
 * UgcPlayActivity, paging with refreshPivot, deletion through the menu key, and opening the edit
 * page.
 */
package com.ralnenix.karaoke.tv.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.ralnenix.common.play.ugc.UgcPlayActivity;
import com.ralnenix.common.play.ugc.UgcPlayActivityTest;
import com.ralnenix.kalaok.util.FocusResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The "我的" tab: guest prompt and device login, the profile, works, delete and my info. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest extends MineTestBase {

    private View focused() {
        // Focus is read from the window's decor view, so it reflects wherever the last key events
        // moved focus.
        return host.getWindow().getDecorView().findFocus();
    }

    @Test
    public void guestSeesLoginPromptAndDeviceLoginOpensProfile() {
        MyProfileFragment tab = host(new MyProfileFragment());
        assertTrue(shows("您还没有登录，是否登录？"));
        assertFalse(tab.profileHeader.isVisible());

        // Coming down from the tab bar puts focus on the login button; left/right keep it there.
        tab.handleBack();
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertNotNull(findText(focused(), "登 录"));
        assertEquals(FocusResult.noFocus, tab.onUp());

        // The imeilogin reply is scripted before the click; its user id 1001 is what the next
        // profile page then sends to userinfo.
        server.reply("/tian/user/imeilogin.action", "{\"result\":1,\"user\":{\"id\":1001,\"nickname\":\"小麦\","
                + "\"headImage\":\"\",\"sex\":2,\"level\":5,\"attest\":0,\"attestUrl\":\"\",\"constellations\":\"5\","
                + "\"introduction\":\"\",\"birthday\":\"\",\"username\":\"xm\"},\"tv\":{\"login_url\":\"\",\"binding_url\":\"\",\"kefu_ewm\":\"\",\"down_ewm\":\"qr\"}}");
        clickText(host.getWindow().getDecorView(), "登 录");
        request("/tian/user/imeilogin.action");
        // A successful login pushes a second MyProfileFragment over the tab, hence the check that
        // current is not tab.
        waitFor("profile page", () -> current() instanceof MyProfileFragment && current() != tab);
        assertTrue(request("/tian/home/userinfo.action").contains("\"id\":1001"));
    }

    @Test
    public void failedDeviceLoginStaysOnPrompt() {
        MyProfileFragment tab = host(new MyProfileFragment());
        // result 0 is a failed login: after the request is seen and the looper drained, the tab is
        // still current and still shows the prompt.
        server.reply("/tian/user/imeilogin.action", "{\"result\":0,\"msg\":\"设备未注册\"}");
        clickText(host.getWindow().getDecorView(), "登 录");
        request("/tian/user/imeilogin.action");
        idle();
        assertEquals(tab, current());
        assertTrue(shows("您还没有登录，是否登录？"));
        // A guest is never pushed a profile page (launch returns at once).
        MyProfileFragment.launch(tab, 1001);
        assertEquals(tab, current());
    }

    private MyProfileFragment signedInProfile() {
        signIn(1001);
        MyProfileFragment tab = host(new MyProfileFragment());
        assertTrue(request("/tian/home/userinfo.action").contains("\"id\":1001"));
        waitFor("works", () -> tab.worksList.getItems().size() == 3);
        return tab;
    }

    @Test
    public void signedInShowsProfileAndWorksAndPlaysARow() throws Exception {
        MyProfileFragment tab = signedInProfile();
        assertTrue(shows("小麦"));
        assertTrue(shows("Lv5"));
        assertTrue(shows("我的关注(2)"));
        assertTrue(shows("我的粉丝(2)"));
        // The count label is built from the three loaded works as "(3首)".
        assertEquals("(3首)", text(tab.countLabel.getContentView()));

        tab.handleBack();
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(tab.profileHeader.isFollowFocused());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor("row focus", () -> tab.worksList.isFocused());

        // Clicking the second row starts UgcPlayActivity with index 1, the row's position in the
        // works list.
        clickText(tab.worksList.getContentView(), "甜蜜蜜");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(UgcPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index", -1));

        // The player plays the row; then its comments load, which read the row's author.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // createVideoSurface supplies the surface the player needs; the comment request then names
        // work id "302", the row that was clicked.
        UgcPlayActivityTest.createVideoSurface(Robolectric.buildActivity(UgcPlayActivity.class, started).setup().get());
        assertTrue(request("/tian/comment/getUgcCommentList.action").contains("\"id\":\"302\""));
    }

    @Test
    public void loadMoreAsksForThePageAfterTheLastWork() {
        MyProfileFragment tab = signedInProfile();
        // refreshPivot triggers the next-page load; its start of 303 is the id of the last of the
        // three works, and one more row arrives to make four.
        tab.worksList.refreshPivot();
        String sent = request("/tian/ugc/getMvList.action");
        assertTrue(sent, sent.contains("\"start\":303") && sent.contains("\"userid\":1001") && sent.contains("\"type\":5"));
        waitFor("next page", () -> tab.worksList.getItems().size() == 4);
    }

    @Test
    public void menuOnAWorkDeletesItAfterConfirm() {
        MyProfileFragment tab = signedInProfile();
        tab.handleBack();
        waitFor("row focus", () -> tab.worksList.isFocused());
        // The row focused after handleBack decides which work is deleted; ids run 301, 302, 303 by
        // position, so mvid is built as "30" plus index+1, e.g. index 1 gives 302.
        int index = tab.worksList.getSelectedIndex();
        String name = ((com.ralnenix.kalaok.util.ApiJson) tab.worksList.getItems().get(index)).getString("name");
        key(KeyEvent.KEYCODE_MENU);
        assertTrue(dialogText(), dialogText().contains("您确定要删除作品《" + name + "》吗？"));
        clickInDialog("确定");
        assertTrue(request("/tian/ugc/deleteUgc.action").contains("\"mvid\":30" + (index + 1)));
        // After the delete the list drops to two rows and the count label follows; the success
        // dialog's text must also contain no '%' character.
        waitFor("row removed", () -> tab.worksList.getItems().size() == 2);
        assertEquals("(2首)", text(tab.countLabel.getContentView()));
        assertTrue(dialogText().contains("作品删除成功！"));
        assertFalse(dialogText().contains("%"));
    }

    @Test
    public void myInfoButtonOpensTheEditPage() {
        MyProfileFragment tab = signedInProfile();
        clickText(tab.profileHeader.getContentView(), "我的信息");
        waitFor("edit page", () -> current() instanceof UserInfoPage);
        assertTrue(request("/tian/home/user.action").contains("\"id\":1001"));
    }

    /**
     * Casts without a check, so v must be a TextView.
     */
    static String text(View v) {
        return ((android.widget.TextView) v).getText().toString();
    }
}
