/*
 * Shows a string through a TLCodeView that it keeps a direct reference to.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.view.View;

import com.ralnenix.common.ui.widget.TLCodeView;

public final class CodeContainer extends UiComponent {
	
	public CodeContainer(Context context) {
		super(context);
	}

	/**
	 * This field has no initializer, so the value assigned in createView during the superclass
	 * constructor is kept.
	 */
	TLCodeView codeView;

	@Override
	protected final View createView(Context context) {
		codeView = new TLCodeView(context);
		return codeView;
	}
	
	public final void setCode(String s)
	{
		codeView.setContent(s);
	}

}
