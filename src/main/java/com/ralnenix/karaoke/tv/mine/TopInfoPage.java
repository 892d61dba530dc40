/*
 * Shows the entries of one ranking board as a list and opens the matching screen when an entry is
 * picked. The public fields rankId, topType, rankType and rankName must be set before the page is
 * shown. They decide the request parameters, which item view each row uses and what a click does.
 * The first request asks for up to 320 entries from start 0, while selectItem builds follow-up
 * requests of 12 entries.
 */
package com.ralnenix.karaoke.tv.mine;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ralnenix.common.activity.base.ListPage;
import com.ralnenix.common.play.ugc.UgcPlayActivity;
import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.common.ui.widget.ItemsListener;
import com.ralnenix.common.ui.widget.ListDataSource;
import com.ralnenix.common.ui.widget.LoadStateListener;
import com.ralnenix.common.ui.widget.PageCallback;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.Logger;

import java.util.ArrayList;

/**
 * 排行榜详情列表
 */
public final class TopInfoPage extends ListPage implements ItemsListener, ListDataSource, PageCallback, LoadStateListener {

    public int rankId;
    public int topType;
    public int rankType;
    public String rankName;

    @Override
    public final String getPageUrl() {
        return "list";
    }

    @Override
    public final void onItemsReady(ArrayList arrayList, int index) {
        // rankType 1 rows are users. The id comes from "id", falls back to "userid", then to 0,
        // and the own-profile screen opens only when it matches the signed-in user. Example:
        // {"userid": 7} with no "id" gives 7.
        if (this.rankType == 1) {
            ApiJson info = (ApiJson) arrayList.get(index);
            if (AppConfig.debug) {
                Logger.log(" rankinfo index = " + index + " userInfo = " + info.toJsonString());
            }
            int i = info.hasKey("userid") ? info.getInt("userid") : 0;
            int j = info.hasKey("id") ? info.getInt("id") : i;
            if (j == AppConfig.getUserId(this.getActivity())) {
                MyProfileFragment.launch(this, j);
            } else {
                OtherUserProfileFragment.launch(this, j);
            }
        } else if (this.rankType == 0) {
            // rankType 0 passes the whole loaded list and the clicked index to the player, not
            // just the clicked entry.
            UgcPlayActivity.launch(this.getActivity(), this.listView.getItems(), index);
        } else if (this.rankType == 2 ) {
        	// rankType 2 opens a video list for the entry's id and name, which default to 0 and
        	// null when missing. Any other rankType does nothing on click.
        	ApiJson jsondata = (ApiJson)arrayList.get(index);
        	int id = jsondata.hasKey("id") ? jsondata.getInt("id") : 0;
        	String name = jsondata.hasKey("name") ? jsondata.getString("name") : null;
        	ActivityMvListActivity.open(this, id, name);
        }
    }

    @Override
    public final int getThemeId() {
    	return themeIndex + 4000;
    }

    @Override
    protected final void onInit() {
        super.onInit();
        this.listView.setPageCallback(this);
        this.listView.setLoadStateListener(this);
        this.listView.setItemClickListener(this);
        this.listView.setCanLoadMore(false);
        TextContainer textContainer = new TextContainer(this.getActivity());
        // The board name is drawn as a header above the list, and a shadow strip is pinned to the
        // bottom centre of the page.
        textContainer.setMarginsAndSize(180, 70, -2, -2);
        textContainer.setText(rankName);
        textContainer.setTextSizeAndColor(48, 0xFF96CFFF);
        pageView.addChild(textContainer);
        PlainContainer mask = new PlainContainer(getActivity());
        mask.setBackgroundResource2(R.drawable.karaoke_tv_shadow);
        mask.setMarginsAndSize(0, 0 , 1570, 104);
        mask.setBottomMargin(70);
        pageView.addChildWithRules(mask, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
    }

    @Override
    public final void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // Runs the page's shown handling as soon as it is created instead of waiting for a
        // separate call.
        this.onShown();
    }

    @Override
    public final int getListWidth() {
        return 380;
    }

    @Override
    public final int getListHeight() {
        return 285;
    }

    @Override
    public final ApiJson getCurrentItem() {

        ApiJson params = new ApiJson();
        params.putInt("id", this.rankId);
        params.putInt("start", 0);
        params.putInt("length", 320);
        params.putInt("type", this.rankType);

        return params;
    }

    @Override
    public final FocusableItemView createItemView() {
        // Types 1 and 2 share the user tile and type 0 uses the UGC tile. Any other value falls
        // back to WorkItemView.
        return this.rankType == 1 || this.rankType == 2? new UserRankItemView(getActivity())
        : (this.rankType == 0? new UgcRankItemView(this.getActivity()) : new WorkItemView(this.getActivity()));
    }

    @Override
    public final ApiJson selectItem(ArrayList arrayList) {
        ApiJson params = new ApiJson();
        params.putInt("id", rankId);
        // topType 1 pages by count: with 24 entries loaded, start is 24. topType 0 pages by id, so
        // start is the last entry's "id"; this reads the last element and needs a non-empty list.
        // Any other topType sends no start at all.
        if (this.topType == 1) {
            params.putInt("start", arrayList.size());
        } else if (this.topType == 0) {
            ApiJson info = (ApiJson) arrayList.get(arrayList.size() - 1);
            params.putInt("start", info.getInt("id"));
        }
        params.putInt("type", this.rankType);
        params.putInt("length", 12);

        return params;
    }

    @Override
    public final String getRootUrl() {
        return "/tian/top/topinfo.action";
    }

}
