/*
 * Lists songs for a keyword, fetched 200 at a time from the search endpoint. While loading,
 * isShowEnabled puts focus on the keyword label. After a load, isLoadFinished posts
 * SearchFocusRunnable to move focus to the results 200 ms later. onTextLoaded shows the error
 * view, whose click goes back through SearchRetryListener.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.os.Bundle;

import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.util.ApiJson;

import java.util.ArrayList;

public final class SearchResultFragment extends ProgramListFragment {

	public String keyword;
	
	TextContainer keywordLabel;
	
	public SearchResultFragment() {
		pageIndex = 1;
	}

	@Override
	protected final void onInit() {
		super.onInit();
		
		contentList.setMarginsAndSize(116, 174, 1350, -1);
		contentList.setBottomMargin(106);
		contentList.animateFocus(true);
		
		this.errorView.setMarginsAndSize(116, 206, 1350, 700);
		this.errorView.setText("没有搜索到您想要的歌曲!");
		
		this.keywordLabel = new TextContainer(getActivity());
		this.keywordLabel.makeSingleLine();
		this.keywordLabel.setMarginsAndSize(180, 70, 1350, 60);
		// A null or empty keyword leaves the label blank. Otherwise the keyword is trimmed for
		// display only, and requests still send it untrimmed.
		if(this.keyword !=null && !"".equals(keyword)){
			keywordLabel.setText(this.keyword.trim());
		}
		this.keywordLabel.setTextSizeAndColor(48, -6893569);
		pageView.addChild(this.keywordLabel);
	}
	
	@Override
	public final String getPageUrl() {
		return "list";
	}

	@Override
	public final String getRootUrl() {
		return "/tian/content/searchSong.action";
	}

	@Override
	public final ApiJson selectItem(ArrayList items) {
		ApiJson json = new ApiJson();
        json.putObject("keyWord", this.keyword);
        // The offset is the count already loaded, so after 200 results the next request starts at
        // 200.
        json.putInt("start", items.size());
        json.putInt("length",200);
        return json;
	}
	
	@Override
	public final boolean isLoadFinished() {
		// Posting on the label's view runs the focus move on that view's thread 200 ms later.
		this.keywordLabel.getContentView().postDelayed(new SearchFocusRunnable(this), 200L);

		return false;
	}
	
	@Override
	public final void onTextLoaded(String text) {
		this.errorView.setViewAlpha(1.0F);
		errorView.setClickListener(new SearchRetryListener(this));
		errorView.requestFocusWithAnimation();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onShown();
	}

	@Override
	public final boolean isShowEnabled() {
		this.keywordLabel.enableFocus();
		this.keywordLabel.requestFocusWithAnimation();
		return false;
	}
	
	@Override
	public final ApiJson getCurrentItem(){
		ApiJson json = new ApiJson();
		json.putObject("keyWord", this.keyword);
        json.putInt("start", 0);
        json.putInt("length",200);
		return json;
	}
	
}
