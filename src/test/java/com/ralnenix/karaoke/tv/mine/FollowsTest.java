/*
 * Drives the follow and fans lists and another user's profile page through MineTestBase, checking
 * the JSON each screen sends to the BackendServer and which page becomes current afterwards. The
 * profile helper signs in as 1001 and waits for the three works rows, so every list test starts
 * from a loaded profile tab. other(status) scripts the userinfo reply with a chosen status before
 * launching user 1002's page. The follow tests then assert how relationStatus and the button label
 * move after each click or refused reply. The guest and blacklist cases also check that no
 * addAttention request is ever recorded.
 */
package com.ralnenix.karaoke.tv.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnenix.karaoke.tv.guide.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Follow and fans lists, another user's profile and the follow / unfollow branches. */
@RunWith(RobolectricTestRunner.class)
public class FollowsTest extends MineTestBase {

    /**
     * Signs in before hosting so the tab loads as user 1001, and waits for three works rows so the
     * profile data has arrived before a test clicks the header.
     */
    private MyProfileFragment profile() {
        signIn(1001);
        MyProfileFragment tab = host(new MyProfileFragment());
        waitFor("works", () -> tab.worksList.getItems().size() == 3);
        return tab;
    }

    @Test
    public void followListRowOpensAnotherUsersProfile() {
        MyProfileFragment tab = profile();
        clickText(tab.profileHeader.getContentView(), "我的关注");
        waitFor("follow list", () -> current() instanceof AttentionListFragment);
        AttentionListFragment list = (AttentionListFragment) current();
        String sent = request("/tian/attention/getAttentionList.action");
        assertTrue(sent, sent.contains("\"userid\":1001") && sent.contains("\"length\":320"));
        waitFor("rows", () -> grid(list).getItems().size() == 2);

        // Calls the list's item callback directly with row index 1 rather than sending keys; that
        // row belongs to user 1003, so the other-user profile opens and asks userinfo for id 1003.
        list.onItemsReady(grid(list).getItems(), 1);
        waitFor("other profile", () -> current() instanceof OtherUserProfileFragment);
        assertEquals(1003, ((OtherUserProfileFragment) current()).userId);
        waitFor("user 1003", () -> String.valueOf(server.lastRequest("/tian/home/userinfo.action"))
                .contains("\"id\":1003"));
    }

    @Test
    public void fansRowWithMyOwnIdOpensMyProfile() {
        MyProfileFragment tab = profile();
        clickText(tab.profileHeader.getContentView(), "我的粉丝");
        waitFor("fans list", () -> current() instanceof FansListFragment);
        FansListFragment list = (FansListFragment) current();
        assertTrue(request("/tian/attention/getFansList.action").contains("\"userid\":1001"));
        waitFor("rows", () -> grid(list).getItems().size() == 2);

        // Row 0 of the fans reply carries the signed-in id, so a fresh MyProfileFragment is pushed
        // instead of an OtherUserProfileFragment; the check against tab rules out the original tab
        // still being current.
        list.onItemsReady(grid(list).getItems(), 0);
        waitFor("my profile", () -> current() instanceof MyProfileFragment && current() != tab);
    }

    /**
     * The userinfo reply is scripted before hosting so the pushed page reads this status; its
     * empty list makes the page show the no-works text, which is asserted once userInfo is set.
     */
    private OtherUserProfileFragment other(int status) {
        server.reply("/tian/home/userinfo.action", "{\"result\":1,\"nickname\":\"阿杰\",\"level\":3,\"flowerNum\":1,"
                + "\"chorusmvNum\":0,\"singlemvNum\":0,\"attentionNum\":0,\"fansNum\":0,\"status\":" + status + ",\"list\":[]}");
        MyProfileFragment tab = host(new MyProfileFragment());
        OtherUserProfileFragment.launch(tab, 1002);
        waitFor("other profile", () -> current() instanceof OtherUserProfileFragment);
        OtherUserProfileFragment page = (OtherUserProfileFragment) current();
        waitFor("status", () -> page.userInfo != null);
        assertTrue(shows("Ta的作品"));
        assertTrue(shows("TA还没有作品!"));
        return page;
    }

    @Test
    public void followThenUnfollow() {
        signIn(1001);
        OtherUserProfileFragment page = other(0);
        assertTrue(shows("关注Ta"));
        clickText(page.profileHeader.getContentView(), "关注Ta");
        assertTrue(request("/tian/attention/addAttention.action").contains("\"otherid\":1002"));
        // With the default addAttention reply, following from status 0 is expected to set
        // relationStatus to 2 and switch the button to "取消关注"; unfollowing then returns it to 0.
        waitFor("followed", () -> page.relationStatus == 2);
        assertTrue(shows("取消关注"));

        clickText(page.profileHeader.getContentView(), "取消关注");
        assertTrue(request("/tian/attention/deleteAttention.action").contains("\"otherid\":1002"));
        waitFor("unfollowed", () -> page.relationStatus == 0);
        assertTrue(shows("关注Ta"));
    }

    @Test
    public void mutualFollowGoesBetween6And4() {
        signIn(1001);
        OtherUserProfileFragment page = other(6);
        // Starting from status 6, unfollowing is expected to drop to 4 rather than 0, and the
        // reply's text field is shown as the toast.
        server.reply("/tian/attention/deleteAttention.action", "{\"result\":1,\"text\":\"已取消关注！\"}");
        clickText(page.profileHeader.getContentView(), "取消关注");
        waitFor("unfollowed", () -> page.relationStatus == 4);
        assertEquals("已取消关注！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedFollowKeepsTheState() {
        signIn(1001);
        OtherUserProfileFragment page = other(4);
        // A reply with result 2 counts as a refusal: its text is toasted while relationStatus
        // stays at 4 and the follow label remains.
        server.reply("/tian/attention/addAttention.action", "{\"result\":2,\"text\":\"关注人数已达上限\"}");
        clickText(page.profileHeader.getContentView(), "关注Ta");
        waitFor("toast", () -> "关注人数已达上限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, page.relationStatus);
        assertTrue(shows("关注Ta"));
    }

    @Test
    public void blacklistedCannotFollow() {
        signIn(1001);
        // With status 8 the follow click shows a dialog instead of sending anything, so
        // lastRequest for addAttention stays null.
        OtherUserProfileFragment page = other(8);
        clickText(page.profileHeader.getContentView(), "关注Ta");
        assertTrue(dialogText().contains("您已经被加入黑名单，无法关注Ta"));
        assertEquals(null, server.lastRequest("/tian/attention/addAttention.action"));
    }

    @Test
    public void guestIsSentToLogin() {
        // No signIn here, so the follow click pushes LoginFragment and no addAttention request is
        // made.
        OtherUserProfileFragment page = other(0);
        clickText(page.profileHeader.getContentView(), "关注Ta");
        waitFor("login page", () -> current() instanceof LoginFragment);
        assertEquals(null, server.lastRequest("/tian/attention/addAttention.action"));
    }
}
