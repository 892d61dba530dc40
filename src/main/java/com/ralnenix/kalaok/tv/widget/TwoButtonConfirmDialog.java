/*
 * Builds its whole view tree in code in the constructor: a full-screen container holding a fixed
 * 800x500 panel with a message view and two HintTextPanel buttons. The dialog itself is each
 * button's click listener, so onClick tells the buttons apart by their content views. show hands
 * focus to the confirm button.
 */
package com.ralnenix.kalaok.tv.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.EmojiView;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.widget.HintTextPanel;
import com.ralnenix.kalaok.tv.R;

/**
 * Two-button confirm dialog. Each click dismisses it first, then runs at most one listener.
 */
public final class TwoButtonConfirmDialog extends Dialog implements View.OnClickListener {
    /**
     * The activity given to the constructor, used as the context of every child view.
     */
    Activity activity;
    EmojiView messageView;

   
    HintTextPanel confirmButton;
    HintTextPanel cancelButton;
    /**
     * Both are null until setButtonsAndListeners runs, so a dialog shown without it only dismisses
     * when either button is pressed.
     */
    ConfirmListener confirmListener;
    ConfirmListener cancelListener;


    public TwoButtonConfirmDialog(Activity context) {
        super(context, R.style.dialog);
        activity = context;

        RelativeContainer contentPanel = new RelativeContainer(activity);
        // The full-screen root lets the 800x500 panel be centered in it.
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
        // The message is laid out above the view whose id is 4830243, which is the confirm button
        // set below. Both buttons align to the bottom, so the message fills the space over them.
        dialogPanel.addChildWithRulePair(messageView, RelativeLayout.ABOVE ,4830243);

        confirmButton = new HintTextPanel(activity);
        // The buttons sit side by side: x 30 to 380 and x 400 to 750 inside the 800-wide panel.
        confirmButton.setMarginsAndSize(30, 50, 350, 150);
        confirmButton.setViewId(4830243);
        // With a bottom margin of 30 and a height of 150, each button spans y 320 to 470 of the
        // 500-high panel. The message, with its bottom margin of 20, then ends at y 300.
        confirmButton.setBottomMargin(30);
        // The constructor's labels are defaults that setButtonsAndListeners replaces.
        confirmButton.setText("确定");
        confirmButton.setClickListener(this);
        dialogPanel.addChildWithGravity(confirmButton, RelativeLayout.ALIGN_PARENT_BOTTOM);

        cancelButton = new HintTextPanel(activity);
        cancelButton.setMarginsAndSize(400, 50, 350, 150);
        cancelButton.setBottomMargin(30);
        cancelButton.setText("取消");
        cancelButton.setClickListener(this);
        dialogPanel.addChildWithGravity(cancelButton, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    public final void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Either listener may be null; clicking that button then only dismisses the dialog.
     */
    public final void setButtonsAndListeners(String positiveLabel, String negativeLabel, ConfirmListener positiveListener, ConfirmListener negativeListener) {
        confirmButton.setText(positiveLabel);
        cancelButton.setText(negativeLabel);
        // The negative listener is also called through onConfirm, so one interface serves both
        // buttons.
        confirmListener = positiveListener;
        cancelListener = negativeListener;
    }

    /**
     * This class registers itself only on the two buttons, so onClick normally sees their content
     * views; any other view would only dismiss the dialog.
     */
    @Override
    public final void onClick(View clickedView) {
        // Dismissing before the callback lets a listener open another dialog without this one
        // still showing.
        dismiss();
        // Clicks are matched against each button's content view, the view that receives the click
        // listener.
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
        // Focus is requested after super.show(), once the dialog's window is showing.
        super.show();
        // Focus goes to confirm so a remote's OK key accepts by default.
        confirmButton.requestFocusWithAnimation();
    }
}
