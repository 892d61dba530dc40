/*
 * Draws one ranking board tile, sized from its owning TopListPage, as a cover image under a mask
 * with the board name near the bottom. Clicking the tile opens that board. The views are built in
 * initView and filled in setItemData.
 */
package com.ralnenix.karaoke.tv.mine;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import com.ralnenix.common.ui.BitmapContainer;
import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.ScaledView;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.ApiJson;

/**
 * 排行榜列表项
 */
public final class TopListItemView extends ScaledView {
	
	/**
	 * Kept so the click listener can push the detail page onto this list page.
	 */
	final TopListPage owner;
	TextContainer nameView;
	BitmapContainer imageView;
	PlainContainer maskView;

    /**
     * The owner's list width and height size the tile in the super call, before the owner field is
     * even set.
     */
    public TopListItemView(TopListPage owner,Context context) {
        super(context, owner.getListWidth(), owner.getListHeight());
        this.owner = owner;
    }

    @Override
    protected final void initView(Context context, int w, int h) {
        this.imageView = new BitmapContainer(context);
        this.imageView.setMarginsAndSize(0, 0, w, h);
        this.imageView.setScaleType2(ImageView.ScaleType.FIT_XY);
        this.imageView.setBackgroundResource2(R.drawable.karaoke_tv_mxjz);
        this.addChild(imageView);
        
        maskView = new PlainContainer(context);
        maskView.setBackgroundResource2(R.drawable.mask_colors);
        maskView.setMarginsAndSize(0, 0, w, h);
        this.addChild(maskView);
        this.nameView = new TextContainer(context);
        this.nameView.setMarginsAndSize(0, h - 100, w, 100);
        this.nameView.setTextLayout(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 36, 0xFFFFFFFF);
        this.nameView.setPadding2(0, 0, 10);
        this.addChild(nameView);
    }

    @Override
    public final void setItemData(Object obj) {
        super.setItemData(obj);
        ApiJson info = (ApiJson) obj;
        this.nameView.setText(info.getString("name"));
        this.imageView.setImageUrl(info.getString("image"));
        // A new listener is created on every bind, so a reused tile opens the board it currently
        // shows.
        this.setClickListener(new TopListItemClickListener(this, info));
    }
}
