/*
 * Letter-grid input panel made of a title box, a delete button pinned to the right edge and keys
 * indexed 0 to 25, placed four to a row, plus a frame that follows whichever text view gains
 * focus. The four focus rules move between keys by index arithmetic on the focused KeyButton. They
 * return noFocus at the grid's edges so the caller can move focus elsewhere. Typing and deletion
 * are handled by TextInputPanel.
 */
package com.ralnenix.common.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.DefaultTextView;
import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.FocusResult;

public final class GridMenuPanel extends TextInputPanel {

	private PlainContainer focusFrame;
	
	public GridMenuPanel(final Context context) {
		super(context);
	}

	@Override
	public final FocusResult getFocusLeftRule() {
		final FocusResult result;
		if (focusedView == deleteButton) {
			// Nothing lies left of the delete button, so focus leaves the panel.
			result = FocusResult.noFocus;
		} else {

			final KeyButton focusedKey = (KeyButton) focusedView;
			// Keys 0–3 step left onto the delete button; any other key goes to index−4, which
			// createKey places one row higher at the same x.
			if (focusedKey.index < 4) {
				deleteButton.requestFocusWithAnimation();
				result = FocusResult.hasFocus;
			} else {
				keys[focusedKey.index - 4].requestFocusWithAnimation();
				result = FocusResult.hasFocus;
			}
		}

		return result;
	}

	@Override
	final void initTitle() {
		title = new TextContainer(getContentView().getContext());
		title.setMarginsAndSize(14, 23, 190, 60);
		addChild(title);
	}

	public final boolean focusFirst() {
		return deleteButton.requestFocusWithAnimation();
	}

	@Override
	protected final void createKey(final int i) {
		keys[i] = new KeyButton(this, this.getContentView().getContext());
		// Index i sits in column i%4 and row i/4; key 5, for example, lands at x=22+61=83,
		// y=120+60=180.
		keys[i].setMarginsAndSize(22 + (i % 4) * 61, 120 + (i / 4) * 60, 60, 60);
		addChild(keys[i]);
		// Each call builds a fresh hidden frame, and the field keeps the one from the latest call;
		// onChanged moves and shows only that one.
		focusFrame = new PlainContainer(getContentView().getContext());
		focusFrame.setMarginsAndSize(24, 22, 180, 60);
		focusFrame.setBackgroundResource2(R.drawable.karaoke_tv_focus);
		focusFrame.setVisibility2(View.GONE);
		addChild(focusFrame);
	}

	@Override
	public final void onChanged(UiComponent view, boolean hasFocus) {
		if (view instanceof DefaultTextView) {
			if (hasFocus) {
				// The frame sits 22 units above and left of the view and is 30 units larger: a
				// 60×60 view at left 100, top 50 gets a frame at 78, 28 sized 90×90.
				focusFrame.setMarginsAndSize(view.getContentView().getLeft() - 22, view.getContentView().getTop() - 22,
						view.getWidthUnits() + 30, view.getHeightUnits() + 30);
				focusFrame.setVisibility2(View.VISIBLE);
			}else {
				focusFrame.setVisibility2(View.GONE);
			}
		}
		
		super.onChanged(view, hasFocus);
	}

	@Override
	public final FocusResult getFocusRightRule() {
		final FocusResult result;
		if (focusedView == deleteButton) {
			// From the delete button, moving right enters the grid at key 0.
			keys[0].requestFocusWithAnimation();
			result = FocusResult.hasFocus;
		} else {
			final KeyButton focusedKey = (KeyButton) focusedView;
			// Keys near the end cannot step four ahead: 22 and 23 fall back to key 25, while 24
			// and 25 fail (24+2 is 26) and report noFocus.
			if (focusedKey.index + 4 < 26) {
				keys[focusedKey.index + 4].requestFocusWithAnimation();
				result = FocusResult.hasFocus;
			} else if (focusedKey.index + 2 < 26) {
				keys[25].requestFocusWithAnimation();
				result = FocusResult.hasFocus;
			} else {
				result = FocusResult.noFocus;
			}
		}
		return result;
	}

	@Override
	protected final void createDeleteButton() {
		deleteButton = new DeleteButton(this, this.getContentView().getContext());
		deleteButton.setMarginsAndSize(0, 12, 90, 81);
		deleteButton.setRightMargin(20);
		addChildWithGravity(deleteButton, RelativeLayout.ALIGN_PARENT_RIGHT);
	}

	@Override
	public final FocusResult getFocusUpRule() {
		final FocusResult result;
		if (focusedView == deleteButton) {
			result = FocusResult.noFocus;
		} else {
			final KeyButton focusedKey = (KeyButton) focusedView;
			// Keys whose index is a multiple of four start a row and stop here; others go to
			// index−1, reporting hasFocus even when that slot is empty.
			if (focusedKey != null && focusedKey.index % 4 == 0) {
				result = FocusResult.noFocus;
			} else {
				if (focusedKey != null) {
					if (keys[focusedKey.index - 1] != null) {
						keys[focusedKey.index - 1].requestFocusWithAnimation();
					}
				}
				result = FocusResult.hasFocus;
			}
		}
		return result;
	}

	@Override
	public final FocusResult getFocusDownRule() {
		final FocusResult result;
		if (focusedView == deleteButton) {
			result = FocusResult.noFocus;
		} else {
			final KeyButton focusedKey = (KeyButton) focusedView;
			// Key 25 and each key that ends a row of four (index%4 == 3) have no key after them.
			if (focusedKey.index == 25 || focusedKey.index % 4 == 3) {
				result = FocusResult.noFocus;
			} else {
				keys[focusedKey.index + 1].requestFocusWithAnimation();
				result = FocusResult.hasFocus;
			}
		}
		return result;
	}

}
