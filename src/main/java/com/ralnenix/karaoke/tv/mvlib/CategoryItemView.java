/*
 * Draws one category as a grid cell sized by the owning list fragment, with a cover image, a
 * colour mask and a caption stacked on top of each other, and opens the next page when clicked.
 * setItemData fills the caption and the image from a CategoryItem. onClick reads the same item
 * back and pushes either a nested category list or a song list onto the owner.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.ralnenix.common.ui.BitmapContainer;
import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.ScaledView;
import com.ralnenix.kalaok.tv.R;

public final class CategoryItemView extends ScaledView implements View.OnClickListener {
	final CategoryListFragment owner;
	TextContainer title;
	BitmapContainer cover;
	PlainContainer mask;

	public CategoryItemView(CategoryListFragment pf, Context context) {
		super(context, pf.getListWidth(), pf.getListHeight());
		this.owner = pf;
		this.setClickListener(this);
	}

	@Override
	protected final void initView(Context context, int widthSize, int heightSize) {
		this.cover = new BitmapContainer(context);
		this.cover.setMarginsAndSize(0, 0, widthSize, heightSize);
		this.cover.setBackgroundResource2(R.drawable.karaoke_tv_mxjz);
		addChild(this.cover);

		this.mask = new PlainContainer(context);
		this.mask.setBackgroundResource2(R.drawable.mask_colors);
		this.mask.setMarginsAndSize(0, 0, widthSize, heightSize);
		addChild(this.mask);

		this.title = new TextContainer(context);
		// The caption is a 100-pixel strip flush with the cell bottom, so a 300-pixel-high cell
		// puts it at y=200. It is added last, so it is drawn above the cover and the mask.
		this.title.setMarginsAndSize(0, heightSize - 100, widthSize, 100);
		this.title.setTextLayout(81, 36, -1);
		this.title.setTextShadow(0, 0, 10);
		addChild(this.title);
	}

	@Override
	public final void setItemData(Object obj) {
		super.setItemData(obj);
		CategoryItem item = (CategoryItem) obj;
		this.title.setText(item.name);
		this.cover.setImageUrl(item.imageUrl);
	}

	@Override
	public final void setVisibility2(int visible) {
		super.setVisibility2(visible);
		if (visible != View.VISIBLE) {
			com.a.a.a.v av = (com.a.a.a.v) this.cover.getContentView();
			av.a();
		}
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
	}

	@Override
	public final void onClick(View v) {
		CategoryItem categoryItem = (CategoryItem)tag;
		// childType 1 means another level of categories, so the new list inherits the id, the name
		// and the sort flag, and filterable turns on its letter search. Any other value opens a
		// song list whose listType is that childType, so 3 selects the chorus endpoint in
		// SubCategoryFragment.
		if (categoryItem.childType == 1) {
			CategoryListFragment subPage = new CategoryListFragment();
			subPage.categoryId = categoryItem.id;
			subPage.categoryName = categoryItem.name;
			subPage.sortable = categoryItem.sortable;
			subPage.searchEnabled = categoryItem.filterable;
			this.owner.pushChild(subPage);
		} else {
			SubCategoryFragment subPage = new SubCategoryFragment();
			subPage.pageIndex = categoryItem.id;
			subPage.title = categoryItem.name;
			subPage.listType = categoryItem.childType;
			this.owner.pushChild(subPage);
		}

	}

}
