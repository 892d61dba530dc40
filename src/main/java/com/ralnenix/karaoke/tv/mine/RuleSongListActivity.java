/*
 * Lists the songs an activity restricts entries to, each with its download state, and keeps those
 * views current from the download service. Requests send only the activity id. parseItems turns
 * each reply record into a ProgramModel and keeps the models in ruleSongs, which visibleSongs
 * points to. Each item view created is recorded in adapterList so that any download callback can
 * refresh them all. The service listener added in onCreate is removed in onDestroy.
 */
package com.ralnenix.karaoke.tv.mine;

import android.os.Bundle;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.activity.base.LoadableListFragment;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.common.ui.widget.ItemParser;
import com.ralnenix.karaoke.tv.download.DownloadServiceClient;
import com.ralnenix.karaoke.tv.download.ServiceStateListener;
import com.ralnenix.karaoke.tv.mvlib.DownloadItemView;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.FocusResult;

import java.util.ArrayList;

public final class RuleSongListActivity extends LoadableListFragment implements ItemParser, ServiceStateListener {
    public int activityId;
    public String activityName;
    /**
     * This list instance is kept and refilled in place by each clearing parse.
     */
    protected ArrayList ruleSongs;
    /**
     * After a clearing parse this points to the same list as ruleSongs, and it is the list handed
     * to each item view.
     */
    protected ArrayList visibleSongs;
    /**
     * Every DownloadItemView made by createItemView goes here. The list is created in onCreate and
     * only grows.
     */
    ArrayList adapterList;

    public static void open(BaseFragment fragment, int id, String name) {
        RuleSongListActivity song_activity = new RuleSongListActivity();
        song_activity.activityId = id;
        song_activity.activityName = name;
        fragment.pushChild(song_activity);
    }

    @Override
    public final String getRootUrl() {
        return "/tian/activity/getRuleSongs.action";
    }

    @Override
    public final String getPageUrl() {
        return "list";
    }

    @Override
    public final ApiJson selectItem(ArrayList items) {
        // Further requests carry only the id, the same as getCurrentItem, with no start or length.
        ApiJson json = new ApiJson();
        json.putInt("id", activityId);
        return json;
    }

    @Override
    public final void onTextLoaded(String status) {
        // The status passed in is ignored, so an empty reply shows this fixed message.
        super.onTextLoaded("此活动没有作品限制");
    }

    @Override
    protected final void onInit() {
        super.onInit();
        this.contentList.setLoadStateListener(this);
        this.contentList.setParser(this);
        this.contentList.setMarginsAndSize(285, 86, 1350, -1);
        this.contentList.setBottomMargin(86);
        this.onShown();
    }

    @Override
    public final FocusableItemView createItemView() {
        DownloadItemView item = new DownloadItemView(this.getActivity());
        // Each view shares the visibleSongs list reference rather than a copy.
        item.setProgramList(this.visibleSongs);
        this.adapterList.add(item);
        return item;
    }

    @Override
    public final ArrayList parseItems(boolean clear, ApiJson[] json) {
        ArrayList newList = new ArrayList();
        for (int i = 0; i < json.length; i++) {
            ProgramModel model = new ProgramModel();
            // Records with up_type 1 or 3 go through updateFromSongJson. Records with any other
            // up_type, or none, go through updateFromJson.
            if (json[i].hasKey("up_type") && (json[i].getInt("up_type") == 1 || json[i].getInt("up_type") == 3)) {
                model.updateFromSongJson(json[i]);
            } else {
                model.updateFromJson(json[i]);
            }
            newList.add(model);
        }
        // Only a clearing parse changes the kept list. When clear is false, the newly parsed
        // models are dropped and the current visibleSongs is returned.
        if (clear) {
            if (this.ruleSongs == null) {
                this.ruleSongs = new ArrayList();
                this.visibleSongs = this.ruleSongs;
            }
            // Clearing and refilling keeps the same instance that item views already hold; for
            // example, a reply of 12 records leaves exactly 12 models in it.
            this.ruleSongs.clear();
            this.ruleSongs.addAll(newList);
            this.visibleSongs = this.ruleSongs;
        }
        return this.visibleSongs;
    }

    @Override
    public final FocusResult onLeft() {
        return super.onLeft();
    }

    @Override
    public final FocusResult onRight() {
        // Right returns hasFocus whether or not the list is focused.
        return this.contentList.isFocused() ? FocusResult.hasFocus : FocusResult.hasFocus;
    }

    @Override
    public final FocusResult onUp() {
        // Up and down are handed to the list's left and right focus rules.
        return this.contentList.getFocusLeftRule();
    }

    @Override
    public final FocusResult onDown() {
        return this.contentList.getFocusRightRule();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.adapterList = new ArrayList();
        // This fragment registers itself as a listener on the DownloadServiceClient singleton
        // until it is destroyed.
        DownloadServiceClient.getInstance(this.getActivity()).addListener(this);
    }

    @Override
    public final void onDestroy() {
        // The listener is removed before super.onDestroy, so later download callbacks no longer
        // reach this fragment.
        DownloadServiceClient.getInstance(this.getActivity()).removeListener(this);
        super.onDestroy();
    }

    @Override
    public final ApiJson getCurrentItem() {
        ApiJson json = new ApiJson();
        json.putInt("id", activityId);
        return json;
    }

    // Refreshes the download state shown by every item view created so far
    @Override
    public final void onDownloadsUpdated() {
        for (int i = 0; i < this.adapterList.size(); i++) {
            DownloadItemView view = (DownloadItemView) this.adapterList.get(i);
            // Each view is re-bound to the item stored in its own tag, which redraws it without
            // changing which item it shows.
            view.setItemValue(view.tag);
        }
    }

    // A song added to or removed from the downloads also triggers a full refresh of the item views.
    @Override
    public final void onDownloadStateChanged() {
        this.onDownloadsUpdated();
    }

    @Override
    public final void onDownloadProgressChanged() {
        this.onDownloadsUpdated();
    }
}
