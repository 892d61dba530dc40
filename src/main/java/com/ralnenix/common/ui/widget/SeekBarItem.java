/*
 * UiComponent wrapping an EffectSeekBar, whose thumb is drawn pressed while the item has focus.
 */
package com.ralnenix.common.ui.widget;

import android.content.Context;
import android.view.View;

import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.tv.widget.EffectSeekBar;

public final class SeekBarItem extends UiComponent {

	public SeekBarItem(final Context context) {
		super(context);
	}

	@Override
	protected final View createView(final Context context) {
		return new EffectSeekBar(context);
	}

	/**
	 * Sets the bar's maximum value, not its current position.
	 */
	public final void setProgress(final int p) {
		((EffectSeekBar) getContentView()).setMaxValue(p);
	}

	/**
	 * Sets the current value together with the text shown for it.
	 */
	public final void setProgressWithLabel(final int p, final String label) {
		((EffectSeekBar) getContentView()).setValue(p, label);
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		// The base handling runs before the thumb state is updated.
		super.onFocusChange(v, hasFocus);
		((EffectSeekBar) getContentView()).setThumbPressed(hasFocus);
	}
}
