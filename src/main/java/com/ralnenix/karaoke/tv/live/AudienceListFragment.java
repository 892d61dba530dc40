/*
 * Shows a paged list of the room's audience and serves as that list's data source, item parser and
 * load-state listener. The LoadMoreListView asks getCurrentItem and selectItem for request
 * parameters and sends them to getRootUrl. It then passes each returned array to parseItems, which
 * turns every element into a MicHotusersModel. The room id, mic mode and list type setters should
 * run before reloadUserList or createItemView, because both read those fields. refresh bypasses
 * the network and feeds already-fetched JSON text straight into the list. The fragment registers
 * with GiftManager in onCreate and unregisters in onDestroy.
 */
package com.ralnenix.karaoke.tv.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.common.ui.widget.ItemParser;
import com.ralnenix.common.ui.widget.ListDataSource;
import com.ralnenix.common.ui.widget.LoadMoreListView;
import com.ralnenix.common.ui.widget.LoadStateListener;
import com.ralnenix.karaoke.tv.gift.GiftManager;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DebugConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;
import com.ralnenix.kalaok.util.Logger;
import com.ralnenix.kroom.engine.RoomProxyEngine;
import com.ralnenix.kroom.model.MicHotusersModel;

import java.util.ArrayList;

public final class AudienceListFragment extends BaseFragment implements ListDataSource, ItemParser, LoadStateListener {
    LoadMoreListView listView;
    ProgressBar loadingBar;
    public UserListListener listener;
    /**
     * Holds the models from the latest parseItems call; the same instance is cleared and returned
     * every time rather than a new list.
     */
    private ArrayList userList;
    private boolean micMode;
    /**
     * Defaults to 0 and is sent as the "id" request parameter by both getCurrentItem and
     * selectItem.
     */
    private int roomId;
    private int listType;

    public AudienceListFragment() {
        this.userList = new ArrayList();
        this.roomId = 0;
    }

    @Override
    public final ArrayList parseItems(final boolean clear, final ApiJson[] array) {
        final int length = array.length;
        this.userList.clear();
        for (int i = 0; i < length; ++i) {
            final MicHotusersModel user = new MicHotusersModel();
            user.parseFrom(this.getActivity(), array[i]);
            if (DebugConfig.DEBUG) {
                Logger.log("data[i]--------------" + array[i].toJsonString());
            }
            this.userList.add(user);
        }
        return this.userList;
    }

    public final void setRoomId(final int roomId) {
        this.roomId = roomId;
    }

    public final void setListener(final UserListListener listener) {
        this.listener = listener;
    }

    /**
     * Wraps the given text in an ApiJson and pushes it into the list under the tag "load", after
     * resetting the page url, so the list shows data fetched elsewhere.
     */
    public final void refresh(final String jsonString) {
        final ApiJson json = new ApiJson(jsonString);
        this.listView.setPageUrl(this.getPageUrl());
        this.listView.putObject(json, "load");
    }

    public final void setListType(final int listType) {
        this.listType = listType;
    }

    public final void setMicMode(final boolean micMode) {
        this.micMode = micMode;
    }

    @Override
    protected final void onInit() {
        super.onInit();
        // listView and loadingBar exist only after onInit, and refresh, reloadUserList, onUp and
        // the load-state callbacks all use them.
        this.listView = new LoadMoreListView(this.getActivity(), this);
        this.listView.setWidthClearMargins(this.screenWidth);
        this.listView.setParser(this);
        this.listView.setLoadStateListener(this);
        this.pageView.addChild(this.listView);
        (this.loadingBar = new ProgressBar(this.getActivity())).setVisibility(View.GONE);
        final int b = DisplayUtils.scaleSize(this.getActivity(), 100);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(b, b);
        // The 100-unit square spinner sits centred.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.pageView.attachViewWithParams(this.loadingBar, layoutParams);
    }

    @Override
    public final String getPageUrl() {
        return "list";
    }

    @Override
    public final ApiJson selectItem(final ArrayList list) {
        final ApiJson params = new ApiJson();
        params.putInt("start", list.size());
        params.putInt("id", this.roomId);
        params.putInt("length", 30);
        return params;
    }

    @Override
    public final FocusableItemView createItemView() {
        // Each view copies roomId, micMode and listType when it is created, so later setter calls
        // do not reach views that already exist.
        final MicUserView itemView = new MicUserView(this.getActivity(), this.screenWidth);
        itemView.setIndex(this.roomId);
        itemView.setHighlighted(this.micMode);
        itemView.setPosition(this.listType);
        itemView.owner = this;
        return itemView;
    }

    @Override
    public final String getRootUrl() {
        return "/tian/room/getAudienceUserList.action";
    }

    @Override
    public final FocusResult onUp() {
        // While the list holds focus, moving up follows the list's left-focus rule instead of the
        // base handling.
        if (this.listView.isFocused()) {
            return this.listView.getFocusLeftRule();
        }
        return super.onUp();
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        GiftManager.getInstance().register(this);
        super.popupShown = true;
    }

    @Override
    public final void onDestroy() {
        GiftManager.getInstance().unregister(this);
        super.onDestroy();
    }

    public final void reloadUserList() {
        // In mic mode the list is filled through RoomProxyEngine.getUserList instead of this
        // fragment's paging; otherwise the first page is requested with start 0.
        this.listView.animateFocus(this.micMode);
        if (this.micMode) {
            RoomProxyEngine.getUserList();
        } else {
            this.listView.loadFirstPage();
        }
    }

    @Override
    public final boolean isLoadFinished() {
        // This hides the spinner and isShowEnabled shows it; both callbacks always report true.
        this.loadingBar.setVisibility(View.GONE);
        return true;
    }

    @Override
    public final boolean isShowEnabled() {
        this.loadingBar.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public final ApiJson getCurrentItem() {
        final ApiJson params = new ApiJson();
        params.putInt("start", 0);
        params.putInt("id", this.roomId);
        params.putInt("length", 30);
        return params;
    }
}
