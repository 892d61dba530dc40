/*
 * Upload progress dialog with a percentage message, a horizontal progress bar and a cancel button.
 * updateProgress turns byte counts into a whole percent and shows it in both the message and the
 * bar. The cancel button (through onClick) and a platform cancel (through UploadCancelListener)
 * reach the same ClickAction. Neither path dismisses the dialog here, so the listener decides what
 * happens next.
 */
package com.ralnenix.kalaok.tv.widget;

import android.app.Activity;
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

public final class UploadProgressDialog extends BaseDialog implements View.OnClickListener {
    private ProgressBar progressBar;
    private TextContainer messageView;
    /**
     * Format with one %s slot, which receives the percent string, for example 25%.
     */
    private String progressFormat = "作品正在上传%s";
    private HintTextPanel cancelButton;
    ClickAction listener;

    public UploadProgressDialog(Activity activity) {
        super(activity);
        RelativeContainer contentPanel = new RelativeContainer(activity);
        setContentView(contentPanel.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        RelativeContainer dialogPanel = new RelativeContainer(activity);
        dialogPanel.setSize(600, 300);
        dialogPanel.setBackgroundResource2(R.drawable.karaoke_tv_tck_bj);
        contentPanel.addChildWithGravity(dialogPanel, RelativeLayout.CENTER_IN_PARENT);

        messageView = new TextContainer(activity);
        messageView.setMarginsAndSize(0, 68, -1, -2);
        messageView.setTextColor(-1);
        messageView.setTextSizeScaled(40);
        messageView.centerText();
        messageView.setText("作品正在上传");
        dialogPanel.addChild(messageView);

        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setClickable(false);
        // A max of 100 matches the whole-number percent that updateProgress passes in.
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.down_bar_style));
        // The bar is a plain ProgressBar, so its size and top margin are converted to pixels with
        // DisplayUtils.toPx rather than set through the container helpers.
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(DisplayUtils.toPx(getContext(), 535), DisplayUtils.toPx(getContext(), 10));
        progressParams.topMargin = DisplayUtils.toPx(getContext(), 145);
        progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dialogPanel.attachViewWithParams(progressBar, progressParams);

        cancelButton = new HintTextPanel(activity);
        cancelButton.setMarginsAndSize(0, 180, 200, 80);
        cancelButton.setText("取消");
        cancelButton.setClickListener(this);
        dialogPanel.addChildWithGravity(cancelButton, RelativeLayout.CENTER_HORIZONTAL);
        setOnCancelListener(new UploadCancelListener(this));
    }

    /**
     * Returns this so the listener can be chained onto construction.
     */
    public final UploadProgressDialog setListener(ClickAction listener) {
        this.listener = listener;
        return this;
    }

    public final void updateProgress(long downloaded, long total) {
        // Multiplying before dividing keeps precision: 512 of 2048 gives 25, whereas dividing
        // first would give 0. A total of 0 throws ArithmeticException.
        long progress = (100 * downloaded) / total;
        messageView.setText(String.format(progressFormat, new Object[]{progress + "%"}));
        progressBar.setProgress((int) progress);
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            listener.perform();
        }
    }
}
