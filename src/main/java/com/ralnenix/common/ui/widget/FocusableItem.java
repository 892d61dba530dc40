/*
 * Image widget that shows the focus-frame drawable as its background while focused and the other
 * drawable otherwise, starting in the unfocused state.
 */
package com.ralnenix.common.ui.widget;

import android.content.Context;
import android.view.View;

import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.kalaok.tv.R;

public final class FocusableItem extends ImageWidget {

	public FocusableItem(final Context context) {
		super(context);

		setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
		
	}
	
	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			setBackgroundResource2(R.drawable.karaoke_tv_focus);
		} else {
			setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
		}
		// The base focus handling runs after the background has been swapped.
		super.onFocusChange(v, hasFocus);
	}
}
