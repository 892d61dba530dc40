/*
 * Lists songs for the category id held in pageIndex under the heading in title. listType 3 fetches
 * from the chorus endpoint and any other value from the category endpoint. CategoryItemView and
 * NewSongsFragment create this fragment and set these fields before it is pushed.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.os.Bundle;

import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.Logger;

import java.util.ArrayList;

public final class SubCategoryFragment extends ProgramListFragment {

	public String title;
	public int listType;

	@Override
	public final String getPageUrl() {
		return "list";
	}

	@Override
	public final String getRootUrl() {
		return listType == 3 ?
			"/tian/content/getChorus.action" : "/tian/content/getCategory.action";
	}

	@Override
	public final ApiJson selectItem(ArrayList items) {
		ApiJson json = new ApiJson();
		Logger.log("ProgramFragment.java getMoreJson(ArrayList<Object> list)"
				+ json.toJsonString());

		json.putInt("id", pageIndex);
		json.putInt("start", items.size());
		// Later pages ask for 24 items starting at the loaded count, while the first request asks
		// for up to 1000 starting at offset 0.
		json.putInt("length", 24);
		json.putInt("sort", 0);

		return json;
	}

	@Override
	public final int getThemeId() {
		// Theme ids for song lists are 4000 plus themeIndex.
		return 4000 + this.themeIndex;
	}
	
	@Override
	public final ApiJson getCurrentItem() {
		ApiJson json = new ApiJson();
		Logger.log("ProgramFragment.java getJson()" + json.toJsonString());

		json.putInt("id", pageIndex);
		json.putInt("start", 0);
		json.putInt("length", 1000);
		json.putInt("sort", 0);

		return json;
	}
	
	@Override
	protected final void onInit() {
		super.onInit();
		
		contentList.setMarginsAndSize(116, 156, 1350, -1);
		contentList.setBottomMargin(125);

		TextContainer textContainer = new TextContainer(getActivity());
		textContainer.setMarginsAndSize(180, 70, -2, -2);
		textContainer.setText(this.title);
		textContainer.setTextSizeAndColor(48, -6893569);
		pageView.addChild(textContainer);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onShown runs as part of creation, right after the base onCreate.
		onShown();
	}
	
	
}
