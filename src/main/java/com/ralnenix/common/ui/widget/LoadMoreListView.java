/*
 * Paged list view that pulls JSON pages through a lazily built PagedDataLoader and receives the
 * results through the ViewCallback methods putObject and putString. loadFirstPage and refreshPivot
 * both go through startLoading, which builds the loader once from the data source's root and page
 * URLs and shows the loading dialog; they then call onInit or onRelease. putObject takes the item
 * array keyed by pageUrl and parses it. It replaces the items for results tagged "load" and
 * appends them otherwise, while empty arrays go to the text or empty listener. stopPivot drops the
 * loader, so the next load rebuilds it.
 */
package com.ralnenix.common.ui.widget;

import android.content.Context;

import com.ralnenix.common.ui.ItemClickListener;
import com.ralnenix.kalaok.pivot.PagedDataLoader;
import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.tv.widget.LoadingDialog;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DebugConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;
import com.ralnenix.kalaok.util.Logger;

import java.util.ArrayList;

/**
 * 處理item分頁
 * 
 */
public class LoadMoreListView extends ItemListView implements ItemClickListener, ViewCallback
{
	PageCallback pageCallback;
	private PagedDataLoader pivotLoader;
	ItemParser parser;
	String pageUrl;
	TextListener textListener;
	EmptyListener emptyListener;
	LoadStateListener loadStateListener;

	public LoadMoreListView(Context context, ListDataSource dataSource)
	{
		super(context, dataSource);
		this.loadingDialog=new LoadingDialog(context);
	}

	/**
	 * 獲取第一頁數據
	 */
	public final void loadFirstPage()
	{
		startLoading();
		pivotLoader.onInit();
	}
	
	public final void loadIfEmpty()
	{
		if(items==null||items.size()==0)
		{
			loadFirstPage();//如果上一次加載失敗，這便會重試
		}
	}

	public final void refreshPivot()
	{
		startLoading();
		pivotLoader.onRelease();//這實際上是加載下一頁
	}

	/**
	 * Loader setup and the pageUrl read run only while pivotLoader is null. A setPageUrl call made
	 * before this point is overwritten by getPageUrl, and a later one holds until stopPivot is
	 * followed by another load.
	 */
	private void startLoading()
	{
		if (pivotLoader == null)
		{
			pivotLoader = new PagedDataLoader(this.getContentView().getContext());
			pivotLoader.setCallback(this);
			String params =((ListDataSource) this.itemViewFactory).getRootUrl();
			pageUrl = null;
			pageUrl = ((ListDataSource) this.itemViewFactory).getPageUrl();
			pivotLoader.setParams(params, "");
		}
		if(this.loadStateListener==null||!this.loadStateListener.isShowEnabled())
		{
			loadingDialog.show();
		}
	}

	/**
	 * Calls cancelLoad and drops the loader; the next loadFirstPage or refreshPivot builds a fresh
	 * one and rereads both URLs.
	 */
	public final void stopPivot()
	{
		if (pivotLoader != null)
		{
			pivotLoader.cancelLoad();
			pivotLoader = null;
		}
	}
	public final void setParser(ItemParser parser)
	{
		this.parser = parser;
	}

	public final void setCanLoadMore(boolean enabled)
	{
		this.canLoadMore=enabled;
	}
	public final void setPageCallback(PageCallback pageCallback)
	{
		this.pageCallback=pageCallback;
	}
	public final void setTextListener(TextListener textListener)
	{
		this.textListener=textListener;
	}
	public final void setEmptyListener(EmptyListener emptyListener)
	{
		this.emptyListener=emptyListener;
	}
	public final void setLoadStateListener(LoadStateListener listener)
	{
		this.loadStateListener=listener;
	}
	@Override
	public final void putObject(Object data, String tag)
	{
		// data must be an ApiJson; anything else throws ClassCastException.
		ApiJson resultJson = (ApiJson) data;
		// pageUrl serves as the JSON key of the item array; a missing array returns early after
		// closing the loading dialog.
		ApiJson[] apijsons = resultJson.getObjectArray(pageUrl);
		if (null == apijsons)
		{
			if(this.loadStateListener==null||!this.loadStateListener.isLoadFinished())
			{
				loadingDialog.dismiss();
			}
			return;
		}
		ArrayList list;
		// With a parser, clear is true only for "load" results; without one, each ApiJson becomes
		// an item as it is. For example, 3 objects tagged "load" replace the list, while the same
		// 3 under any other tag are appended.
		if(apijsons.length>0)
		{
		 if (this.parser != null)
		{
		 list = parser.parseItems("load".equals(tag), apijsons);
		}
		else
		{
		 list=new ArrayList();
		for(int i=0;i<apijsons.length;i++)
		{
			list.add(apijsons[i]);
		}
		}
		 if ("load".equals(tag)) // 刷新
		{
			this.setItems(list);
		}
		else
		{
			this.addItems(list);
		} 
		}
		else
		{
			// An empty array tagged "load" hands the text listener the response's "text" value, or
			// "" when that key is absent. Under any other tag it calls the empty listener, or
			// shows a toast when none is set.
			if("load".equals(tag))
			{
				if(this.textListener!=null)
				{
					String text = resultJson.hasKey("text") ? resultJson.getString("text") : "";
					this.textListener.onTextLoaded(text);
				}
			}
			else
			{
				if(this.emptyListener!=null)
				{
					this.emptyListener.onEmpty();
				}
				else
				{
			 DisplayUtils.showToast(getContentView().getContext(), "没有更多新内容");
				}
			}
		} 
		// The dialog is not dismissed while a LoadStateListener reports isLoadFinished true;
		// without a listener it is always dismissed.
		if(this.loadStateListener==null||!this.loadStateListener.isLoadFinished())
		{
			loadingDialog.dismiss();
		}
	}
	public final void setPageUrl(String pageUrl)
	{
		this.pageUrl=pageUrl;
	}
	@Override
	public final void putString(String str, String tag)
	{
		// A plain-string result reaches the text listener only when tagged "load", and the dialog
		// follows the same dismiss rule as putObject.
		if("load".equals(tag))
		{
			if(this.textListener!=null)
			{
				this.textListener.onTextLoaded(str);
			}
		}
		if(this.loadStateListener==null||!this.loadStateListener.isLoadFinished())
		{
			loadingDialog.dismiss();
		}
	}

	/**
	 * Off by default; when true, pressing right on the last item requests the next page.
	 */
	boolean canLoadMore =false;
	
	@Override
	public final void reset()
	{
		
	}
	/**
	 * getParams and getHeaders both cast itemViewFactory to ListDataSource, so a factory of
	 * another type throws ClassCastException.
	 */
	@Override
	public final ApiJson getParams()
	{
		if(itemViewFactory!=null)
		{
		return ((ListDataSource)itemViewFactory).getCurrentItem();
		}
		return null;
	}
	boolean loadFinished;
	public final void animateFocus(boolean focused)
	{
		this.loadFinished=focused;
	}
	@Override
	public final ApiJson getHeaders()
	{
		if(itemViewFactory!=null)
		{
		return ((ListDataSource)itemViewFactory).selectItem(items);
		}
		else
		{
		return null;
		}
	}
	/**
	 * Set to the final index whenever right is pressed on the last item.
	 */
	public int lastIndex = 0;//获取上次选中的位置
	LoadingDialog loadingDialog;
	@Override
	public FocusResult getFocusLeftRule()
	{
		if(DebugConfig.DEBUG)
		Logger.logWithTag("focusIndex", "onKeyUp--" + selectedIndex);
		return super.getFocusLeftRule();
	}
	@Override
	public FocusResult getFocusRightRule()
	{
		if(DebugConfig.DEBUG)
		{
		Logger.log("onKeyDown--" + selectedIndex);
		Logger.log(" list.size() - 1=" + (items.size() - 1));
		}
		// On the last item the right key is always consumed (hasFocus), and the next page is
		// requested only if canLoadMore is set. For example, with 10 items, selectedIndex 9 lands
		// here. items must be non-null when this runs.
		if (selectedIndex == (items.size() - 1))
		{
			lastIndex = items.size() - 1;
			if (canLoadMore)
			{
				if(DebugConfig.DEBUG)
			Logger.log("canLoadMore--");
				refreshPivot();
			}
			return FocusResult.hasFocus;
		}
		return super.getFocusRightRule();

	}
}
