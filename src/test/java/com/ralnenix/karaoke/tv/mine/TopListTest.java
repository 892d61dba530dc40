/*
 * Tests TopListPage and the TopInfoPage detail it pushes, using the three ranking tiles the
 * BackendServer returns. openList hosts the tab, waits for the list request and its tiles, then
 * clicks a tile by name. The tests then fire onItemsReady on a detail row to see which page or
 * activity each list type leads to. The last test shows that a ranking deep link in the hosting
 * intent opens the detail without any click.
 */
package com.ralnenix.karaoke.tv.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralnenix.common.play.ugc.UgcPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "排行榜" tab: the lists, a list's detail by type, and the deep link into a detail. */
@RunWith(RobolectricTestRunner.class)
public class TopListTest extends MineTestBase {

    private TopInfoPage openList(String name) {
        TopListPage tab = host(new TopListPage());
        request("/tian/top/topList.action");
        waitFor("tiles", () -> grid(tab).getItems().size() == 3);
        clickText(grid(tab).getContentView(), name);
        waitFor("detail", () -> current() instanceof TopInfoPage);
        return (TopInfoPage) current();
    }

    @Test
    public void singerListRowOpensTheUsersProfile() {
        signIn(1001);
        TopInfoPage detail = openList("人气歌手榜");
        assertEquals("人气歌手榜", detail.rankName);
        String sent = request("/tian/top/topinfo.action");
        // The clicked tile's id 11 and type 1 travel into the topinfo request together with a
        // length of 320.
        assertTrue(sent, sent.contains("\"id\":11") && sent.contains("\"type\":1") && sent.contains("\"length\":320"));
        waitFor("rows", () -> grid(detail).getItems().size() == 2);
        assertTrue(grid(detail).getItems().get(0) != null && shows("阿杰"));

        // Row 0 belongs to user 1002, so an OtherUserProfileFragment opens for that id.
        detail.onItemsReady(grid(detail).getItems(), 0);
        waitFor("other profile", () -> current() instanceof OtherUserProfileFragment);
        assertEquals(1002, ((OtherUserProfileFragment) current()).userId);
    }

    @Test
    public void ownRowInASingerListOpensMyProfile() {
        signIn(1001);
        TopInfoPage detail = openList("人气歌手榜");
        waitFor("rows", () -> grid(detail).getItems().size() == 2);
        // Row 1 carries the signed-in id 1001, so MyProfileFragment is pushed instead of another
        // user's page.
        detail.onItemsReady(grid(detail).getItems(), 1);
        waitFor("my profile", () -> current() instanceof MyProfileFragment);
    }

    @Test
    public void worksListRowPlaysTheWorks() {
        // Runs as a guest; row 1 of the works list starts UgcPlayActivity with index 1.
        TopInfoPage detail = openList("热门作品榜");
        waitFor("rows", () -> grid(detail).getItems().size() == 2);
        detail.onItemsReady(grid(detail).getItems(), 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(UgcPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index", -1));
    }

    @Test
    public void activityListRowOpensItsWorks() {
        TopInfoPage detail = openList("热门活动榜");
        waitFor("rows", () -> grid(detail).getItems().size() == 2);
        // An activity-list row pushes ActivityMvListActivity, which requests activityMvList for
        // the row's id 1002.
        detail.onItemsReady(grid(detail).getItems(), 0);
        waitFor("works", () -> current() instanceof ActivityMvListActivity);
        assertTrue(request("/tian/activity/activityMvList.action").contains("\"id\":1002"));
    }

    @Test
    public void deepLinkOpensTheDetailStraightAway() {
        Intent intent = new Intent();
        intent.putExtra("key_toView", "valueRankingList");
        intent.putExtra("id_toView", 12);
        intent.putExtra("valueRankingListTopType", 0);
        intent.putExtra("valueRankingListType", 0);
        intent.putExtra("name_toView", "热门作品榜");
        // The extras name the list directly, so hosting the tab goes straight to the detail, which
        // requests id 12 with type 0.
        host(new TopListPage(), intent);
        waitFor("detail", () -> current() instanceof TopInfoPage);
        TopInfoPage detail = (TopInfoPage) current();
        assertEquals("热门作品榜", detail.rankName);
        String sent = request("/tian/top/topinfo.action");
        assertTrue(sent, sent.contains("\"id\":12") && sent.contains("\"type\":0"));
    }
}
