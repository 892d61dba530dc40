/*
 * Provides a bare View, useful as a sized spacer or a colored block.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.view.View;

public class PlainContainer extends UiComponent {

	public PlainContainer(Context context) {
		super(context);
	}

	@Override
	protected View createView(Context context) {
		return new View(context);
	}

}
