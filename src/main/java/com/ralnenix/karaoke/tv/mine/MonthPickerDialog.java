/*
 * A full-screen dialog with a right-aligned panel listing twelve month rows, each labelled and
 * given an icon through ConstellationUtils. Clicking a row dismisses the dialog and hands that
 * row's month number, 1 to 12, to the listener. Menu or back reports onCancel and dismisses. On
 * show, focus goes to the row for selectedMonth.
 */
package com.ralnenix.karaoke.tv.mine;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.common.dialog.BaseDialog;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.common.ui.LinearContainer;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.ConstellationUtils;

public final class MonthPickerDialog extends BaseDialog implements View.OnClickListener {
	private LinearContainer monthList;
	private MonthPickerListener listener;
	private MonthItemView[] monthItems;
	private int selectedMonth;

	public MonthPickerDialog(Context context, int currentMonth, int selectedMonth) {
		super(context, (byte) 0);
		this.selectedMonth = selectedMonth;
		RelativeContainer root = new RelativeContainer(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(root.getContentView(), params);

		RelativeContainer panel = new RelativeContainer(context);
		panel.setBackground(context.getResources().getDrawable(R.drawable.karaoke_tv_xz_bj));
		panel.setSize(564, -1);
		root.addChildWithGravity(panel, RelativeLayout.ALIGN_PARENT_RIGHT);

		monthList = new LinearContainer(getContext());
		monthList.setMarginsAndSize(10, 45, 500, -1);
		monthList.setVertical(true);
		panel.addChildWithGravity(monthList, RelativeLayout.ALIGN_PARENT_RIGHT);

		buildMonthItems(currentMonth);
	}

	private void buildMonthItems(int currentMonth) {
		// Thirteen slots let a month index the array directly: slots 1 to 12 are filled and slot 0
		// stays null. Each row's tag holds its month, which onClick reads back.
		monthItems = new MonthItemView[13];
		for (int month = 1; month <= 12; month++) {
			monthItems[month] = new MonthItemView(this, getContext(), ConstellationUtils.getName(month),
					ConstellationUtils.getIconResource(month, currentMonth));
			monthItems[month].setTag2(Integer.valueOf(month));
			monthItems[month].setClickListener(this);
			monthList.addChild((UiComponent) monthItems[month]);
		}
	}

	public void setListener(MonthPickerListener listener) {
		this.listener = listener;
	}

	/**
	 * The dialog is dismissed before the listener runs; with no listener the click only closes it.
	 */
	public void onClick(View v) {
		dismiss();
		if (listener != null)
			listener.onMonthSelected(((Integer) v.getTag()).intValue());
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu and back both count as cancel and are consumed; other keys go to the base dialog.
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_BACK:
				if (listener != null) {
					listener.onCancel();
				}
				dismiss();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void show() {
		super.show();
		// selectedMonth must be -1 or 0 to 12. -1 becomes 0, and slot 0 is empty, so either value
		// leaves every row unfocused; 5 focuses the fifth row.
		if (selectedMonth == -1) selectedMonth = 0;
		if (monthItems[selectedMonth] != null)
			monthItems[selectedMonth].requestFocusWithAnimation();
	}
}
