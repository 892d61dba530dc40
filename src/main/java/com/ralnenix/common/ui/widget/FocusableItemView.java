/*
 * Abstract base for focusable item views. The constructor calls the subclass's initView with the
 * unscaled width and height, before any subclass field initializers have run. It then scales both
 * sizes to the screen and sets them on the content view as AbsListView layout params. createView
 * enables focus and sets the unfocused background, and each focus change swaps between the focused
 * and unfocused drawables through animateFocus. The public tag and index fields hold per-item
 * values.
 */
package com.ralnenix.common.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.DisplayUtils;

public abstract class FocusableItemView extends RelativeContainer
{
	public FocusableItemView(Context context, int width, int height)
	{
		super(context);
		this.initView(context, width, height);
		int h = height;
		int w = width;

		// sizes are given for a 1920-wide design and scaled to the screen width
		if (h >= 0)
			h = DisplayUtils.getScreenWidth(getContentView().getContext()) * h / 1920;
		if (w >= 0)
			w = DisplayUtils.getScreenWidth(getContentView().getContext()) * w / 1920;
		// Negative inputs such as MATCH_PARENT (-1) skip scaling and pass through unchanged. For
		// example, w=300 on a 1280-wide screen becomes 300*1280/1920 = 200. Multiplying before
		// dividing keeps the integer result from losing precision.
		AbsListView.LayoutParams p = new AbsListView.LayoutParams(w, h);
		getContentView().setLayoutParams(p);
	}

	protected abstract void initView(Context context, int w, int h);

	@Override
	protected final View createView(Context context)
	{
		view = super.createView(context);
		enableFocus();
		setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
		return view;
	}

	public void setItemData(Object item)
	{
		this.tag = item;
	}

	public int index;

	public void animateFocus(boolean focused)
	{
		if (focused)
		{
			setBackgroundResource2( R.drawable.karaoke_tv_focus);
		}
		else
		{
			setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
		}
	}

	public Object tag;

	public void setItemValue(Object value)
	{
		this.tag = value;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		super.onFocusChange(v, hasFocus);
		animateFocus(hasFocus);
	}
}
