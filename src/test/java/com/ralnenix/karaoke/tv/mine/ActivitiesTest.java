/*
 * Drives the activities tab against a stubbed backend, from the list through the detail page to
 * works, joining, the message board and the allowed songs. list hosts a fresh
 * ActivityListFragment, checks the list request and waits for its tiles, and detail clicks a tile
 * by name and returns the detail fragment it opens. Most tests start from detail, click a button
 * in its info view, then check the JSON body sent to the matching action and the screen or toast
 * that follows. Tests that join call signIn first, because guests are refused.
 */
package com.ralnenix.karaoke.tv.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;

import com.ralnenix.common.play.ugc.UgcPlayActivity;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.karaoke.tv.download.DownloadServiceClient;
import com.ralnenix.karaoke.tv.download.DownloadService;
import com.ralnenix.karaoke.tv.play.karaoke.KaraokePlayActivity;
import com.ralnenix.karaoke.tv.guide.LoginFragment;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The "活动" tab: list, detail (with password), works, entering a work, comments and allowed songs. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest extends MineTestBase {

    /**
     * Set by list and read by detail and the password test to find tiles to click.
     */
    private ActivityListFragment tab;

    private void list() {
        tab = host(new ActivityListFragment());
        String sent = request("/tian/activity/getActivityList.action");
        // The body is passed as the assertion message, so a failure shows what was actually sent:
        // type 1, paging from 0 with length 240.
        assertTrue(sent, sent.contains("\"type\":1") && sent.contains("\"start\":0") && sent.contains("\"length\":240"));
        waitFor("tiles", () -> grid(tab).getItems().size() == 3);
    }

    private ActivityDetailFragment detail(String name) {
        list();
        clickText(grid(tab).getContentView(), name);
        waitFor("detail", () -> current() instanceof ActivityDetailFragment);
        return (ActivityDetailFragment) current();
    }

    @Test
    public void detailShowsTheAnnouncementAndMovesBetweenCardAndText() {
        ActivityDetailFragment d = detail("冬日K歌大赛");
        String sent = request("/tian/activity/activityInfo.action");
        // An activity opened without a prompt still sends the password field, as an empty string.
        assertTrue(sent, sent.contains("\"id\":501") && sent.contains("\"password\":\"\""));
        waitFor("content", () -> shows("鲜花最多的前三名"));
        assertTrue(shows("阿杰"));
        assertTrue(d.infoView.hasBrowseFocus());
        // Moving right puts focus on the list and moving left gives it back to the info panel.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(d.listView.isFocused());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(d.infoView.hasBrowseFocus());
    }

    @Test
    public void browseOpensTheWorksAndARowPlays() {
        ActivityDetailFragment d = detail("冬日K歌大赛");
        clickText(d.infoView.getContentView(), "浏览作品");
        waitFor("works", () -> current() instanceof ActivityMvListActivity);
        ActivityMvListActivity works = (ActivityMvListActivity) current();
        assertTrue(request("/tian/activity/activityMvList.action").contains("\"id\":501"));
        waitFor("rows", () -> grid(works).getItems().size() == 2);
        // Calls the items-ready callback directly with index 1, so the second work is the one
        // played, as a UgcPlayActivity.
        works.onItemsReady(grid(works).getItems(), 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(UgcPlayActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void guestCannotJoin() {
        ActivityDetailFragment d = detail("冬日K歌大赛");
        clickText(d.infoView.getContentView(), "参加活动");
        assertEquals("抱歉，您还未登陆，不能参加活动！", ShadowToast.getTextOfLatestToast());
        // The guest gets a toast and stays on the same detail fragment instance.
        assertTrue(current() == d);
    }

    @Test
    public void joinSubmitsAChosenWork() {
        signIn(1001);
        ActivityDetailFragment d = detail("冬日K歌大赛");
        clickText(d.infoView.getContentView(), "参加活动");
        waitFor("submit page", () -> current() instanceof ContestSubmitFragment);
        ContestSubmitFragment submit = (ContestSubmitFragment) current();
        assertTrue(request("/tian/activity/getRuleMv.action").contains("\"id\":501"));
        waitFor("rows", () -> submit.contentList.getItems().size() == 2);
        clickText(submit.contentList.getContentView(), "甜蜜蜜");
        // Picking a row first asks for confirmation, quoting the work's title. Only the confirm
        // button sends addMv.
        assertTrue(dialogText().contains("您确定要用作品《甜蜜蜜》参加比赛吗？"));
        clickInDialog("确定");
        ApiJson sent = new ApiJson(request("/tian/activity/addMv.action"));
        assertEquals(501, sent.getInt("id"));
        // The request carries the activity id 501 and the chosen work as list, 302.
        assertEquals(302, sent.getInt("list"));
        waitFor("toast", () -> "参加活动成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guestOnTheSubmitPageIsSentToLogin() {
        ActivityDetailFragment d = detail("冬日K歌大赛");
        // Opens the submit page directly, past the join button that refuses guests, so the page's
        // own login check is what gets exercised.
        ContestSubmitFragment.launch(d, 501, "");
        waitFor("submit page", () -> current() instanceof ContestSubmitFragment);
        ContestSubmitFragment submit = (ContestSubmitFragment) current();
        waitFor("rows", () -> submit.contentList.getItems().size() == 2);
        submit.onItemSelected(0);
        waitFor("login page", () -> current() instanceof LoginFragment);
        // Being sent to login must not have submitted anything.
        assertNull(server.lastRequest("/tian/activity/addMv.action"));
    }

    @Test
    public void protectedActivityNeedsItsPasswordToOpen() {
        list();
        clickText(grid(tab).getContentView(), "好友私享会");
        typeInDialog("1111");
        clickInDialog("确定");
        // A wrong password leaves the user on the list with a toast.
        assertEquals("抱歉，密码错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(current() == tab);

        clickText(grid(tab).getContentView(), "好友私享会");
        // The padded input is sent as 8866, so the typed password is trimmed before the request.
        typeInDialog(" 8866 ");
        clickInDialog("确定");
        waitFor("detail", () -> current() instanceof ActivityDetailFragment);
        assertTrue(request("/tian/activity/activityInfo.action").contains("\"password\":\"8866\""));
    }

    @Test
    public void joiningAnInviteActivityNeedsItsPassword() {
        signIn(1001);
        ActivityDetailFragment d = detail("邀请赛");
        clickText(d.infoView.getContentView(), "参加活动");
        typeInDialog("0000");
        clickInDialog("确定");
        assertEquals("抱歉，密码错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(current() == d);

        clickText(d.infoView.getContentView(), "参加活动");
        typeInDialog("1234");
        clickInDialog("确定");
        waitFor("submit page", () -> current() instanceof ContestSubmitFragment);
        // The password typed for the invite reaches the submit page in its targetName field.
        assertEquals("1234", ((ContestSubmitFragment) current()).targetName);
    }

    @Test
    public void messageBoardListsTheComments() {
        ActivityDetailFragment d = detail("冬日K歌大赛");
        clickText(d.infoView.getContentView(), "留言板");
        waitFor("board", () -> current() instanceof CommentListActivity);
        CommentListActivity board = (CommentListActivity) current();
        String sent = request("/tian/comment/getActivityCommentList.action");
        // The board requests up to 100 comments for activity 501. Both text and voice rows must
        // render.
        assertTrue(sent, sent.contains("\"id\":501") && sent.contains("\"length\":100"));
        waitFor("rows", () -> board.contentList.getItems().size() == 3);
        waitFor("text", () -> shows("祝活动圆满成功！") && shows("语音"));
    }

    @Test
    public void allowedSongsRowsDownloadAndPlay() throws Exception {
        AppConfig.init(RuntimeEnvironment.getApplication());
        // Clears DownloadServiceClient's static instance through reflection, so no client kept
        // from an earlier test is reused.
        Field f = DownloadServiceClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // Registers the real service's binder so that binding to DownloadService inside the app
        // connects to it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), service.onBind(null));

        ActivityDetailFragment d = detail("冬日K歌大赛");
        clickText(d.infoView.getContentView(), "查看作品限制");
        waitFor("songs", () -> current() instanceof RuleSongListActivity);
        RuleSongListActivity songs = (RuleSongListActivity) current();
        assertTrue(request("/tian/activity/getRuleSongs.action").contains("\"id\":501"));
        waitFor("rows", () -> songs.contentList.getItems().size() == 3);
        // The third row is a user work: its songId holds the work id 10088 and its artist the
        // singer's name, while the first row is an ordinary song.
        ProgramModel ugc = (ProgramModel) songs.contentList.getItems().get(2);
        assertEquals("10088", ugc.songId);
        assertEquals("阿杰", ugc.artist);
        ProgramModel song = (ProgramModel) songs.contentList.getItems().get(0);
        assertEquals("邓丽君", song.artist);

        // The first click starts the download, which the test waits out until downloadState is -1.
        // The second click then opens KaraokePlayActivity.
        clickText(songs.contentList.getContentView(), "月亮代表我的心");
        waitFor("downloaded", () -> song.downloadState == -1);
        clickText(songs.contentList.getContentView(), "月亮代表我的心");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(KaraokePlayActivity.class.getName(), started.getComponent().getClassName());

        // the closed list no longer hears from the download service
        key(KeyEvent.KEYCODE_BACK);
        waitFor("closed", () -> !songs.isAdded());
        // Reads the client's private listeners list through reflection to check that the closed
        // fragment was removed from it.
        Field listeners = DownloadServiceClient.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertFalse(((List<?>) listeners.get(DownloadServiceClient.getInstance(host))).contains(songs));
    }
}
