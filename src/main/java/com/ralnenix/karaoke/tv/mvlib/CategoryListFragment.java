/*
 * Shows a five-column grid of categories for one categoryId, paged 24 at a time from the category
 * endpoint, with each JSON record turned into a CategoryItem drawn by CategoryItemView. parseItems
 * keeps every loaded page in allItems. When searchEnabled is set, a TabMenuPanel at the bottom
 * reports typed text to onTextChanged, which narrows the shown list by filterKey prefix.
 * searchWidget is created in onInit only when searchEnabled is already true, so the flag must be
 * set before the page is initialised, and every focus handler checks it before touching the
 * widget.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.os.Bundle;

import com.ralnenix.common.activity.base.ListPage;
import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.common.ui.widget.ItemParser;
import com.ralnenix.common.ui.widget.LoadStateListener;
import com.ralnenix.common.ui.widget.TabMenuPanel;
import com.ralnenix.common.ui.widget.TextChangeListener;
import com.ralnenix.common.ui.widget.TextInputPanel;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.FocusResult;

import java.util.ArrayList;

public class CategoryListFragment extends ListPage implements ItemParser,LoadStateListener,TextChangeListener {

	public int categoryId;
	public String categoryName;
	
	public boolean sortable=false;
	public boolean searchEnabled=false; //显示全字母查询
	TextInputPanel searchWidget;
	
	/**
	 * allItems holds every page returned by parseItems so far; filteredItems is what the
	 * list shows while a filter is active.
	 */
	ArrayList allItems;
	ArrayList filteredItems;
	
	@Override
	protected final int getColumnCount() {
		return 5;
	}

	@Override
	public final String getPageUrl() {
		return "list";
	}

	@Override
	public String getRootUrl() {
		return "/tian/content/getCategory.action";
	}

	@Override
	public final ApiJson selectItem(ArrayList items) {
		ApiJson json = new ApiJson();
		// The paging offset equals the number of items already loaded: after one page of 24, the
		// next request asks for start=24, length=24.
		json.putInt("id", categoryId);
		json.putInt("start", items.size());
		json.putInt("length", 24);
		json.putInt("sort", 0);
		return json;
	}
	
	@Override
	public ApiJson getCurrentItem() {
		ApiJson json = new ApiJson();
		json.putInt("id", categoryId);
		json.putInt("start", 0);
		json.putInt("length", 24);
		json.putInt("sort", 0);
		return json;
	}

	@Override
	public final ArrayList parseItems(boolean clear, ApiJson[] array) {
		// A first page replaces allItems and later pages are appended, so the filter in
		// onTextChanged sees every loaded page.
		ArrayList batch = new ArrayList();
		for (int i = 0; i < array.length; i++) {
			CategoryItem item = new CategoryItem(this, array[i]);
			batch.add(item);
		}
		// clear or a null list starts afresh. For example, a 24-item first page followed by a
		// 24-item second page leaves 48 in allItems, while each call returns only its own 24
		// items.
		if (clear || allItems == null) {
			allItems = new ArrayList();
		}
		allItems.addAll(batch);
		return batch;
	}

	@Override
	public final FocusableItemView createItemView() {
		return new CategoryItemView(this, getActivity());
	}

	@Override
	public final int getThemeId() {
		// Theme ids for category lists are 3000 plus themeIndex, so themeIndex 0 gives 3000.
		return 3000 + this.themeIndex;
	}

	@Override
	public final FocusResult onLeft() {
		// While the search panel has focus, left and right are passed to its up and down rules.
		if (this.searchEnabled && this.searchWidget.isFocused()) {
			return searchWidget.getFocusUpRule();
		}
		return super.onLeft();
	}

	@Override
	public final FocusResult onRight() {
		if (this.searchEnabled && this.searchWidget.isFocused()) {
			return searchWidget.getFocusDownRule();
		}
		return super.onRight();
	}

	@Override
	public final FocusResult onUp() {
		FocusResult result;
		
		if (this.searchEnabled && this.searchWidget.isFocused()) {
			// Up from the search panel goes to the grid only when the grid has items. Otherwise
			// focus is taken off the tip view and left to the system.
			if (listView.getItems().size() > 0) {
				this.listView.requestFocusWithAnimation();
				result = FocusResult.hasFocus;
			} else {
				this.tipView.disableFocus();
				result = FocusResult.systemFocus;
			}
		} else {
			result = super.onUp();
		}
		return result;
	}

	@Override
	public final FocusResult onDown() {
		final FocusResult r = super.onDown();
		// noFocus from the grid means there is nothing further down, so focus drops to the search
		// panel.
		if (this.searchEnabled && r == FocusResult.noFocus) {
			this.searchWidget.requestFocusWithAnimation();
			return FocusResult.hasFocus;
		}
		return r;
	}

	@Override
	protected void onInit() {
		super.onInit();
		this.listView.setLoadStateListener(this);
		this.listView.setParser(this);
		
		// Without search, a shadow strip fills the bottom slot that the search panel would use.
		if (!searchEnabled) {
			final PlainContainer textContainer = new PlainContainer(getActivity());
			textContainer.setBackgroundResource2(R.drawable.karaoke_tv_shadow);
			textContainer.setMarginsAndSize(0, 0, 1570, 104);
			textContainer.setBottomMargin(70);
			pageView.addChildWithRules(textContainer, 12, 14);
		} else {
			searchWidget = new TabMenuPanel(getActivity());
			searchWidget.setMarginsAndSize(0, 0, 1840, 104);
			searchWidget.setBottomMargin(30);
			searchWidget.setListener(this);
			pageView.addChildWithRules(searchWidget, 12, 14);
		}
		
		TextContainer textContainer2 = new TextContainer(getActivity());
		textContainer2.setMarginsAndSize(180, 70, -2, -2);
		textContainer2.setText(this.categoryName);
		textContainer2.setTextSizeAndColor(48, -6893569);
		pageView.addChild(textContainer2);
		
	}

	@Override
	public final void onTextChanged(String text) {
		// null or empty text shows the full list again; filteredItems then refers to the same list
		// as allItems.
		if (text == null || text.isEmpty()) {
			filteredItems=allItems;
			this.listView.setItems(allItems);
		} else {
			filteredItems=new ArrayList();
			
			for (int i=0;i<allItems.size();i++) {
				CategoryItem item = (CategoryItem)allItems.get(i);
				// This is a case-sensitive prefix match: the text "AB" keeps filterKey "ABC" but
				// not "XAB".
				if (item.filterKey.startsWith(text)) {
					filteredItems.add(item);
				}
			}
			// the tip is only visible when nothing matches the filter
			if (filteredItems.size() == 0) {
				this.tipView.setText("非常抱歉，没有检索到你要搜索的内容！");
				this.tipView.setViewAlpha(1.0F);
			} else {
				// When there are matches, the tip is hidden and its text is set back to the
				// load-failure message.
				this.tipView.setText("数据加载失败，点击重新加载！");
				this.tipView.setViewAlpha(0.0F);
			}
			
			this.listView.setItems(filteredItems);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onShown runs as part of creation, right after the base onCreate.
		onShown();
	}

	@Override
	public boolean isShowEnabled() {
		return false;
	}

}
