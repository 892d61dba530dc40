/*
 * Lists the download service's current downloads on a program list page and adjusts D-pad focus
 * movement. The list is reloaded from DownloadServiceClient on creation and again each time the
 * page is shown. After each reload, focus returns to the content list. Up from the first row, down
 * from the last row and right from the content list are handled here instead of by the parent
 * class.
 */
package com.ralnenix.karaoke.tv.live;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.FocusResult;
import com.ralnenix.karaoke.tv.download.DownloadServiceClient;
import com.ralnenix.karaoke.tv.mvlib.ProgramDownloadHandler;
import com.ralnenix.karaoke.tv.mvlib.ProgramListFragment;

public final class LiveFragment extends ProgramListFragment {

	@Override
	protected final void refreshPanels() {
		setPrograms(DownloadServiceClient.getInstance(getActivity()).getDownloads());
		if (contentList != null) {
			contentList.requestFocusWithAnimation();
		}
	}

	@Override
	public final void back() {
		getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public final FocusableItemView createItemView() {
		FragmentActivity activity = getActivity();
		// Every item view created is kept in itemViews.
		ProgramDownloadHandler itemView = new ProgramDownloadHandler(activity);
		itemView.setProgramList(pendingItems);
		itemViews.add(itemView);
		return itemView;
	}

	@Override
	public final FocusResult onLeft() {
		return super.onLeft();
	}

	@Override
	public final FocusResult onRight() {
		// Right from the content list jumps focus to the side list; from anywhere else the parent
		// class decides.
		if (contentList.isFocused()) {
			sideList.requestFocusWithAnimation();
			return FocusResult.hasFocus;
		}
		return super.onRight();
	}

	@Override
	public final FocusResult onUp() {
		System.out.println("onKeyUp");
		if (contentList != null) {

			// On the first row, noFocus is returned without asking the parent class.
			if (contentList.getSelectedIndex() == 0) {
				return FocusResult.noFocus;
			}

		}
		return super.onUp();
	}

	@Override
	public final FocusResult onDown() {
		if (contentList != null) {

			// On the last row hasFocus is returned, so down presses stop there; for example, with
			// 5 items the stop is at index 4.
			if (contentList.getSelectedIndex() == contentList.getItems().size() - 1) {
				return FocusResult.hasFocus;
			}

		}
		return super.onDown();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageView.setBackgroundResource2(R.drawable.karaoke_tv_bg);
		refreshPanels();
	}

	@Override
	public final void onShown() {
		refreshPanels();
	}
}
