/*
 * Lays out a row with an icon, a name and a date at fixed offsets, and swaps its background on
 * focus. It fills the children from an ApiJson item and forwards clicks to an ItemSelectedListener
 * as the row's index.
 */
package com.ralnenix.karaoke.tv.mine;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.BitmapContainer;
import com.ralnenix.common.ui.EmojiView;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.ApiJson;

/**
 * A work row 98 high with icon, name and date; a click reports the row's index to the listener.
 */
public final class WorkRowView extends FocusableItemView implements View.OnClickListener {
	protected BitmapContainer iconView;
	protected EmojiView nameView;
	protected TextContainer dateView;

	public WorkRowView(Context context) {
		super(context, ViewGroup.LayoutParams.MATCH_PARENT, 98);
		setClickListener(this);
	}

	@Override
	protected void initView(Context context, int width, int height) {
		setBackgroundResource2(R.drawable.karaoke_tv_lb_bj);

		iconView = new BitmapContainer(context);
		// A 50x50 icon at left 20; addChildWithGravity then applies RelativeLayout.CENTER_VERTICAL
		// to it.
		iconView.setMarginsAndSize(20, 9, 50, 50);
		iconView.setImageResource2(R.drawable.karaoke_tv_zp_yczp);
		addChildWithGravity(iconView, RelativeLayout.CENTER_VERTICAL);

		nameView = new EmojiView(context);
		// Name and date fill the row height (-1) so their vertical centring lines up across the
		// row.
		nameView.setMarginsAndSize(120, 0, ViewGroup.LayoutParams.WRAP_CONTENT, -1);
		// Size 36 text in opaque white (0xffffffff).
		nameView.setTextLayout(Gravity.CENTER_VERTICAL, 36, 0xffffffff);
		addChild(nameView);

		dateView = new TextContainer(getContentView().getContext());
		dateView.setTextLayout(Gravity.CENTER_VERTICAL, 28, 0xffffffff);
		// The date starts at x 1045 and the name at 120, so the name has about 925 of width before
		// it reaches the date; its width is WRAP_CONTENT and is not capped.
		dateView.setMarginsAndSize(1045, 0, ViewGroup.LayoutParams.WRAP_CONTENT, -1);
		addChild(dateView);

	}

	/**
	 * Receives the row index on click; null until setOnItemClickListener is called.
	 */
	private ItemSelectedListener listener;

	// 设置item点击事件
	public void setOnItemClickListener(ItemSelectedListener listener) {
		this.listener = listener;

	}

	@Override
	public void setItemData(Object itemData) {
		super.setItemData(itemData);
		// Any item data that is not an ApiJson makes this cast throw ClassCastException.
		ApiJson item = (ApiJson) itemData;
		// A null item, or a missing key, leaves the earlier value in place, so a reused row can
		// keep stale text or icon.
		if (item != null) {
			if (item.hasKey("name")) {
				nameView.setText(item.getString("name"));
			}
			if (item.hasKey("date")) {
				dateView.setText(item.getString("date"));
			}
			if (item.hasKey("icon")) {
				iconView.setImageUrl(item.getString("icon"));
			}
		}
	}

	@Override
	public void animateFocus(boolean gainFocus) {
		// Focus changes only the background and does not scale the row.
		if (gainFocus) {
			setBackgroundResource2(R.drawable.karaoke_tv_focus);
		} else {
			setBackgroundResource2(R.drawable.karaoke_tv_lb_bj);
		}
	}

	// 添加点击事件，并回调接口方法，传index
	@Override
	public void onClick(View v) {
		// Clicks are ignored until a listener has been set.
		if (listener != null) {
			// index is not declared in this class and comes from FocusableItemView.
			listener.onItemSelected(index);
		}

	}
}
