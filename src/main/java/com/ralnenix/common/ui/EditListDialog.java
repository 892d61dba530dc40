/*
 * Shows a dimmed full-screen dialog whose 683x333 panel holds a title, up to six selectable rows
 * and a confirm button. Clicking a row stores its index and swaps icon drawables so only that row
 * looks selected. Clicking confirm passes the stored index to the ItemSelectListener. setItems
 * must be called with at least one value before show.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.common.dialog.BaseDialog;
import com.ralnenix.common.ui.widget.HintTextPanel;
import com.ralnenix.kalaok.tv.R;

public final class EditListDialog extends BaseDialog implements View.OnClickListener {
	TextContainer titleView;
	RelativeContainer panel;
	RelativeContainer frame;
	EditListItem[] items;
	ItemSelectListener listener;
	HintTextPanel confirmButton;
	/**
	 * Stays -1 until a row is clicked, so confirming without a choice reports -1.
	 */
	private int selected = -1;

	public EditListDialog(Context context) {
		super(context, (byte) 0);
		titleView = new TextContainer(context);
		frame = new RelativeContainer(context);
		frame.setSize(-1, -1);
		frame.setBackgroundColor2(-2013265920);
		// titleView is added hidden; the visible title is the separate TextContainer placed in the
		// panel.
		titleView.setVisible(false);
		frame.addChild(titleView);

		panel = new RelativeContainer(getContext());
		panel.setSize(683, 333);
		panel.setBackground(context.getResources().getDrawable(
				R.drawable.karaoke_tv_tck_bj));
		TextContainer title = new TextContainer(getContext());
		title.setSize(-1,
				-1);
		title.setTextLayout(1, 40, -1);
		title.setText("编辑");

		confirmButton = new HintTextPanel(getContext());
		confirmButton.setMarginsAndSize(0, 210, 380, 100);
		confirmButton.setText("确认");
		// After onClick subtracts 1000, id 1010 gives 10, the value checked after the switch.
		confirmButton.setViewId(1010);

		confirmButton.createKey(40);
		confirmButton.setClickListener(this);

		panel.addChild(title);

		panel.addChildWithGravity(confirmButton, RelativeLayout.CENTER_HORIZONTAL);

		frame.addChildWithGravity(panel, RelativeLayout.CENTER_IN_PARENT);

		setContentView(frame.getContentView());
	}

	public void setListener(ItemSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Builds one EditListItem per value with view id 1000 plus its index; rows 0 to 5 are placed
	 * 80 apart starting at 40, and the switch gives a seventh or later row no margins.
	 */
	public void setItems(String[] values) {
		items = new EditListItem[values.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = new EditListItem(this, getContext());
			switch (i) {
			case 0:
				items[i].setMarginsAndSize(0, 40, 535, 80);
				break;
			case 1:
				items[i].setMarginsAndSize(0, 120, 535, 80);
				break;
			case 2:
				items[i].setMarginsAndSize(0, 200, 535, 80);
				break;
			case 3:
				items[i].setMarginsAndSize(0, 280, 535, 80);
				break;
			case 4:
				items[i].setMarginsAndSize(0, 360, 535, 80);
				break;
			case 5:
				items[i].setMarginsAndSize(0, 440, 535, 80);
				break;
			default:
				break;
			}
			panel.addChildWithGravity(items[i], RelativeLayout.CENTER_HORIZONTAL);
			items[i].setText(values[i]);
			items[i].setViewId(i + 1000);
			items[i].setClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		// Ids 1000 to 1005 select rows 0 to 5, and confirm's id 1010 falls to default here.
		switch (view.getId() - 1000) {
		case 0:
			selected = 0;
			// The clicked row gets the focused-selected drawable and the others get the unselected
			// one that EditListItem starts with.
			items[0].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_xz_focus);
			if (items.length > 1) items[1].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			// Rows 0 and 1 touch only the rows that exist, so short lists work for them.
			if (items.length>2){
				items[2].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
				if (items.length > 3) items[3].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
				if (items.length > 4) items[4].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
				if (items.length > 5) items[5].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			}
			break;
		case 1:
			selected = 1;
			items[1].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_xz_focus);
			items[0].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			if (items.length>2){
				items[2].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
				if (items.length > 3) items[3].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
				if (items.length > 4) items[4].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
				if (items.length > 5) items[5].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			}
			break;
		case 2:
			// Cases 2 to 5 skip the rows past the end, so lists of 3 to 5 rows work too.
			selected = 2;
			items[2].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_xz_focus);
			items[0].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			items[1].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			if (items.length > 3) items[3].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			if (items.length > 4) items[4].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			if (items.length > 5) items[5].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			break;
		case 3:
			selected = 3;
			// Case 3 sets rows 0 to 2 without a length check, which holds because row 3 exists.
			items[3].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_xz_focus);
			items[0].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			items[2].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			items[1].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			if (items.length > 4) items[4].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			if (items.length > 5) items[5].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			break;
		case 4:
			selected = 4;
			items[4].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_xz_focus);
			items[0].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			items[2].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			items[1].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			if (items.length > 5) items[5].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			if (items.length > 3) items[3].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			break;
		case 5:
			selected = 5;
			items[5].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_xz_focus);
			items[0].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			items[2].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			items[1].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			if (items.length > 4) items[4].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			if (items.length > 3) items[3].icon.setBackgroundResource2(R.drawable.karaoke_tv_wdzy_wxz);
			break;
		default:
			break;
		}
		// Only confirm reaches the listener; row clicks just change the stored selection.
		if (view.getId() - 1000 == 10) {
			if (listener != null) {
				listener.onSelected(this, selected);
			}
		}
	}

	@Override
	public void show() {
		super.show();
		// Throws if setItems was never called or was given an empty array.
		items[0].requestFocusWithAnimation();
	}

}
