/*
 * Shows an image in a NetImageView that can be loaded from a URL or given a Bitmap directly, and
 * keeps the shown bitmap sized to the component's pixel size when its layout changes.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.ralnenix.kalaok.util.DisplayUtils;
import com.image.loader.view.NetImageView;

public final class BitmapContainer extends ImageWidget 
{
	

	public BitmapContainer(Context context) {
		super(context);
	}

	@Override
	protected final View createView(Context context) {
		return new NetImageView(context);
	}

	@Override
	public final void setMarginsAndSize(int leftMargin, int topMargin, int width, int height) {
		// The superclass call runs first so that getWidthPx and getHeightPx already hold the new
		// scaled size when the DisplayUtils bitmap is built. That bitmap stays in the view until
		// setBitmap or setImageUrl replaces it.
		super.setMarginsAndSize(leftMargin, topMargin, width, height);
			((NetImageView)getContentView()).setImageBitmap(DisplayUtils.createBitmap(getWidthPx(), getHeightPx()));
	}
	
	@Override
	public final void setBitmap(Bitmap bitmap) 
	{
		((NetImageView)getContentView()).setImageBitmap(bitmap);
	}
	
	
	public final void setImageUrl(String url)
	{
		((NetImageView)getContentView()).loadUrl(url);
	}
}
