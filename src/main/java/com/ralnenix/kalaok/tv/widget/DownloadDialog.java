/*
 * Shows the progress of a new-version download as a percent line and a horizontal bar, with one
 * cancel button, inside a centred panel. The caller pushes progress through setProgress. Both a
 * click on the cancel button and a cancel of the dialog itself reach the same CancelCallback. The
 * button click only runs the callback and does not dismiss the dialog, so closing it is left to
 * the callback's owner.
 */
package com.ralnenix.kalaok.tv.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralnenix.common.dialog.BaseDialog;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.HintTextPanel;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.DisplayUtils;

public final class DownloadDialog extends BaseDialog implements View.OnClickListener {
	/**
	 * Package-private so DownloadCancelListener can read it when the dialog is cancelled.
	 */
	CancelCallback callback;
	/**
	 * The %s is filled with the percent text, for example "42%" after setProgress(42).
	 */
	private String progressFormat = "星河歌房下载%s";
	private TextContainer messageView;
	private ProgressBar progressBar;
	private HintTextPanel cancelButton;

	public DownloadDialog(Context context) {
		super(context);
		RelativeContainer contentLayout = new RelativeContainer(context);
		ViewGroup.LayoutParams contentLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(contentLayout.getContentView(), contentLayoutParams);

		RelativeContainer container = new RelativeContainer(context);
		container.setSize(600, 300);
		container.setBackgroundResource2(R.drawable.karaoke_tv_tck_bj);
		contentLayout.addChildWithGravity(container, RelativeLayout.CENTER_IN_PARENT);


		messageView = new TextContainer(context);
		messageView.setMarginsAndSize(0,68,-1,-2);

		messageView.setTextColor(0xffffffff);
		messageView.setTextSizeScaled(40);
		messageView.centerText();
		messageView.setText("正在下载新版本");
		container.addChild(messageView);


		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setClickable(false);
		// A max of 100 lets setProgress pass the percent straight to the bar.
		progressBar.setMax(100);
		progressBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.down_bar_style));
		// The bar is a plain ProgressBar added with raw RelativeLayout params, so its width,
		// height and top margin are scaled here through DisplayUtils.scaleSize.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.scaleSize(getContext(),535), DisplayUtils.scaleSize(getContext(),10));
		params.topMargin = DisplayUtils.scaleSize(getContext(),145);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		container.attachViewWithParams(progressBar, params);

		cancelButton = new HintTextPanel(context);
		cancelButton.setMarginsAndSize(0,180,400,100);
		cancelButton.setText("取消");
		cancelButton.setClickListener(this);
		container.addChildWithGravity(cancelButton, RelativeLayout.CENTER_HORIZONTAL);
		// Cancelling the dialog itself, not only the button, also reaches the callback.
		setOnCancelListener(new DownloadCancelListener(this));
	}

	public final DownloadDialog setCallback(CancelCallback callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * setProgress(42) shows the format with "42%" and fills the bar to 42 of 100. ProgressBar
	 * clamps out-of-range values, but the text shows the raw number.
	 */
	public final void setProgress(int progress) {
		messageView.setText(String.format(progressFormat, progress + "%"));
		progressBar.setProgress(progress);
	}

	@Override
	public final void onClick(View v) {
		if (callback != null) {
			callback.onCancel();
		}
	}
}
