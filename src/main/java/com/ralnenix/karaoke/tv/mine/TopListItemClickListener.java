/*
 * Opens the detail page for a clicked ranking tile. It copies the board's "id", "toptype", "type"
 * and "name" from the tile's JSON into a new TopInfoPage and pushes that page as a child of the
 * tile's owning list page.
 */
package com.ralnenix.karaoke.tv.mine;

import android.view.View;

import com.ralnenix.kalaok.util.ApiJson;

final class TopListItemClickListener implements View.OnClickListener {

	final TopListItemView itemView;
	final ApiJson info;
	
	TopListItemClickListener(TopListItemView itemView, ApiJson info) {
		this.itemView = itemView;
		this.info = info;
	}

	@Override
	public final void onClick(View v) {
        TopInfoPage infoPage = new TopInfoPage();
        infoPage.rankId = info.getInt("id");
        infoPage.topType = info.getInt("toptype");
        infoPage.rankType = info.getInt("type");
        infoPage.rankName = info.getString("name");
        itemView.owner.pushChild(infoPage);
	}
	
}
