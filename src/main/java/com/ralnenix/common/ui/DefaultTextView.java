package com.ralnenix.common.ui;

import android.content.Context;

/**
 * A TextContainer that can take focus from the moment it is built.
 */
public class DefaultTextView extends TextContainer {

	public DefaultTextView(Context context) {
		super(context);
		enableFocus();
	}

}
