/*
 * Search bar with a search icon followed by an EditView, on a bar background. Focus requests on
 * the bar go straight to the edit field. The field's focus changes come back through onChanged,
 * which copies them into the bar's focused flag and hides the hint while the user types.
 */
package com.ralnenix.common.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.EditView;
import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.ToggleListener;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.tv.R;

public final class SearchBar extends RelativeContainer implements ToggleListener {

	PlainContainer icon;
	EditView input;
	
	public SearchBar(final Context context) {
		super(context);
		icon = new PlainContainer(context);
		icon.setMarginsAndSize(40, 0, 50, 50);
		icon.setBackgroundResource2(R.drawable.karaoke_tv_search_ss);
		addChildWithGravity(icon, RelativeLayout.CENTER_VERTICAL);
		input = new EditView(context);
		// The field starts 10 units right of the icon and takes the remaining space.
		input.setMarginsAndSize(icon.getRightEdge() + 10, 0, -1, -1);
		input.setTextStyle(Gravity.CENTER_VERTICAL, 40);
		input.setHint2("输入歌手、歌曲名称首字母即可搜索");
		input.setHintColor(0xffffffff);
		// Resource 0 leaves the field without a background of its own, so the bar's image shows
		// through.
		input.setBackgroundResource2(0);
		input.setFocusListener(this);
		input.setClickable2(true);			
		addChild(input);
		setBackgroundResource2(R.drawable.karaoke_tv_search_bj);
	}

	@Override
	public final void onChanged(UiComponent view, boolean hasFocus) {
		focused = hasFocus;
		if (hasFocus) {
			// Colour 0 is fully transparent and hides the hint while the field has focus; white
			// returns when focus is lost.
			input.setHintColor(0);
		} else {
			input.setHintColor(0xffffffff);
		}
	}
	
	public final EditView getInput() {
		return input;
	}
	
	@Override
	public final boolean requestFocusWithAnimation() {
		return input.requestFocusWithAnimation();
	}
	
}
