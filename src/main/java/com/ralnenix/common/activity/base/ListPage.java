/*
 * Base page that shows a paged grid of items with a centred tip on top that offers a retry after a
 * failed load. onInit builds both, and the tip stays invisible until onTextLoaded reveals it.
 * hideOverlay runs when the page is shown and when the tip is clicked. It hides the tip again and
 * asks the grid to load if it is still empty.
 */
package com.ralnenix.common.activity.base;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.ralnenix.common.ui.DefaultTextView;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.ListDataSource;
import com.ralnenix.common.ui.widget.LoadStateListener;
import com.ralnenix.common.ui.widget.PagedGridView;
import com.ralnenix.common.ui.widget.TextListener;
import com.ralnenix.kalaok.util.FocusResult;

public abstract class ListPage extends PageFragment implements View.OnClickListener,
		FragmentCallback, ListDataSource, TextListener, LoadStateListener
{
	protected PagedGridView listView;
	protected TextContainer tipView;

	@Override public String getPageUrl()
	{
		return "list";
	}

	@Override protected void onInit()
	{
		super.onInit();

		// The page is the grid's data source, so subclasses provide the items; its size comes from
		// the overridable getListWidth and getListHeight.
		listView = new PagedGridView(getActivity(), this, getListWidth(), getListHeight());
		listView.setMarginsAndSize(0, 120, 1920, 680);
		listView.setColumns(getColumnCount());
		listView.setTextListener(this);
		pageView.addChild(listView);

		tipView = new DefaultTextView(getActivity());
		tipView.setMarginsAndSize(0, 0, -1, -1);
		tipView.setTextLayout(Gravity.CENTER, 50, -1);
		tipView.setText("数据加载失败，点击重新加载！");
		tipView.setClickListener(this);
		// Starts fully transparent, so the failure prompt is hidden until onTextLoaded sets alpha
		// to 1.
		tipView.setViewAlpha(0.0F);
		tipView.enableFocusAnimation();
		pageView.addChild(tipView);
	}

	public int getListWidth()
	{
		return 300;
	}

	public int getListHeight()
	{
		return 300;
	}

	protected int getColumnCount()
	{
		return 4;
	}

	/**
	 * Final, so subclasses cannot change it. A nested page defers to its parent; otherwise focus
	 * goes to the tip when the grid has no items, else to the grid, and that request's result is
	 * returned.
	 */
	@Override public final boolean handleBack()
	{
		if (parentFragment != null)
		{
			return parentFragment.handleBack();
		}
		else
		{
			return listView.isEmpty() ? tipView.requestFocusWithAnimation() : listView.requestFocusWithAnimation();
		}
	}

	@Override public FocusResult onLeft()
	{
		return listView.getFocusUpRule();
	}

	@Override public FocusResult onRight()
	{
		return listView.getFocusDownRule();
	}

	@Override public FocusResult onUp()
	{
		return listView.getFocusLeftRule();
	}

	@Override public FocusResult onDown()
	{
		return listView.getFocusRightRule();
	}

	@Override public final void onShown()
	{
		super.onShown();
		hideOverlay();
	}

	/**
	 * A click on the tip hides it and loads the first page again if the grid is still empty.
	 */
	@Override public void onClick(View view)
	{
		hideOverlay();
	}

	/**
	 * Makes the tip visible. Null or empty text keeps the current message, which at first is the
	 * load-failure prompt set in onInit.
	 */
	@Override public void onTextLoaded(String text)
	{
		tipView.setViewAlpha(1.0F);
		if (!TextUtils.isEmpty(text))
		{
			tipView.setText(text);
		}
	}

	/**
	 * The null checks make this do nothing for any view that onInit has not yet created.
	 */
	public void hideOverlay()
	{
		if (tipView != null)
		{
			tipView.setViewAlpha(0.0F);
		}
		if (listView != null)
		{
			listView.loadIfEmpty();
		}
	}

	/**
	 * Focuses the grid only when it holds at least one item, and returns false in every case.
	 */
	@Override public boolean isLoadFinished()
	{
		// 如果当前页面有值 才聚焦
		if (listView.getItems() != null && listView.getItems().size() > 0)
		{
			listView.requestFocusWithAnimation();
		}
		return false;
	}

	@Override public boolean isShowEnabled()
	{
		return false;
	}
}
