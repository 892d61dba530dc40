/*
 * Concrete letter keyboard that adds a search button, places the delete button at the right edge
 * and lays the 26 keys out four to a row. It steers directional focus itself. Each focus rule
 * reads focusedView and, when it has a target, moves focus there with requestFocusWithAnimation
 * and returns hasFocus; at an edge it returns noFocus. Any child other than the two buttons is
 * treated as a KeyButton, so focusedView must already be set. Search clicks go to searchListener,
 * and delete and letter clicks reach it through the base class.
 */
package com.ralnenix.common.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.util.FocusResult;

public final class SearchKeyboard extends LetterKeyboard {
	SearchButton searchButton;
	SearchListener searchListener;

	public SearchKeyboard(Context context) {
		super(context);
		// The base constructor has already run createDeleteButton and createKey before the search
		// button is built.
		searchButton = new SearchButton(this, getContentView().getContext());
		searchButton.setMarginsAndSize(14, 12, 200, 82);
		searchButton.setClickListener(this);
		searchButton.setFocusListener(this);
		this.addChild(searchButton);
	}

	@Override
	protected void createDeleteButton() {
		deleteButton = new DeleteButton(this, getContentView().getContext());
		deleteButton.setMarginsAndSize(0, 12, 90, 82);
		deleteButton.setRightMargin(20);
		this.addChildWithGravity(deleteButton, RelativeLayout.ALIGN_PARENT_RIGHT);
	}

	@Override
	protected void createKey(int index) {
		keys[index] = new KeyButton(this, getContentView().getContext());
		// Position comes from the index: the column is index % 4 and the row is index / 4, e.g.
		// index 5 sits at left 83, top 180, and indexes 24 and 25 share the seventh row.
		keys[index].setMarginsAndSize(index % 4 * 61 + 22, index / 4 * 60 + 120, 60, 60);

		this.addChild(keys[index]);
	}

	public void setSearchListener(SearchListener l) {
		searchListener = l;
		// Setting both fields lets one listener receive search, delete and letter events.
		keyboardListener = l;
	}

	@Override
	public void onChanged(UiComponent view, boolean hasFocus) {
		super.onChanged(view, hasFocus);
	}

	@Override
	public boolean requestFocusWithAnimation() {
		// Initial focus goes to the search button, not to key 0 as in the base class.
		return searchButton.requestFocusWithAnimation();
	}

	@Override
	public void onClick(View view) {
		// Clicks arrive from the button's inner view, so that view is compared; everything else is
		// handled by the base class as delete or letter clicks.
		if (view == searchButton.getContentView()) {
			if (searchListener != null)
				searchListener.onSearch();
		} else {
			super.onClick(view);
		}
	}

	@Override
	public FocusResult getFocusLeftRule() {
		FocusResult focusResult = FocusResult.systemFocus;
		if (focusedView == deleteButton || focusedView == searchButton)
			focusResult = FocusResult.noFocus;
		else {
			KeyButton keyButton = (KeyButton) focusedView;
			// Left moves four indexes back, e.g. from 9 to 5; indexes 0 to 3 go to the search
			// button.
			if (keyButton.index < 4) {
				searchButton.requestFocusWithAnimation();
				focusResult = FocusResult.hasFocus;
			} else {
				keys[keyButton.index - 4].requestFocusWithAnimation();
				focusResult = FocusResult.hasFocus;
			}
		}

		return focusResult;
	}

	@Override
	public FocusResult getFocusRightRule() {
		FocusResult focusResult = FocusResult.systemFocus;

		if (focusedView == deleteButton || focusedView == searchButton) {
			focusResult = FocusResult.hasFocus;
			keys[0].requestFocusWithAnimation();
		} else {
			KeyButton keyButton = (KeyButton) focusedView;
			// Right moves four indexes on; near the end, e.g. from 22 or 23, it falls back to the
			// last key, 25, and only 24 and 25 are blocked.
			if (keyButton.index + 4 < keys.length) {
				keys[keyButton.index + 4].requestFocusWithAnimation();
				focusResult = FocusResult.hasFocus;
			} else if (keyButton.index + 2 < keys.length) {
				keys[keys.length - 1].requestFocusWithAnimation();
				focusResult = FocusResult.hasFocus;
			} else {
				focusResult = FocusResult.noFocus;
			}
		}
		return focusResult;
	}

	@Override
	public FocusResult getFocusUpRule() {
		FocusResult focusResult = FocusResult.systemFocus;
		if (focusedView == deleteButton) {
			searchButton.requestFocusWithAnimation();
			focusResult = FocusResult.hasFocus;
		} else if (focusedView == searchButton) {
			focusResult = FocusResult.noFocus;
		} else {
			KeyButton keyButton = (KeyButton) focusedView;
			// Up steps one index back within a group of four, e.g. from 6 to 5, and stops at 0, 4,
			// 8 and so on.
			if (keyButton.index % 4 == 0)
				focusResult = FocusResult.noFocus;
			else {
				keys[keyButton.index - 1].requestFocusWithAnimation();
				focusResult = FocusResult.hasFocus;
			}
		}
		return focusResult;
	}

	@Override
	public FocusResult getFocusDownRule() {
		FocusResult focusResult = FocusResult.systemFocus;
		if (focusedView == deleteButton) {
			focusResult = FocusResult.noFocus;
		} else if (focusedView == searchButton) {
			deleteButton.requestFocusWithAnimation();
			focusResult = FocusResult.hasFocus;
		} else {
			KeyButton keyButton = (KeyButton) focusedView;
			// Down steps one index on within a group of four and stops at 3, 7, 11 and so on, and
			// at 25.
			if (keyButton.index == keys.length - 1 || keyButton.index % 4 == 3) {
				focusResult = FocusResult.noFocus;
			} else {
				keys[keyButton.index + 1].requestFocusWithAnimation();
				focusResult = FocusResult.hasFocus;
			}
		}
		return focusResult;
	}

}
