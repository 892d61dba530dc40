/*
 * Grid of items split into horizontal pages of columns×rows cells. The pages sit on a ScrollPanel
 * that moves one page at a time, with arrow indicators at both sides. Each page is a PageItemGroup
 * in pages, and its pageOffset is the previous page's offset plus that page's capacity. Only the
 * current page and its neighbours are laid out, and pages two steps away are recycled as focus
 * moves. Focus rules delegate to the current page, which crosses pages through focusNext or
 * focusPrevious. setItems tears down all pages and item views before the base class installs the
 * new list.
 */
package com.ralnenix.common.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.LayoutCallback;
import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.ScrollPanel;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.FocusResult;
import com.ralnenix.kalaok.util.Logger;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public final class PagedGridView extends LoadMoreListView implements LayoutCallback
{
	RelativeContainer container;
    protected ScrollPanel scrollPanel;
    ItemsListener itemListener;
    
    int columns=3;//每行列數
    int rows=2;//每頁行數
    /**
     * Index of the page currently shown; every focus rule reads pages at this index.
     */
    int currentIndex=0;
    int pageWidth;
    int pageHeight;
    int scrollPosition;
    
    /**
     * Raised by onDataChanged; while true, getFocusDownRule consumes down without moving.
     */
    boolean pendingScroll;
    PlainContainer prevButton;
    PlainContainer nextButton;
    
    /**
     * container is assigned only in createView, so it must exist before the arrow buttons are
     * added below.
     */
    public PagedGridView(Context context, ListDataSource factory,int paged_width,int paged_height) {
    	super(context, factory);
    	
    	pageWidth=paged_width;
    	pageHeight=paged_height;
		
    	this.scrollPosition=0;
    	this. pages = new ArrayList();
    	itemViews=new ArrayList();
    	
    	
    	prevButton=new PlainContainer(context);
    	prevButton.setBackgroundResource2(R.drawable.karaoke_tv_left);
    	prevButton.setMarginsAndSize(46, 0,  46-3, 64);
    	prevButton.setVisibility2(View.INVISIBLE);
    	container.addChildWithGravity(prevButton, RelativeLayout.CENTER_VERTICAL);
    	
    	nextButton=new PlainContainer(context);
    	nextButton.setBackgroundResource2(R.drawable.karaoke_tv_right);
    	nextButton.setMarginsAndSize(0, 0,  46-3, 64);
    	nextButton.setRightMargin(46);
    	nextButton.setVisibility2(View.INVISIBLE);
    	container.addChildWithRules(nextButton, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT);
    }
	/**
	 * The right arrow shows while a later page exists, and the left arrow while past page 0. With
	 * 3 pages, index 1 shows both arrows and index 2 shows only the left one.
	 */
	private void updateArrows()
	{
		if(this.currentIndex<pages.size()-1)
		{
			nextButton.setVisible(true);
		}
		else
		{
			nextButton.setVisibility2(View.INVISIBLE);
		}
    	
    	if(this.currentIndex>0)
    	{
    		prevButton.setVisible(true);
    	}
    	else
    	{
    		prevButton.setVisibility2(View.INVISIBLE);
    	}
	}
	protected ArrayList pages ;
	private void recyclePage(int pageIndex)
	{
		PageItemGroup pig=(PageItemGroup) this.pages.get(pageIndex);
		pig.recycleItems();
	}
	/**
	 * Offsets chain from page pageIndex-1, so pageIndex must be at most pages.size(). If each
	 * getCapacity() is 6, page 2 starts at 12. Existing pages get their offset recomputed on every
	 * call.
	 */
	private PageItemGroup getOrCreatePage(int pageIndex)
	{
		int pageOffset=0;
		if(pageIndex>0)
		{
			PageItemGroup lastPage = (PageItemGroup) this.pages.get(pageIndex - 1);
			pageOffset = lastPage.pageOffset+lastPage.getCapacity();
		}
		PageItemGroup pig;
		if(pageIndex>=this.pages.size())
		{
			pig=new PageItemGroup(this,pageIndex);
			pig.setPageIndex(pageIndex);
			this.pages.add(pig);
		}
		else
		{
			pig=(PageItemGroup) this.pages.get(pageIndex);
		}
		pig.pageOffset=pageOffset;
		return pig;
	}
    ArrayList itemViews;
	
	
	@Override
	public final FocusResult getFocusLeftRule()
	{
		// All four direction rules return noFocus for a null or empty list and otherwise delegate
		// to the current page.
		return this.items == null || items.size() == 0 ? FocusResult.noFocus
				: ((PageItemGroup) this.pages.get(this.currentIndex)).moveLeft();
	}
	public final void setColumns(int columns)
	{
		this.columns=columns;
	}

	@Override
	public final FocusResult getFocusRightRule()
	{
		return this.items == null || items.size() == 0 ? FocusResult.noFocus
				: ((PageItemGroup) this.pages.get(this.currentIndex)).moveRight();
	}

	/**
	 * Moves to page index+1, focusing newIndex there, and scrolls to that page's width multiple.
	 * It then recycles page index-1 and lays out the page after the new one. For example, index 2
	 * moves to page 3, recycles page 1 and prepares page 4 if it exists. On the last page it
	 * requests more data only when canLoadMore is set. The key is consumed either way.
	 */
	public final FocusResult focusNext(int index, int newIndex)
	{
		if (index < this.pages.size() - 1) // 还没到最后页
		{
			int next=index+1;
			((PageItemGroup) this.pages.get(next)).
			  focusItem(true, newIndex);
			  this.currentIndex = next;
			this.scrollPanel.scrollToDesign(this.currentIndex*getWidthUnits());
			if(next>1)
			{
				this.recyclePage(next-2);
			}
			if(next<this.pages.size()-1)
			{
				this.getOrCreatePage(next+1).layoutItems(true);//准备下一页
			}
		}
		else if(this.canLoadMore)
		{
			this.refreshPivot();//同事加载下页
		}
		updateArrows();
		return FocusResult.hasFocus;
	}

	/**
	 * Mirror of focusNext. From index 3 it focuses page 2, recycles page 4 when more than 4 pages
	 * exist, and lays out page 1. At index 0 nothing moves, but the key is still consumed.
	 */
	public final FocusResult focusPrevious(int index, int newIndex)
	{
		if (index > 0)
		{
			int prev = index - 1;
			PageItemGroup pi = (PageItemGroup) this.pages.get(prev);
			pi.focusItem(false, newIndex);
			this.currentIndex = prev;
	
			this.scrollPanel.scrollToDesign(this.currentIndex*getWidthUnits());
			if(prev<this.pages.size()-2)
			{
				this.recyclePage(prev+2);
			}
			if(prev>0)
			{
				this.getOrCreatePage(prev-1).layoutItems(true);//准备上一页
			}
		}
		updateArrows();
		return FocusResult.hasFocus;
	}

	/**
	 * Fills the current page if it has spare capacity, then lays out the pages after it, starting
	 * at the first item past it. For example, an offset of 6 plus 4 items gives 10. Then
	 * pendingScroll is raised and a PageRefreshTask is posted to run 20 ms later.
	 */
	@Override
	protected final void onDataChanged()
	{
		PageItemGroup qpi = ((PageItemGroup) this.pages.get(this.currentIndex));
		if(qpi.pageItemCount < qpi.getCapacity())
		{
			qpi.layoutItems(false);
		}
		int index=this.currentIndex+1;
		int pellSize = qpi.pageOffset+qpi.pageItemCount;
		this.layoutItems(index, pellSize);
		pendingScroll=true;
		getContentView().postDelayed(new PageRefreshTask(this), 20);
	}
	/**
	 * Walks pages from currentPage while the next start index stays inside items, creating pages
	 * as needed. Only pages within one of currentIndex get layoutItems(true). i jumps to each
	 * page's end, so getCapacity must be positive or the loop never advances. With 20 items at
	 * capacity 6, pages 1 to 3 start at 6, 12 and 18, and the loop stops at 24.
	 */
	public final void layoutItems(int currentPage, int itemOffset)
	{
		for(int i=itemOffset;i<=items.size()-1;)
		{

			PageItemGroup pig=this.getOrCreatePage(currentPage);
			if(currentPage>=this.currentIndex-1&&currentPage<=this.currentIndex+1)
			{
				pig.layoutItems(true);
			}
			
			i = pig.pageOffset + pig.getCapacity();
			currentPage++;
		}
		updateArrows();
	}
	public final int getPageSize() {
		return columns*rows;
	}
	public final int getPageCount()
	{
		// Ceiling division; 7 items at 6 per page gives (7+5)/6 = 2 pages.
		return (items.size() +getPageSize() - 1) / getPageSize();
	}
	@Override
	protected final void initAdapter()
	{
		refresher = new PageInitializer(this);
	}
    /**
     * container and scrollPanel are assigned only here; the constructor adds the arrows to
     * container, and every page scroll goes through scrollPanel.
     */
    @Override
	protected final View createView(Context context)
	{
    	container=new RelativeContainer(context);
		scrollPanel = new ScrollPanel(context, this);
		scrollPanel.setDescendantFocusability2(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		scrollPanel.setLayoutBounds(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		container.addChild(scrollPanel);
		return container.getContentView();
	}
	@Override
	public final boolean onLayoutPass()
	{
		Logger.log("onViewLayout.................................");
		return true;
	}
	@Override
	public final void setItems(ArrayList list) {
		for(int i=0;i<pages.size();i++)
		{
			((PageItemGroup)this.pages.get(i)).recycleItems();
		}
		pages.clear();
		for(int i=0;i<itemViews.size();i++)
		{
			FocusableItemView fiv = (FocusableItemView) this.itemViews.get(i);
			scrollPanel.removeChild(fiv);
		}
		itemViews.clear();
		scrollPanel.scrollTo(0);
		super.setItems(list);
	}
	@Override
	public final void setItemClickListener(ItemsListener itemListener) {
		this.itemListener=itemListener;
	}

	@Override
	public final FocusResult getFocusUpRule()
	{
		return this.items == null || items.size() == 0 ? FocusResult.noFocus
				: ((PageItemGroup) this.pages.get(this.currentIndex)).moveUp();
	}
	@Override
	public final FocusResult getFocusDownRule()
	{
		return this.items == null || items.size() == 0 ? FocusResult.noFocus
				: this.pendingScroll?FocusResult.hasFocus: ((PageItemGroup) this.pages.get(this.currentIndex)).moveDown();
	}
	@Override
	public final boolean requestFocusWithAnimation()
	{
		// Returns false for a null or empty list; otherwise calls focusCurrent on the current page
		// and returns true.
		if(this.items == null || items.size() == 0)
		{
			return false;
		}
		 ((PageItemGroup) this.pages.get(this.currentIndex)).focusCurrent();
		 return true;
	}
}
