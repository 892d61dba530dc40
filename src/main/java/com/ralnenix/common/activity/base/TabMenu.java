/*
 * A horizontal row of tabs plus a right-aligned logo, with titles chosen from the AppConfig live
 * and activity flags. Focus events on the tabs drive selection: onChanged tracks the selected
 * index, sets each tab's state and reports new selections to the TabMenuListener. A click on any
 * tab reports a confirmation instead. The up and down focus rules move focus one tab back or
 * forward, and selection follows through onChanged.
 */
package com.ralnenix.common.activity.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.ToggleListener;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.FocusResult;

public final class TabMenu extends RelativeContainer implements View.OnClickListener, ToggleListener
{
	/**
	 * Starts on the second title; requestFocusWithAnimation sends focus back to this tab.
	 */
	public int selected = 1;
	TabItem[] tabs;
	TabMenuListener listener;
	PlainContainer logo;

	public TabMenu(Context context)
	{
		super(context);
		String[] titles;
		// hasLiveTab wins: its list also includes the activity tab, whatever hasActivityTab says.
		if (AppConfig.hasLiveTab)
		{
			titles = new String[] {"搜索", "点歌台",
			"已点歌曲", "现场", "排行榜", "活动", "我的主页", "设置"
			};
		}
		else if (AppConfig.hasActivityTab)
		{
			titles = new String[] {"搜索", "点歌台",
			"已点歌曲", "排行榜", "活动", "我的主页", "设置"
			};
		}
		else
		{
			titles = new String[] {"搜索", "点歌台",
			"已点歌曲", "排行榜", "我的主页", "设置"
			};
		}
		tabs = new TabItem[titles.length];

		for (int i = 0; i < tabs.length; i++)
		{
			tabs[i] = new TabItem(this, getContentView().getContext());
			// Tabs sit side by side, 180 wide after a 120 offset; for example the third tab (i =
			// 2) starts at 120 + 2 × 180 = 480.
			tabs[i].setMarginsAndSize(120 + i * 180, 0, 180, 98);
			tabs[i].setClickListener(this);
			tabs[i].setFocusListener(this);
			tabs[i].index = i;
			tabs[i].setTextLayout(Gravity.CENTER, 36, -1);
			tabs[i].setText(titles[i]);
			tabs[i].setBackgroundResource2(R.drawable.karaoke_tv_title_tm);
			addChild(tabs[i]);
		}

		// Logo
		logo = new PlainContainer(context);
		logo.setBackgroundResource2(R.drawable.karaoke_tv_logo);
		logo.setMarginsAndSize(0, 0, 194, 60);
		logo.setRightMargin(46);
		addChildWithRules(logo, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);
	}

	private void focusTab(int index)
	{
		tabs[index].requestFocusWithAnimation();
	}

	public final void setListener(TabMenuListener aListener)
	{
		listener = aListener;
	}

	// ToggleListener
	@Override public final void onChanged(UiComponent view, boolean hasFocus)
	{
		// In this class only the tabs register this as focus listener, so the cast holds for them.
		TabItem item = (TabItem) view;
		if (hasFocus)
		{
			// Refocusing the selected tab reports nothing; a different tab resets the old one to
			// NORMAL and reports the new index.
			if (selected != item.index)
			{
				tabs[selected].setState(ItemState.NORMAL);
				if (listener != null) listener.onTabSelected(item.index);
			}
			selected = item.index;
			item.setState(ItemState.FOCUS);
		}
		else if (selected == item.index)
		{
			item.setState(ItemState.SELECT);
		}

		focused = hasFocus;
	}

	@Override public final boolean requestFocusWithAnimation()
	{
		focusTab(selected);
		return true;
	}

	@Override public final void onClick(View view)
	{
		for (int i = 0; i < tabs.length; i++)
		{
			// Clicks arrive as Android views, so they are matched against each tab's content view;
			// other views are ignored.
			if (view == tabs[i].getContentView())
			{
				if (listener != null) listener.onTabConfirmed();
				break;
			}
		}
	}


	@Override public final FocusResult getFocusUpRule()
	{
		if (selected > 0)
		{
			// Moving focus triggers onChanged, which updates selected; at the first tab the
			// container's own rule decides.
			focusTab(selected - 1);
			return FocusResult.hasFocus;
		}
		return super.getFocusUpRule();
	}

	@Override public final FocusResult getFocusDownRule()
	{
		if (selected < tabs.length - 1)
		{
			focusTab(selected + 1);
			return FocusResult.hasFocus;
		}
		return super.getFocusDownRule();
	}
}
