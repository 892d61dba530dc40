/*
 * Callback for the login request started by LoginButtonListener. getParams builds the request from
 * the values captured at click time plus the fragment's current captcha key. reset shows a loading
 * indicator, and both result methods dismiss it. putObject handles a parsed reply: a result of 0
 * shows the server's text, and anything else stores the login, user and TV data, may broadcast an
 * update, and closes the page. putString toasts the given text, clears the password and loads a
 * new captcha.
 */
package com.ralnenix.karaoke.tv.guide;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.kalaok.model.UserInfo;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.Logger;

final class LoginResponseHandler implements ViewCallback {
    final LoginFragment fragment;
    final String username;
    final String password;
    final String verifyCode;

    LoginResponseHandler(LoginFragment fragment, String username, String password, String verifyCode) {
        this.fragment = fragment;
        this.username = username;
        this.password = password;
        this.verifyCode = verifyCode;
    }

    @Override
    public final void reset() {
        // The indicator stays up until putObject or putString dismisses it.
        fragment.showLoading();
    }

    @Override
    public final void putObject(Object obj, String action) {
        fragment.dismissLoading();
        ApiJson response = (ApiJson) obj;
        Logger.log("login result:" + response.getInt("result"));
        // A result of 0 takes the failure path: the reply's text is shown in a dialog and the page
        // stays open. Unlike putString, this path keeps the password and the current captcha.
        if (response.getInt("result") == 0) {
            String errorMsg = response.getString("text");
            DisplayUtils.showMessage((Activity) fragment.getActivity(), errorMsg, (ConfirmListener) null);
        } else {
            Toast.makeText(fragment.getActivity(), "登录成功！", Toast.LENGTH_SHORT).show();
            // The whole reply is saved before the user object is read, so it is stored even when
            // "user" is absent.
            AppConfig.saveLoginResponse(response, fragment.getActivity());

            ApiJson userObj = response.getObject("user");
            // A missing user object skips every login-state change. An id of 0 marks the app
            // logged out and saves no user info.
            if (userObj != null) {
                int userId = userObj.getInt("id");
                boolean loggedIn = userId != 0;
                AppConfig.setLoggedIn(fragment.getActivity(), loggedIn);
                if (loggedIn) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserId(userId);
                    userInfo.setNickName(userObj.getString("nickname"));
                    userInfo.setHeadImg(userObj.getString("headImage"));
                    userInfo.setSex(userObj.getInt("sex"));
                    // Fields map as the setters are named here: level goes to setAge, attest to
                    // setExp and attestUrl to setAvatarUrl.
                    userInfo.setAge(userObj.getInt("level"));
                    userInfo.setExp(userObj.getInt("attest"));
                    userInfo.setAvatarUrl(userObj.getString("attestUrl"));
                    userInfo.setConstellations(userObj.getString("constellations"));
                    userInfo.setIntroduction(userObj.getString("introduction"));
                    userInfo.setBirthday(userObj.getString("birthday"));
                    userInfo.setUserName(userObj.getString("username"));
                    AppConfig.saveUserInfo(fragment.getActivity(), userInfo);
                    // Login state is saved after the user info, keyed by the same id.
                    AppConfig.saveLoginState(fragment.getActivity(), userInfo.getUserId(), true);
                }
            }

            // TV settings are saved on every non-zero result, whatever the user object held.
            AppConfig.saveTvConfig(response.getObject("tv"), fragment.getActivity());

            // An update block with a nonzero flag is sent as an app-exit broadcast with what = 2,
            // the flag, and the message and url when present. A missing block or a zero flag sends
            // nothing.
            if (response.hasKey("update")) {
                ApiJson updateObj = response.getObject("update");
                if (updateObj != null && updateObj.hasKey("flag")) {
                    int flag = updateObj.getInt("flag");
                    if (flag != 0) {
                        Intent broadcastIntent = new Intent("action_broadcast_app_exit");
                        broadcastIntent.putExtra("what", 2);
                        broadcastIntent.putExtra("flag", flag);
                        if (updateObj.hasKey("text")) {
                            broadcastIntent.putExtra("msg", updateObj.getString("text"));
                        }
                        if (updateObj.hasKey("url")) {
                            broadcastIntent.putExtra("url", updateObj.getString("url"));
                        }
                        fragment.getActivity().sendBroadcast(broadcastIntent);
                    }
                }
            }

            // The page closes last, after all data is stored and any broadcast is sent.
            fragment.back();
        }
    }

    @Override
    public final void putString(String errorMsg, String action) {
        // The username and typed code stay in their boxes, but the password is cleared and a new
        // captcha is loaded, so a retry needs both the password and a fresh code.
        fragment.dismissLoading();
        Toast.makeText(fragment.getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        fragment.passwordField.inputBox.setText2("");
        fragment.refreshCaptcha();
    }

    @Override
    public final ApiJson getParams() {
        ApiJson params = new ApiJson();
        params.putObject("username", username);
        params.putObject("password", password);
        params.putObject("verify", verifyCode);
        // Read from the fragment when the parameters are built, so it is the key of the most
        // recent captcha load, not the one current at click time.
        params.putObject("key", fragment.captchaKey);
        // is_msg is 1 when an account token is stored, and 0 when the token is null or empty.
        int isMsg = TextUtils.isEmpty(AppConfig.getAccountToken(fragment.getActivity().getApplicationContext())) ? 0 : 1;
        params.putInt("is_msg", isMsg);
        return params;
    }

    @Override
    public final ApiJson getHeaders() {
        return null;
    }
}
