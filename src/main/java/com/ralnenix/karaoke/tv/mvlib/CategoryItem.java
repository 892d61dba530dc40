/*
 * Holds one category record read from an ApiJson object, along with the list fragment that created
 * it. CategoryItemView shows its name and image, and when clicked uses id, name, the two flags and
 * childType to build the next page.
 */
package com.ralnenix.karaoke.tv.mvlib;

import com.ralnenix.kalaok.util.ApiJson;

public final class CategoryItem {

	final CategoryListFragment owner;
	public int id;
	public String name;
	public boolean sortable;
	public boolean filterable;
	public String imageUrl;
	public String filterKey;
	public int sortKey;
	public int childType;

	public CategoryItem(CategoryListFragment pf, ApiJson json) {
		this.owner = pf;
		this.id = json.getInt("id");
		this.name = json.getString("name");
		// Only the value 1 counts as true; 0 or any other number leaves the flag false.
		this.sortable = json.getInt("isSort") == 1;
		this.filterable = json.getInt("isFilter") == 1;
		this.imageUrl = json.getString("image");
		this.filterKey = json.getString("filterKey");
		this.sortKey = json.getInt("sortKey");
		this.childType = json.getInt("childType");
	}

}
