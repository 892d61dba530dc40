/*
 * Auto-dismissing two-button dialog. show starts a CountdownTask on the handler that ticks every
 * 100 ms from remainingMillis and rewrites the message; on expiry it dismisses the dialog and
 * fires cancelListener. Clicking either button dismisses first, which removes the pending tick,
 * then calls that button's ConfirmListener. The fields are package-private because CountdownTask
 * reads and writes them directly. show does not reset remainingMillis, so a second showing
 * continues from whatever the previous run left.
 */
package com.ralnenix.kalaok.tv.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.EmojiView;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.widget.HintTextPanel;
import com.ralnenix.kalaok.tv.R;

public final class TimeoutDialog extends Dialog implements View.OnClickListener {
    Activity activity;
    EmojiView messageView;
    HintTextPanel confirmButton;
    HintTextPanel cancelButton;
    ConfirmListener confirmListener;
    ConfirmListener cancelListener;
    Handler handler = new Handler();
    /**
     * Starts at 15000, so the first tick displays 14 and the dialog closes on the 141st tick,
     * about 14 seconds after show.
     */
    int remainingMillis = 15000;
    Runnable countdownTask = new CountdownTask(this);

    public TimeoutDialog(Activity context) {
        super(context, R.style.dialog);
        activity = context;

        RelativeContainer contentPanel = new RelativeContainer(activity);
        setContentView(contentPanel.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeContainer dialogPanel = new RelativeContainer(activity);
        dialogPanel.setSize(800, 500);
        dialogPanel.setBackgroundResource2(R.drawable.karaoke_tv_tck_bj);
        contentPanel.addChildWithGravity(dialogPanel, RelativeLayout.CENTER_IN_PARENT);


        messageView = new EmojiView(activity);
        messageView.setMarginsAndSize(20, 0,-1, -1);
        messageView.setRightMargin(20);
        messageView.setBottomMargin(20 );
        messageView.setViewId(4830243);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSizeScaled(45);
        messageView.centerText();
        dialogPanel.addChildWithRulePair(messageView, RelativeLayout.ABOVE ,4830243);

        confirmButton = new HintTextPanel(activity);
        confirmButton.setMarginsAndSize(30, 50, 350, 150);
        confirmButton.setViewId(4830243);
        confirmButton.setBottomMargin(30);
        confirmButton.setText("确定");
        confirmButton.setClickListener(this);
        dialogPanel.addChildWithGravity(confirmButton, RelativeLayout.ALIGN_PARENT_BOTTOM);

        cancelButton = new HintTextPanel(activity);
        cancelButton.setMarginsAndSize(400, 50, 350, 150);
        cancelButton.setBottomMargin(30);
        cancelButton.setText("确定");
        cancelButton.setClickListener(this);
        dialogPanel.addChildWithGravity(cancelButton, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    /**
     * Registers the platform cancel listener, as for the back key. Dialog.cancel goes through the
     * overridden dismiss, so the countdown stops as well.
     */
    public final void setCancelCallback(DialogInterface.OnCancelListener cancelListener) {
        setOnCancelListener(cancelListener);
    }

    public final void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * The negative listener also receives the timeout, since CountdownTask calls cancelListener
     * when the countdown expires.
     */
    public final void setButtonsAndListeners(String positiveLabel, String negativeLabel, ConfirmListener positiveListener, ConfirmListener negativeListener) {
        confirmButton.setText(positiveLabel);
        cancelButton.setText(negativeLabel);
        confirmListener = positiveListener;
        cancelListener = negativeListener;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Removing the tick here stops further countdown steps and setMessage calls after the
        // dialog closes, whichever path dismissed it.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public final void onClick(View clickedView) {
        dismiss();
        if (clickedView == confirmButton.getContentView()) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        } else if (clickedView == cancelButton.getContentView()) {
            if (cancelListener != null) {
                cancelListener.onConfirm();
            }
        }
    }

    @Override
    public final void show() {
        super.show();
        confirmButton.requestFocusWithAnimation();
        // Removing before posting keeps a repeated show from scheduling two tick chains, which
        // would count down twice as fast.
        handler.removeCallbacks(countdownTask);
        handler.post(countdownTask);
    }
}
