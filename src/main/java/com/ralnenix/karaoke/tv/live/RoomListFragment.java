/*
 * A paged list page of room tiles loaded from the room list action. It sets RoomItemView as the
 * 380x285 item view and supplies each page's start and length. It adds a bottom shadow strip and a
 * centered progress bar. The bar is shown from isShowEnabled and hidden from isLoadFinished.
 */
package com.ralnenix.karaoke.tv.live;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralnenix.common.activity.base.ListPage;
import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;

import java.util.ArrayList;

public final class RoomListFragment extends ListPage
{
  ProgressBar loadingBar;

  @Override
  public final String getPageUrl()
  {
    return "list";
  }

  @Override
  public final ApiJson selectItem(ArrayList paramArrayList)
  {
    ApiJson localApiJson = new ApiJson();
    localApiJson.putInt("start", paramArrayList.size());
    // start is the number of rooms already loaded. length is 20 when that number minus one is
    // even, otherwise 21. For 20 loaded, 19 % 2 = 1 gives 21; for 41, 40 % 2 = 0 gives 20. For an
    // empty list, -1 % 2 is -1 in Java, which gives 21.
    localApiJson.putInt("length", (paramArrayList.size() - 1) % 2 == 0 ? 20 : 21);
    return localApiJson;
  }

  @Override
  public final int getThemeId()
  {
    // Theme ids for this page begin at 2002 plus the theme index.
    return this.themeIndex + 2002;
  }

  @Override
  protected final void onInit()
  {
    super.onInit();
    PlainContainer localPlainContainer = new PlainContainer(getActivity());
    localPlainContainer.setBackgroundResource2(R.drawable.karaoke_tv_shadow);
    localPlainContainer.setMarginsAndSize(0, 0, 1570, 104);
    localPlainContainer.setBottomMargin(70);
    this.pageView.addChildWithRules(localPlainContainer, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
    this.listView.setLoadStateListener(this);
    this.loadingBar = new ProgressBar(getActivity());
    this.loadingBar.setVisibility(View.GONE);
    // A 100-unit square scaled for the screen, centered in the page.
    int i = DisplayUtils.scaleSize(getActivity(), 100);
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(i, i);
    localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    this.pageView.attachViewWithParams(this.loadingBar, localLayoutParams);
  }

  @Override
  public final FocusableItemView createItemView()
  {
    return new RoomItemView(getActivity());
  }

  @Override
  public final String getRootUrl()
  {
    return "/tian/room/getRoomList.action";
  }

  /**
   * Reloads from the first page; does nothing before listView exists.
   */
  public final void onRefresh()
  {
    if (this.listView != null)
      this.listView.loadFirstPage();
  }

  @Override
  public final boolean isLoadFinished()
  {
    // Both load hooks only toggle the bar and always return true.
    this.loadingBar.setVisibility(View.GONE);
    return true;
  }

  @Override
  public final boolean isShowEnabled()
  {
    this.loadingBar.setVisibility(View.VISIBLE);
    return true;
  }

  @Override
  public final ApiJson getCurrentItem()
  {
    // The first window asks for rooms 0 through 239.
    ApiJson localApiJson = new ApiJson();
    localApiJson.putInt("start", 0);
    localApiJson.putInt("length", 240);
    return localApiJson;
  }

  @Override
  public final int getListWidth()
  {
    return 380;
  }

  @Override
  public final int getListHeight()
  {
    return 285;
  }
}
