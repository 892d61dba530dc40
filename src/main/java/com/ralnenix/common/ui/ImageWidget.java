/*
 * A UiComponent backed by an ImageView; its setters cast the view to ImageView and forward image,
 * bitmap, drawable, scale type and animation calls to it.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

public class ImageWidget extends UiComponent {
	public ImageWidget(Context context) {
		super(context);
	}

	@Override
	protected View createView(Context context) {
		return new ImageView(context);
	}

	public final void setImageResource2(int resId) {
		((ImageView) view).setImageResource(resId);
	}

	public void setBitmap(Bitmap bitmap) {
		((ImageView) view).setImageBitmap(bitmap);
	}

	public final void setDrawable(Drawable drawable) {
		((ImageView) view).setImageDrawable(drawable);
	}

	@Override
	public final void startAnimation2(Animation animation) {
		((ImageView) view).startAnimation(animation);
	}

	/**
	 * EditListItem passes FIT_XY so the image fills its 48x48 box.
	 */
	public final void setScaleType2(ImageView.ScaleType type) {
		((ImageView) view).setScaleType(type);
	}
}
