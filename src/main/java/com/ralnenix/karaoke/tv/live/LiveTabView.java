/*
 * Horizontal strip of four focusable tabs that tracks one selected tab and reports changes to an
 * OnTabSelectedListener. Moving focus onto a tab makes it the selected one, and the up and down
 * keys step focus between neighbouring tabs. The selected tab shows FOCUS while focused and SELECT
 * once focus leaves it, and it returns to NORMAL when another tab is chosen. Three tabs carry a
 * count label set by the setters below.
 */
package com.ralnenix.karaoke.tv.live;

import android.content.Context;
import android.view.View;

import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.ToggleListener;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.util.FocusResult;

public final class LiveTabView extends RelativeContainer implements
		View.OnClickListener, ToggleListener {
	TabItemView[] tabs;
	/**
	 * Index into tabs of the selected tab; it starts at 0, so the first tab begins in SELECT
	 * state.
	 */
	public int selectedIndex = 0;
	OnTabSelectedListener tabListener;

	public LiveTabView(Context context) {
		super(context);
		String[] titles = new String[] { "大家聊", "悄悄说", "观众", "麦序" };
		this.tabs = new TabItemView[titles.length];
		for (int i = 0; i < this.tabs.length; i++) {
			this.tabs[i] = new TabItemView(this, getContentView().getContext());

			// Tabs sit side by side, each 200 wide; for example, tab 2 starts at 400.
			this.tabs[i].setMarginsAndSize(i * 200, 0, 200, 60);

			this.tabs[i].setClickListener(this);
			this.tabs[i].setFocusListener(this);
			this.tabs[i].index = i;
			this.tabs[i].iconView.setText(titles[i]);
			if (this.selectedIndex == i) {
				this.tabs[i].setState(TabState.SELECT);
			}
			addChild(this.tabs[i]);
		}
	}

	private void focusTab(int index) {
		this.tabs[index].requestFocusWithAnimation();
	}

	public final View getTabView(int index) {
		return this.tabs[index].getContentView();
	}

	@Override
	public final void onChanged(UiComponent v, boolean hasFocus) {
		TabItemView tabView = (TabItemView) v;
		if (hasFocus) {
			// The old tab is reset and the listener told before selectedIndex changes, because the
			// reset uses the old index; refocusing the same tab notifies nobody.
			if (this.selectedIndex != tabView.index) {
				this.tabs[this.selectedIndex].setState(TabState.NORMAL);
				if (this.tabListener != null) {
					this.tabListener.onTabSelected(tabView.index);
				}
			}
			this.selectedIndex = tabView.index;
			tabView.setState(TabState.FOCUS);
		} else if (this.selectedIndex == tabView.index) {
			tabView.setState(TabState.SELECT);
		}
		this.focused = hasFocus;
	}

	public final void setTabListener(OnTabSelectedListener listener) {
		this.tabListener = listener;
	}

	/**
	 * The audience count goes on tab 2, the mic order count on tab 3 and the whisper count on tab
	 * 1; none of these setters touches tab 0.
	 */
	public final void setAudienceCount(int count) {
		if (this.tabs[2] != null) {
			this.tabs[2].setLabel(String.valueOf(count));
		}
	}

	public final void setMicOrderCount(int count) {
		if (this.tabs[3] != null) {
			this.tabs[3].setLabel(String.valueOf(count));
		}
	}

	public final void setWhisperCount(int count) {
		if (this.tabs[1] != null) {
			this.tabs[1].setLabel(String.valueOf(count));
		}
	}

	@Override
	public final boolean requestFocusWithAnimation() {
		focusTab(this.selectedIndex);
		return true;
	}

	@Override
	public final void onClick(View v) {
		for (int i = 0; i < this.tabs.length; i++) {
			if (v != this.tabs[i].getContentView())
				continue;
			if (this.tabListener == null)
				break;
			break;
		}
	}

	@Override
	public final FocusResult getFocusUpRule() {
		// Up moves focus to the previous tab and down to the next; at the first or last tab the
		// parent class decides.
		if (this.selectedIndex > 0) {
			focusTab(this.selectedIndex - 1);
			return FocusResult.hasFocus;
		}
		return super.getFocusUpRule();
	}

	@Override
	public final FocusResult getFocusDownRule() {
		if (this.selectedIndex < this.tabs.length - 1) {
			focusTab(this.selectedIndex + 1);
			return FocusResult.hasFocus;
		}
		return super.getFocusDownRule();
	}
}
