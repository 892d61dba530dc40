/*
 * A search page combining an on-screen keyboard on the right, a text box at the top and a panel of
 * popular keywords below the box. Keyboard callbacks edit the box text, and both a search request
 * and a keyword pick push a SearchResultFragment carrying the keyword. The four direction handlers
 * route D-pad focus among the three widgets by asking the focused widget's own rule first, and in
 * some cases a noFocus answer hands focus to a neighbour. Each handler asks for the rule under a
 * turned name: left uses the up rule, right the down rule, up the left rule and down the right
 * rule.
 */
package com.ralnenix.karaoke.tv.mvlib;

import com.ralnenix.common.activity.base.PageFragment;
import com.ralnenix.common.ui.FocusCallback;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.HotKeywordPanel;
import com.ralnenix.common.ui.widget.KeywordClickListener;
import com.ralnenix.common.ui.widget.SearchBar;
import com.ralnenix.common.ui.widget.SearchKeyboard;
import com.ralnenix.common.ui.widget.SearchListener;
import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;

public final class SearchFragment extends PageFragment implements FocusCallback, KeywordClickListener, SearchListener {

	SearchKeyboard keyboard;
	HotKeywordPanel resultList;
	SearchBar searchInput;

	@Override
	protected final void onInit() {
		super.onInit();
		
		// init keyboard
		this.keyboard = new SearchKeyboard(getActivity());
		this.keyboard.setMarginsAndSize(1550, 86, 320, 700);
		this.keyboard.setSearchListener(this);
		this.pageView.addChild(this.keyboard);
		
		// init inputPlane
		this.searchInput = new SearchBar(getActivity());
		this.searchInput.setMarginsAndSize(115, 86, 1350, 98);
		this.searchInput.getInput().setFocusHandler(this);
		this.pageView.addChild(this.searchInput);
		
		// init hotSearch Label
		TextContainer textContainer = new TextContainer(getActivity());
		textContainer.setMarginsAndSize(115, 220, -2, -2);
		textContainer.setTextSizeAndColor(48, -1);
		textContainer.setText("大家都在搜：");
		pageView.addChild(textContainer);
		
		// init resultList
		resultList=new HotKeywordPanel(getActivity());
		resultList.setMarginsAndSize(115, 300, 1200, 600);
		resultList.setListener(this);
		pageView.addChild(resultList);
		
	}

	@Override
	public final void onChar(char ascii) {
		String str = this.searchInput.getInput().getText2().toString();
		// Appends the character to the current text, so typing 'c' into "ab" gives "abc".
		this.searchInput.getInput().setText2(str + ascii);
	}

	@Override
	public final void onDelete() {
		String str = this.searchInput.getInput().getText2().toString();
		// Empty text is left as it is; otherwise one trailing character is removed, so "abc"
		// becomes "ab".
		if (str.length() > 0) {
			str = str.substring(0, str.length()-1);
			this.searchInput.getInput().setText2(str);
		}
	}

	@Override
	public final void onSearch() {
		String str = this.searchInput.getInput().getText2().toString();
		if (str == null || str.length() == 0) {
			DisplayUtils.showToast(getActivity(), "请输入关键字");
		} else {
			// The box is cleared before the result page is pushed, so the keyword does not stay in
			// the box.
			this.searchInput.getInput().getText2().clear();
			SearchResultFragment srf = new SearchResultFragment();
			srf.keyword = str;
			this.pushChild(srf);
		}
	}
	
	@Override
	public final FocusResult onLeft() {
		FocusResult result;

		// Left from the keyword panel or the box follows that widget's own rule. From anywhere
		// else the keyboard decides, and if it has nowhere to go, focus moves to the box.
		if (resultList.isFocused()) {
			result = resultList.getFocusUpRule();
		} else {
			if (this.searchInput.isFocused()) {
				result = this.searchInput.getFocusUpRule();
			} else {
				result = this.keyboard.getFocusUpRule();
				if (result == FocusResult.noFocus) {
					searchInput.requestFocusWithAnimation();
					result = FocusResult.hasFocus;
				}
			}
		}

		return result;
	}

	@Override
	public final FocusResult onRight() {
		FocusResult result;
		
		// Right from the box jumps to the keyboard. From the keyword panel, the keyboard is the
		// fallback when the panel has no further target.
		if (this.keyboard.isFocused()) {
			result = this.keyboard.getFocusDownRule();
		} else {
			if (this.searchInput.isFocused()) {
				this.keyboard.requestFocusWithAnimation();
				result = FocusResult.hasFocus;
			} else {
				result = this.resultList.getFocusDownRule();
				if (result == FocusResult.noFocus) {
					this.keyboard.requestFocusWithAnimation();
					result = FocusResult.hasFocus;
				}
			}
		}
		
			
		return result;
	}
	
	@Override
	public final FocusResult onUp() {
		FocusResult result;
		
		if (this.keyboard.isFocused()) {
			result = this.keyboard.getFocusLeftRule();
		} else {
			if (this.searchInput.isFocused()) {
				// The box is the top row, so up from it reports noFocus and leaves the move to the
				// caller.
				result = FocusResult.noFocus;
			} else {
				result = this.resultList.getFocusLeftRule();
				if (result == FocusResult.noFocus) {
					this.searchInput.requestFocusWithAnimation();
					result=FocusResult.hasFocus;
				}
			}
		}

		return result;
	}
	
	@Override
	public final FocusResult onDown() {
		FocusResult result;
		
		if (this.keyboard.isFocused()) {
			result = this.keyboard.getFocusRightRule();
		} else {
			// Down from the box enters the keyword panel. From the panel there is no fallback when
			// its rule gives noFocus.
			if (this.searchInput.isFocused()) {
				this.resultList.requestFocusWithAnimation();
				result = FocusResult.hasFocus;
			} else {
				result=this.resultList.getFocusRightRule();
			}
		}
		
			
		return result;
	}

	@Override
	public final void onShown() {
		super.onShown();
		// The hot keywords are refreshed each time the page is shown.
		this.resultList.refresh();
	}

	@Override
	public final boolean handleBack() {
		// Back moves focus to the box, and the result of that focus request is returned as the
		// back result.
		return this.searchInput.requestFocusWithAnimation();
	}

	@Override
	public final void onKeywordSelected(String key) {
		// Without a network, a dialog is shown and no page is pushed.
		if (! DisplayUtils.isNetworkAvailable(getActivity())) {
			DisplayUtils.showDialog(getActivity(), "网络不可用，请检查您的网络！", (ConfirmListener) null);
		} else {
			SearchResultFragment searchResultFragment = new SearchResultFragment();
			searchResultFragment.keyword = key;
			pushChild(searchResultFragment);
		}
	}
}
