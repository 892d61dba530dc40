/*
 * Asks for a password to enter an activity, using a fixed-size panel with a message line, a masked
 * input and confirm and cancel buttons along the bottom. Arrow keys reach the same focus methods
 * by two routes: onKeyDown, and the input's own focus callbacks through PasswordDialogListener.
 * Those methods move focus between the input and the two buttons. A click on confirm or cancel
 * dismisses the dialog, hides the soft keyboard and then runs the matching ConfirmListener.
 * Confirm does not dismiss once keepOpen has been called. show() always puts focus back on the
 * input.
 */
package com.ralnenix.kalaok.tv.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.common.dialog.BaseDialog;
import com.ralnenix.common.ui.EditView;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.HintTextPanel;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.DisplayUtils;

public final class ActivityPasswordDialog extends BaseDialog {
    public EditView input;
    private Context context;
    private ConfirmListener confirmAction;
    private ConfirmListener cancelAction;
    private TextContainer messageView;
    private HintTextPanel confirmButton;
    private HintTextPanel cancelButton;
    /**
     * True by default; keepOpen clears it, after which a confirm click leaves the dialog showing,
     * while cancel still dismisses.
     */
    private boolean dismissOnConfirm = true;

    public ActivityPasswordDialog(Context context) {
        super(context);
        this.context = context;
        RelativeContainer contentLayout = new RelativeContainer(context);
        ViewGroup.LayoutParams contentLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentLayout.getContentView(), contentLayoutParams);

        RelativeContainer container = new RelativeContainer(context);
        container.setSize(683, 361);
        container.setBackgroundResource2(R.drawable.karaoke_tv_tck_bj);
        contentLayout.addChildWithGravity(container, RelativeLayout.CENTER_IN_PARENT);

        messageView = new TextContainer(context);
        messageView.setText("此活动进入需要密码");
        messageView.makeSingleLine();
        messageView.setTextLayout(Gravity.CENTER, 45, -1);
        messageView.setEllipsizeMode(TextUtils.TruncateAt.END);
        messageView.setMarginsAndSize(0, 10, 600, 100);
        container.addChildWithGravity(messageView, RelativeLayout.CENTER_HORIZONTAL);

        input = new EditView(context);
        // The input holds focus first, so its direction callbacks must reach the dialog's focus
        // methods for arrows to leave the input at all.
        input.setFocusHandler(new PasswordDialogListener(this));
        input.setHint2("请输入活动密码");
        input.enableFocus();
        input.setHintColor(0xffffffff);
        input.setPasswordInput();
        input.setTextStyle(Gravity.CENTER_VERTICAL, 45);
        input.setEllipsize2(TextUtils.TruncateAt.END);
        input.setMarginsAndSize(0, 120, 600, 70);
        input.setBackgroundResource2(R.drawable.karaoke_tv_tck_bj);
        container.addChildWithGravity(input, RelativeLayout.CENTER_HORIZONTAL);

        confirmButton = new HintTextPanel(context);
        // The left margins of 30 and 400 put the two 215-wide buttons side by side, with both held
        // 30 above the panel bottom.
        confirmButton.setMarginsAndSize(30, 50, 215, 100);
        confirmButton.setBottomMargin(30);
        confirmButton.setText("确定");
        confirmButton.setClickListener(this);
        container.addChildWithGravity(confirmButton, RelativeLayout.ALIGN_PARENT_BOTTOM);

        cancelButton = new HintTextPanel(context);
        cancelButton.setMarginsAndSize(400, 50, 215, 100);
        cancelButton.setBottomMargin(30);
        cancelButton.setText("取消");
        cancelButton.setClickListener(this);
        container.addChildWithGravity(cancelButton, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    public final void keepOpen() {
        dismissOnConfirm = false;
    }

    public final void setActions(ConfirmListener confirmAction, ConfirmListener cancelAction) {
        this.confirmAction = confirmAction;
        this.cancelAction = cancelAction;
    }

    public final void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Despite its name, this sets the input's hint and not its content; it returns the dialog so
     * calls can be chained.
     */
    public final ActivityPasswordDialog setInputText(String hint) {
        this.input.setHint2(hint);
        return this;
    }

    public final String getInputText() {
        return input.getText2().toString();
    }

    /**
     * Moves focus only from confirm to cancel. It always returns false, so onKeyDown reports the
     * right key as not handled, while the other three directions return true.
     */
    public final boolean focusRight() {
        if (confirmButton.isFocused()) {
            cancelButton.requestFocusWithAnimation();
        }
        return false;
    }

    /**
     * Only the input moves down to confirm; pressing down on either button leaves focus where it
     * is.
     */
    public final boolean focusDown() {
        if (input.isFocused()) {
            confirmButton.requestFocusWithAnimation();
        }
        return true;
    }

    public final boolean focusUp() {
        // Either button moves up to the input, so leaving the buttons always returns to the input.
        if (confirmButton.isFocused() || cancelButton.isFocused()) {
            input.requestFocusWithAnimation();
        }
        return true;
    }

    public final boolean focusLeft() {
        // Moves from cancel back to confirm; pressing left on the input or on confirm does
        // nothing.
        if (cancelButton.isFocused()) {
            confirmButton.requestFocusWithAnimation();
        }
        return true;
    }

    @Override
    public final void onClick(View v) {
        // The click arrives with the underlying Android view, so it is compared with each
        // wrapper's content view and not with the wrapper itself.
        if (v == confirmButton.getContentView())  {
            if (dismissOnConfirm) {
                // Dismissing happens before the callback runs, so the action sees the dialog
                // already closing. The keyboard is hidden only when an action is set.
                dismiss();
            }

            if (this.confirmAction != null) {
                DisplayUtils.hideSoftKeyboard(context, input.getContentView());
                this.confirmAction.onConfirm();
            }
        } else if (v == cancelButton.getContentView())  {
            // Cancel dismisses whether or not keepOpen was called. The cancel action is also a
            // ConfirmListener and is run through onConfirm.
            dismiss();

            if (this.cancelAction != null) {
                DisplayUtils.hideSoftKeyboard(context, input.getContentView());
                this.cancelAction.onConfirm();
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                result = focusUp();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                result = focusDown();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                result = focusLeft();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                result = focusRight();
                break;
            default:
                // Every key other than the four arrows, Back included, goes to BaseDialog.
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public final void show() {
        super.show();
        // Focus is requested after super.show so that it lands once the dialog is showing.
        input.requestFocusWithAnimation();
    }
}
