/*
 * Lists programs page by page in DownloadItemView rows, filters them by text, and keeps each row's
 * download status current. Pages arrive through parseItems, which builds ProgramModel objects and
 * keeps all of them in itemList. pendingItems is what the list shows: either itemList itself or a
 * filtered copy made by onTextChanged. onCreate must run before any row is created or any filter
 * applied, because it sets itemViews, emptyView and the download listener; onDestroy removes that
 * listener. Each download state or progress event rebinds every created row through setItemValue.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.os.Bundle;

import com.ralnenix.common.activity.base.PagedListFragment;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.common.ui.widget.ItemParser;
import com.ralnenix.common.ui.widget.LoadStateListener;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.karaoke.tv.download.DownloadServiceClient;
import com.ralnenix.karaoke.tv.download.ServiceStateListener;

import java.util.ArrayList;

public class ProgramListFragment extends PagedListFragment implements ItemParser, LoadStateListener, ServiceStateListener {
    public int pageIndex;
    /**
     * Every row made by createItemView, in creation order. It only grows, so rows are rebound even
     * when they are off screen.
     */
    public ArrayList itemViews;
    protected TextContainer emptyView;

    public ProgramListFragment() {
        super();
        this.pageIndex = 0;
    }

    protected void refreshPanels() {
        // Reloads the list from its first page through contentList.
        this.contentList.loadFirstPage();
    }

    @Override
    public String getPageUrl() {
        return null;
    }

    @Override
    public final ArrayList parseItems(boolean first, ApiJson[] items) {
        ArrayList arrayList = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            ProgramModel program = new ProgramModel();
            // Items whose up_type is 1 or 3 go to updateFromSongJson. All others, including items
            // without up_type, go to updateFromJson.
            if (items[i].hasKey("up_type") && (items[i].getInt("up_type") == 1
                    || items[i].getInt("up_type") == 3)) {
                program.updateFromSongJson(items[i]);
            } else {
                program.updateFromJson(items[i]);
            }
            arrayList.add(program);
        }
        // The first page replaces itemList; later pages append the parsed items to it and return
        // only them, as the list view adds them to its own.
        if (first) {
            if (this.itemList == null) {
                this.itemList = new ArrayList();
            }
            this.itemList.clear();
            this.itemList.addAll(arrayList);
            this.pendingItems = this.itemList;
        } else {
            if (this.itemList == null) {
                this.itemList = new ArrayList();
            }
            this.itemList.addAll(arrayList);
            this.pendingItems = this.itemList;
            return arrayList;
        }
        return this.pendingItems;
    }

    @Override
    public final void onTextChanged(String filter) {
        // Always a new list, so itemList stays whole and widening the filter brings items back.
        this.pendingItems = new ArrayList();
        for (int i = 0; this.itemList != null && i < this.itemList.size(); i++) {
            ProgramModel model = (ProgramModel) this.itemList.get(i);
            // Case-sensitive substring match on filterKey or name. An empty filter matches every
            // item with a non-null filterKey or name, and a null filter throws from contains once
            // a non-null field is tested.
            if ((model.filterKey != null && model.filterKey.contains(filter))
                    || (model.name != null && model.name.contains(filter))) {
                this.pendingItems.add(model);
            }
        }
        // emptyView is shown only when nothing matched.
        if (pendingItems.size() <= 0) {
            this.emptyView.setVisible(true);
        }
        if (pendingItems.size() > 0) {
            this.emptyView.setVisible(false);
        }
        this.contentList.setItems(this.pendingItems);
    }

    /**
     * Replaces itemList's contents in place and shows the list unfiltered. pendingItems then
     * points at that same list, so any earlier filter is dropped.
     */
    public final void setPrograms(ArrayList newPrograms) {
        if (this.itemList == null) {
            itemList = new ArrayList();
        }
        if (this.itemList != null && this.itemList.size() > 0) {
            this.itemList.clear();
        }
        this.itemList.addAll(newPrograms);
        this.pendingItems = this.itemList;
        this.contentList.setItems(this.pendingItems);
    }

    @Override
    public FocusableItemView createItemView() {
        DownloadItemView itemView = new DownloadItemView(getActivity());
        // Each row gets pendingItems by reference when it is created. A later onTextChanged swaps
        // in a new list that existing rows do not see.
        itemView.setProgramList(pendingItems);
        // Kept so onDownloadsUpdated can rebind every created row.
        this.itemViews.add(itemView);
        return itemView;
    }

    @Override
    public String getRootUrl() {
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.contentList.setParser(this);
        this.contentList.setLoadStateListener(this);
        this.itemViews = new ArrayList();
        // Registered here and removed in onDestroy, so updates stop reaching the rows once the
        // fragment is destroyed.
        DownloadServiceClient.getInstance(getActivity()).addListener(this);
        this.emptyView = new TextContainer(getActivity());
        this.emptyView.setMarginsAndSize(370, 480, -2, -2);
        this.emptyView.setTextLayout(17, 40, 0xFFFFFFFF);
        this.emptyView.setText("非常抱歉，没有检索到你要搜索的内容!");
        this.emptyView.setVisible(false);
        this.pageView.addChild(this.emptyView);
    }

    @Override
    public void onDestroy() {
        DownloadServiceClient.getInstance(getActivity()).removeListener(this);
        super.onDestroy();
    }

    // 刷新所有条目的下载状态
    @Override
    public final void onDownloadsUpdated() {
        for (int i = 0; i < this.itemViews.size(); i++) {
            DownloadItemView downloadItemView = (DownloadItemView) this.itemViews.get(i);
            downloadItemView.setItemValue(downloadItemView.tag);
        }
    }

    @Override
    public void onDownloadStateChanged() {
        onDownloadsUpdated();
    }

    @Override
    public void onDownloadProgressChanged() {
        // Progress events take the same full pass as state changes, so every progress tick rebinds
        // every created row.
        onDownloadsUpdated();
    }
}
