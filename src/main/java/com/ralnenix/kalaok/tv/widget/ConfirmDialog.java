/*
 * Builds a centered confirmation panel with a message above one button, and passes the button's
 * click to a ConfirmListener. The constructor lays out the views once, and setMessage and
 * setConfirmAction fill in the text and the callback afterwards. Any click the dialog receives
 * dismisses it. Only a click on the button's own content view also fires the listener, so the
 * button's label and listener are all a caller needs to set.
 */
package com.ralnenix.kalaok.tv.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.common.dialog.BaseDialog;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.kalaok.tv.R;

public final class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    SearchPanel confirmButton;
    /**
     * Null until setConfirmAction is called, and while it is null a click only dismisses the
     * dialog.
     */
    ConfirmListener confirmListener;
    com.ralnenix.common.ui.EmojiView messageView;

    public ConfirmDialog(Activity activity) {
        super(activity);
        RelativeContainer root = new RelativeContainer(activity);
        setContentView(root.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeContainer panel = new RelativeContainer(activity);
        // The panel is 0x320 by 0x1f4 (800 by 500) and is centered in the full-screen root.
        panel.setSize(0x00000320, 0x000001f4);
        panel.setBackgroundResource2(R.drawable.karaoke_tv_tck_bj);
        root.addChildWithGravity(panel, RelativeLayout.CENTER_IN_PARENT);

        this.messageView = new com.ralnenix.common.ui.EmojiView(activity);
        this.messageView.setMarginsAndSize(20, 0, -1, -1);
        this.messageView.setRightMargin(20);
        this.messageView.setBottomMargin(20);
        // The message and the button share id 0x0049b423. The message is laid out against that id
        // with RelativeLayout.ABOVE, which places it above the button.
        this.messageView.setViewId(0x0049b423);
        this.messageView.setTextColor(-1);
        this.messageView.setTextSizeScaled(0x0000003c);
        this.messageView.centerText();
        panel.addChildWithRulePair(this.messageView, RelativeLayout.ABOVE, 0x0049b423);

        this.confirmButton = new SearchPanel(this, activity);
        this.confirmButton.setMarginsAndSize(30, 50, 0x00000190, 0x00000078);
        this.confirmButton.setViewId(0x0049b423);
        this.confirmButton.setBottomMargin(30);
        // This default label is replaced whenever setConfirmAction passes new text.
        this.confirmButton.setSearchText("确定");
        this.confirmButton.setClickListener(this);
        panel.addChildWithRules(this.confirmButton, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
    }

    /**
     * Can be called before or after show(), since it only sets text on a view built in the
     * constructor.
     */
    public final void setMessage(String message) {
        this.messageView.setText(message);
    }

    public final void setConfirmAction(String text, ConfirmListener listener) {
        this.confirmButton.setSearchText(text);
        this.confirmListener = listener;
    }

    /**
     * Dismisses before calling the listener, so the callback runs with the dialog already closing.
     * The check compares views by reference, so only the button's own content view fires the
     * callback.
     */
    @Override
    public final void onClick(View view) {
        dismiss();
        if (view == this.confirmButton.getContentView() && this.confirmListener != null) {
            this.confirmListener.onConfirm();
        }
    }

    /**
     * Focus is requested on the button after super.show(), so the button holds focus as soon as
     * the dialog opens.
     */
    @Override
    public final void show() {
        super.show();
        this.confirmButton.requestFocusWithAnimation();
    }
}
