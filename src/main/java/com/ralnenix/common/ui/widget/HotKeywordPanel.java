/*
 * Grid of hot search keywords that the user can focus and pick. The constructor starts a
 * PagedDataLoader with this panel as its callback and parses any keyword list cached under the
 * "searchHotKey" preference. When putObject receives a response, it caches the new "list", parses
 * it again and builds KeywordItem views; building runs only while no items exist. Items flow left
 * to right and wrap into at most five rows. The focus rules read the row, selected and lineBreak
 * marks set during that layout, and clicks report the focused item's keyword to the
 * KeywordClickListener.
 */
package com.ralnenix.common.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.ToggleListener;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.pivot.PagedDataLoader;
import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;

import java.util.ArrayList;

public final class HotKeywordPanel extends RelativeContainer implements View.OnClickListener, ToggleListener, ViewCallback {

	/**
	 * Hidden item kept so that its label's paint can measure keyword widths.
	 */
	KeywordItem firstItem;
	ArrayList keywordList;
	PagedDataLoader pivot;
	org.a.a.a_2 hotKeys;
	

	KeywordItem focusedItem;
	public HotKeywordPanel(final Context context) {
		super(context);
				
		pivot = new PagedDataLoader(context);								
		pivot.setParams("/tian/content/hotKeyWord.action", "");		
		pivot.setCallback(this);
		pivot.onInit();

		firstItem = new KeywordItem(this, context);
		firstItem.setMarginsAndSize(0, 0, -2, -2);
		addChild(firstItem);
		firstItem.setVisible(false);
		
		// Cached keywords are parsed here, but items are built only by putObject or refresh.
		loadHotKeys();	
	}
	
	private void loadHotKeys() {
		String itemList = DisplayUtils.getPreference(this.getContentView().getContext(), "searchHotKey", "");
		// An empty cache leaves hotKeys as it was; a parse failure is printed and keeps the
		// previous value.
		if (itemList != null) {
			try {
				if (!"".equals(itemList)) {
					hotKeys = new org.a.a.a_2(itemList);
				}

			} catch (org.a.a.b e) {
				e.printStackTrace();
			}
		}
	}

	
	int rowCount; 
	private void buildKeywordItems() {
		// Builds at most once: it does nothing without parsed keywords or when items already
		// exist.
		if (hotKeys == null) {
			return;
		}
		if (keywordList != null && keywordList.size() > 0) {
			return;
		}
		keywordList = new ArrayList();
		
		int widthPx = DisplayUtils.getScreenWidth(getContentView().getContext());
		
		int row = 0;
		int col = 0;
		KeywordItem previousItem = null;
		// Any exception ends the loop silently, keeping the items already added.
		try {
			for (int i = 0; i < hotKeys.a(); i++) {
				KeywordItem item = new KeywordItem(this, this.getContentView().getContext());
				
				ApiJson json = new ApiJson(hotKeys.a(i).toString());

				String hotKey = json.getString("keyword");

				// Width is measured in pixels with the label's paint, capped at the panel's pixel
				// width, padded by 50 and converted to 1920-wide units; on a 1280-pixel screen a
				// 150-pixel keyword becomes (150+50)*1920/1280 = 300 units.
				int w = (int) ((TextView) (firstItem.label.getContentView())).getPaint().measureText(hotKey);				
				if (w > getWidthPx()) {
					w = getWidthPx();
				}

				w = (w + 50) * 1920 / widthPx;
				// An item that would overflow starts a new row, and the item before it is marked
				// as ending its line.
				if (col + w > getWidthUnits()) {
					row++;
					col = 0;
					previousItem.lineBreak = true;
				}
				// Only rows 0–4 are laid out; a sixth row stops the loop.
				if (row >= 5) {
					break;
				}
				item.setMarginsAndSize(col, row * 75, w, 75);
				item.row = row;
				item.column = i;
				// The first keyword is the only one marked selected, and that mark blocks moving
				// up from it.
				if (i == 0) {
					item.selected = true;
				}
				item.keyword = hotKey;
				item.label.setText(hotKey);
				addChild(item);
				
				col += w;
				keywordList.add(item);
				item.setFocusListener(this);
				item.setClickListener(this);
				
				previousItem = item;
			}
		} catch (Exception  e) {

		}
		
		// rowCount takes the last row index reached, or 5 when the loop stopped at the row limit.
		rowCount = row;
	}

	@Override
	public final FocusResult getFocusLeftRule() {
		// The focus rules expect onChanged to have recorded a focused item; row 0 blocks moving
		// left.
		return focusedItem.row == 0? FocusResult.noFocus : FocusResult.systemFocus;
	}

	@Override
	public final void reset() {
		
	}

	KeywordClickListener listener;
	
	public final void setListener(final KeywordClickListener listener) {
		this.listener = listener;
	}
	
	
	@Override
	public final void onChanged(UiComponent view, boolean hasFocus) {
		// Recorded on focus loss as well, so focusedItem keeps the last item touched.
		focusedItem = (KeywordItem) view;
		this.focused = hasFocus;
	}

	@Override
	public final void putObject(final Object object, final String tag) {
		String v = ((ApiJson) object).getString("list");
		
		// Only a non-empty list overwrites the cache; either way the cached value is parsed again
		// and items are built if none exist yet.
		if (v != null && !v.isEmpty()) {						
			DisplayUtils.putPreference(this.getContentView().getContext(), "searchHotKey", v);					
		}

		loadHotKeys();	
		buildKeywordItems();
	}

	@Override
	public final void putString(final String json, final String tag) {
		
	}
	
	@Override
	public final ApiJson getParams() {
		return new ApiJson();
	}

	@Override
	public final ApiJson getHeaders() {
		return null;
	}

	@Override
	public final FocusResult getFocusRightRule() {
		return focusedItem.row == rowCount - 1 ? FocusResult.noFocus : FocusResult.systemFocus;
	}
	
	
	public final void refresh() {
		buildKeywordItems();
	}
	
	@Override
	public final boolean requestFocusWithAnimation() {
		boolean result;
		// Until keywords are parsed and items built, focus goes to the base container; after that
		// it goes to the first keyword.
		if (hotKeys == null || hotKeys.a() <= 0 || keywordList == null || keywordList.isEmpty()) {
			result = super.requestFocusWithAnimation();
		} else {
			((KeywordItem) keywordList.get(0)).requestFocusWithAnimation();
			result = true;
		}
		
		return result;
	}

	@Override
	public final void onClick(View v) {
		if (listener != null) {
			// Reports the keyword of the last focused item rather than that of the clicked view.
			listener.onKeywordSelected(focusedItem.keyword);
		}
	}

	@Override
	public final FocusResult getFocusUpRule() {
		// Only the selected first item refuses upward moves.
		return focusedItem.selected ? FocusResult.noFocus : FocusResult.systemFocus;
	}

	@Override
	public final FocusResult getFocusDownRule() {
		// Items that end a line refuse downward moves; the rest leave them to the system.
		return focusedItem.lineBreak ? FocusResult.noFocus: FocusResult.systemFocus;
	}
	
}
