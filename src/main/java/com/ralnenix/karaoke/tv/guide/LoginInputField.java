/*
 * Labeled input row for the login page: a hint label followed by an edit box on a shared
 * background. Focus requests and directional keys go to the inner edit box. The edit box's focus
 * changes come back through onChanged, which records them and, for the verification field, hides
 * or shows the username and password rows.
 */
package com.ralnenix.karaoke.tv.guide;

import android.content.Context;

import com.ralnenix.common.ui.EditView;
import com.ralnenix.common.ui.FocusCallback;
import com.ralnenix.common.ui.LinearContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.ToggleListener;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.tv.R;

public final class LoginInputField extends LinearContainer implements ToggleListener {
    private String hintText;
    /**
     * Package-visible so the page and its listeners can read the typed text and request focus on
     * the box directly.
     */
    EditView inputBox;
    final LoginFragment fragment;
    private TextContainer hintView;

    public LoginInputField(LoginFragment fragment, Context context, String hint) {
        super(context);
        this.fragment = fragment;
        hintText = hint;
        setBackgroundResource2(R.drawable.karaoke_tv_lb_bj);

        hintView = new TextContainer(context);
        hintView.setMarginsAndSize(28, 0, -2, -2);
        hintView.setTextLayout(17, 0x28, -1);
        hintView.setText(hintText);
        addChild(hintView);

        inputBox = new EditView(context);
        inputBox.setMarginsAndSize(28, 0, -1, -2);
        inputBox.setTextStyle(0, 0x24);
        inputBox.setBackgroundColor2(0xFFFFFF);
        // The row listens to its own edit box, so onChanged sees every focus gain and loss.
        inputBox.setFocusListener(this);
        inputBox.enableFocus();
        addChild(inputBox);
    }

    public final void setFocusListener(FocusCallback callback) {
        // Directional keys from the edit box go to the given callback, which on the login page is
        // the shared FocusDelegate.
        inputBox.setFocusHandler(callback);
    }

    @Override
    public final void onChanged(UiComponent component, boolean isFocused) {
        // Keeps the row's inherited focused flag in step with its edit box.
        focused = isFocused;
        // 验证码框获得焦点时隐藏用户名和密码框
        if (getContentView().getId() == 13) {
            if (isFocused) {
                fragment.usernameField.setVisible(false);
                fragment.passwordField.setVisible(false);
            } else {
                fragment.usernameField.setVisible(true);
                fragment.passwordField.setVisible(true);
            }
        }
    }

    public final void clearInput() {
        // Sets the edit box to password input; LoginFragment calls this only on the password row.
        inputBox.setPasswordInput();
    }

    @Override
    public final boolean requestFocusWithAnimation() {
        // Focus is sent to the edit box, the part that takes input and reports focus changes.
        return inputBox.requestFocusWithAnimation();
    }
}
