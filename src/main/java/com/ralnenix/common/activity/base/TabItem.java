/*
 * A focusable tab label that belongs to a TabMenu and knows its position in it; setState swaps its
 * background for each ItemState.
 */
package com.ralnenix.common.activity.base;

import android.content.Context;

import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.tv.R;

public final class TabItem extends TextContainer
{
	final TabMenu menu;
	/**
	 * Position in the owning menu's tabs array, set by TabMenu and compared with TabMenu.selected.
	 */
	int index;

	public TabItem(TabMenu aMenu, Context context)
	{
		super(context);
		menu = aMenu;
		enableFocus();
	}

	public final void setState(ItemState state)
	{
		if (state == ItemState.NORMAL)
		{
			setBackgroundResource2(R.drawable.karaoke_tv_title_tm);
		}
		else if (state == ItemState.SELECT)
		{
			setBackgroundResource2(R.drawable.karaoke_tv_title_focus);
		}
		else
		{
			setBackgroundResource2(R.drawable.karaoke_tv_title_sk);
		}
	}
}
