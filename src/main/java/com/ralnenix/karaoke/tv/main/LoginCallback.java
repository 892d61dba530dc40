/*
 * Handles the reply to the device login request that MainActivity starts. It saves the login data,
 * then either opens the main screen or shows an upgrade dialog. For a reply with a nonzero
 * "result", it reads the "user", "tv" and "update" objects in that order. Update flag 1 lets the
 * user go on to the main screen, and flag 2 leaves only upgrading or closing. The upgrade action
 * classes reach MainActivity through this object's activity field.
 */
package com.ralnenix.karaoke.tv.main;

import com.ralnenix.kalaok.model.UserInfo;
import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;

final class LoginCallback implements ViewCallback {
    final MainActivity activity;

    LoginCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void putObject(Object data, String tag) {
        ApiJson respBody = (ApiJson) data;
        // A reply whose "result" is 0 is ignored: nothing is saved and openTvMain is not called,
        // so the launch screen stays open.
        if (respBody.getInt("result") != 0) {
            AppConfig.saveLoginResponse(respBody, this.activity);

            ApiJson userObj = respBody.getObject("user");
            if (userObj != null) {
                int userId = userObj.getInt("id");
                // A user id of 0 stores logged-in as false and skips saving the profile.
                boolean flag = userId != 0;
                AppConfig.setLoggedIn(this.activity, flag);
                if (flag) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserId(userId);
                    // The id is saved before the rest of the profile is filled in.
                    AppConfig.saveUserId(this.activity, userInfo.getUserId());
                    userInfo.setNickName(userObj.getString("nickname"));
                    userInfo.setHeadImg(userObj.getString("headImage"));
                    userInfo.setSex(userObj.getInt("sex"));
                    // Server keys and setters differ here: "level" goes to age, "attest" to exp
                    // and "attestUrl" to the avatar URL.
                    userInfo.setAge(userObj.getInt("level"));
                    userInfo.setExp(userObj.getInt("attest"));
                    userInfo.setAvatarUrl(userObj.getString("attestUrl"));
                    userInfo.setConstellations(userObj.getString("constellations"));
                    userInfo.setIntroduction(userObj.getString("introduction"));
                    userInfo.setBirthday(userObj.getString("birthday"));
                    userInfo.setUserName(userObj.getString("username"));
                    AppConfig.saveUserInfo(this.activity, userInfo);
                    AppConfig.saveLoginState(this.activity, userInfo.getUserId(), true);
                }
            }

            if (respBody.hasKey("tv")) {
                AppConfig.saveTvConfig(respBody.getObject("tv"), this.activity);
            }
            if (respBody.hasKey("update")) {
                ApiJson updateObj = respBody.getObject("update");
                // A missing flag, flag 0, or any value other than 1 or 2 falls through to
                // openTvMain.
                if ((updateObj != null) && (updateObj.hasKey("flag"))) {
                    int updateFlag = updateObj.getInt("flag");
                    if (updateFlag != 0) {
                        if (updateFlag == 1) {
                            // With flag 1, confirming downloads from the update's "url", while
                            // declining or cancelling opens the main screen.
                            DisplayUtils.showConfirmDialog("我要升级", "暂不升级", this.activity, updateObj.getString("text"), new DownloadUpgradeAction(this, updateObj)
                                    , new PostponeUpgradeAction(this)
                            ).setOnCancelListener(new
                                    UpgradeCancelListener(this));
                            return;
                        } else if (updateFlag == 2) {
                            // With flag 2, confirming opens the url and finishes, and declining or
                            // cancelling finishes too, so the main screen is never reached.
                            DisplayUtils.showConfirmDialog("我要升级", "暂不升级", this.activity, updateObj.getString("text"), new OpenUpgradeUrlAction(this, updateObj)
                                    , new ExitUpgradeAction(this)
                            ).setOnCancelListener(new ExitOnCancelListener(this));
                            return;
                        }
                    }
                }
            }
            // With an upgrade dialog up, its choices open the main screen or close the app instead.
            this.activity.openTvMain();
        }
    }

    @Override
    public final void putString(String s, String tag) {
        // A string reply skips all saving and goes straight to the main screen.
        this.activity.openTvMain();
    }

    @Override
    public final ApiJson getParams() {
        // The login request sends an empty parameter object.
        return new ApiJson();
    }

    @Override
    public final ApiJson getHeaders() {
        return null;
    }

}
