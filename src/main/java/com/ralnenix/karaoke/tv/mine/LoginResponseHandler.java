/*
 * Processes the login response started by LoginClickListener. Any nonzero result saves the raw
 * response and the tv config. If a user object is present, the logged-in flag is set from whether
 * its id is nonzero, and a valid id also stores a UserInfo and the login state. A nonzero update
 * flag is broadcast as an app-exit action. The handler ends by launching a new MyProfileFragment
 * for the stored user id.
 */
package com.ralnenix.karaoke.tv.mine;

import android.content.Intent;

import com.ralnenix.kalaok.model.UserInfo;
import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.AppConfig;

final class LoginResponseHandler implements ViewCallback {
    final MyProfileFragment owner;

    LoginResponseHandler(final MyProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void putString(final String message, final String tag) {
    }

    /**
     * Nothing is shown to the user from reset or putString, so only object responses have any
     * effect.
     */
    @Override
    public final void putObject(final Object data, final String tag) {
        final ApiJson response = (ApiJson) data;
        // A result of 0 discards the whole response: nothing is saved and no page opens.
        if (response.getInt("result") != 0) {
            AppConfig.saveLoginResponse(response, this.owner
                    .getActivity());
            final ApiJson userInfo = response
                    .getObject("user");
            if (userInfo != null) {
                final int id = userInfo.getInt("id");
                // A user id of 0 stores logged-in as false and saves no UserInfo.
                final boolean isValid = id != 0;
                AppConfig.setLoggedIn(this.owner
                        .getActivity(), isValid);
                if (isValid) {
                    final UserInfo user = new UserInfo();
                    user.setUserId(id);
                    AppConfig.saveUserId(this.owner.getActivity(), user.getUserId());
                    user.setNickName(userInfo.getString("nickname"));
                    user.setHeadImg(userInfo.getString("headImage"));
                    // Keys map as written: level goes into age, attest into exp, and attestUrl
                    // into the avatar URL.
                    user.setSex(userInfo.getInt("sex"));
                    user.setAge(userInfo.getInt("level"));
                    user.setExp(userInfo.getInt("attest"));
                    user.setAvatarUrl(userInfo.getString("attestUrl"));
                    user.setConstellations(userInfo
                            .getString("constellations"));
                    user.setIntroduction(userInfo
                            .getString("introduction"));
                    user.setBirthday(userInfo
                            .getString("birthday"));
                    user.setUserName(userInfo.getString("username"));
                    AppConfig.saveUserInfo(this.owner
                            .getActivity(), user);
                    AppConfig.saveLoginState(this.owner.getActivity(), user.getUserId(),
                            true);
                }
            }
            // Runs whether or not a user object was present.
            AppConfig.saveTvConfig(response.getObject("tv"), this.owner.getActivity());
            if (response.hasKey("update")) {
                final ApiJson upgrade = response.getObject("update");
                if (upgrade != null && upgrade.hasKey("flag")) {
                    // Only a nonzero flag triggers the broadcast, with what=2, the flag, and msg
                    // and url when those keys exist.
                    final int flag = upgrade.getInt("flag");
                    if (flag != 0) {
                        final Intent intent = new Intent(
                                "action_broadcast_app_exit");
                        intent.putExtra("what", 2);
                        intent.putExtra("flag", flag);
                        if (upgrade.hasKey("text")) {
                            intent.putExtra("msg",
                                    upgrade.getString("text"));
                        }
                        if (upgrade.hasKey("url")) {
                            intent.putExtra("url",
                                    upgrade.getString("url"));
                        }
                        this.owner.getActivity().sendBroadcast(intent);
                    }
                }
            }
            // launch checks the logged-in flag first, so when the user id was 0 no page is pushed.
            MyProfileFragment.launch(this.owner,
                    AppConfig.getUserId(this.owner
                            .getActivity()));
        }
    }

    @Override
    public final ApiJson getParams() {
        return new ApiJson();
    }

    @Override
    public final ApiJson getHeaders() {
        return null;
    }
}
