/*
 * A TextContainer whose view is an EmojiTextView; createView stores it in textView so the
 * inherited text methods and getText3 work on that view.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.view.View;

import com.ralnenix.views.EmojiTextView;

public final class EmojiView extends TextContainer {
	public EmojiView(Context context) {
		super(context);
	}

	@Override
	protected View createView(Context context) {
		this.textView = new EmojiTextView(context);
		return this.textView;
	}
	
	@Override
	public CharSequence getText3(){
		return ((EmojiTextView) textView).getText();
	}
}
