/*
 * Validates the login form on click and, when every check passes, starts the login request;
 * LoginResponseHandler handles its result.
 */
package com.ralnenix.karaoke.tv.guide;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralnenix.kalaok.pivot.PagedDataLoader;

public final class LoginButtonListener implements View.OnClickListener {
    final LoginFragment fragment;

    public LoginButtonListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Inputs are trimmed, so a field that holds only spaces counts as empty.
        String username = fragment.usernameField.inputBox.getText2().toString().trim();
        String password = fragment.passwordField.inputBox.getText2().toString().trim();
        String verifyCode = fragment.verifyCodeField.inputBox.getText2().toString().trim();

        // The checks run in a fixed order (agreement, username, password, verification code), and
        // only the first failure is shown as a toast.
        if (!fragment.agreed) {
            Toast.makeText(fragment.getActivity(), "对不起，您还没有同意用户使用协议，暂时不能登录！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(username)) {
            Toast.makeText(fragment.getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(fragment.getActivity(), "请输入您的密码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(fragment.getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            // The typed values are captured in the handler now, so edits made while the request is
            // pending do not change what is sent; the captcha key is read from the fragment later.
            PagedDataLoader dataLoader = new PagedDataLoader(fragment.getActivity(), "/tian/user/userlogin.action", null);
            dataLoader.setCallback(new LoginResponseHandler(fragment, username, password, verifyCode));
            dataLoader.onInit();
        }
    }
}
