/*
 * Supplies the child views of a TlcyImageSwitcher: each is an ImageView built from the switcher's
 * context that fills its frame and scales the image to fit, centred.
 */
package com.ralnenix.common.ui.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

final class ImageViewFactory implements ViewSwitcher.ViewFactory {

	final TlcyImageSwitcher switcher;

	ImageViewFactory(final TlcyImageSwitcher aiw) {
		switcher = aiw;
	}

	@Override
	public final View makeView() {
		ImageView view = new ImageView(switcher.getContext());
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		return view;

	}
}
