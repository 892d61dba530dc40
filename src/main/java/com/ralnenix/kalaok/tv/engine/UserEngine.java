/*
 * Authenticates the device with the server and stores the outcome in AppConfig. checkUser chooses
 * between token login and plain authentication, fetches the reply synchronously through
 * httpRequestThisThread, and passes it to getInfo or getInfo2. On a "result" of "1" both parsers
 * set the authorized flag, uuid, ring flag and host, and on "0" they clear authorization and
 * login. Both send broadcasts on the "action_broadcast_app_exit" action with "what" 2 for an
 * update notice. getInfo also works out login state from the user object, sending 7 after a login
 * and 4 when asked to notify. AppConfig.authChecking is true while checkUser runs.
 */
package com.ralnenix.kalaok.tv.engine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralnenix.kalaok.model.UserInfo;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.HttpRequester;
import com.ralnenix.kalaok.util.Logger;

public class UserEngine {
    Context context;

    public UserEngine(Context context) {
        this.context = context;
    }

    /**
     * Static, so any token-login reply can be handled given a context. An empty reply only clears
     * login; a result other than "0" or "1", e.g. "2", changes nothing.
     */
    public static void getInfo(Context context, String response, boolean notifyLogin) {
        if (TextUtils.isEmpty(response)) {
            AppConfig.setLoggedIn(context, false);
        } else {
            if (AppConfig.debug) {
                Logger.i(response);
            }

            ApiJson json = new ApiJson(response);
            boolean loggedIn = false;
            String result = json.getString("result");
            if ("0".equals(result)) {
                AppConfig.setAuthorized(context, false);
                AppConfig.setLoggedIn(context, false);
                if (AppConfig.debug) {
                    Logger.i("UserEngine", "鉴权失败,请检查您的网络设置");
                }
            } else if ("1".equals(result)) {
                AppConfig.setAuthorized(context, true);
                // theFirst is read without a hasKey check, unlike uuid and host.
                AppConfig.setFirstFlag(context, json.getInt("theFirst"));
                if (json.hasKey("uuid")) {
                    String uuid = json.getString("uuid");
                    if (!TextUtils.isEmpty(uuid)) {
                        AppConfig.setUuid(context, uuid);
                    }
                }

                // The ring flag is set to false whenever the key is absent or not "1", so an
                // earlier true value does not carry over.
                if (json.hasKey("chinaunicom_ring") && "1".equals(json.getString("chinaunicom_ring"))) {
                    AppConfig.setChinaUnicomRing(context, true);
                } else {
                    AppConfig.setChinaUnicomRing(context, false);
                }

                if (json.hasKey("host")) {
                    AppConfig.setHost(context, json.getString("host"));
                }

                // Login counts only when a user object exists with a non-zero userId; e.g. userId
                // 0 leaves the device logged out even with result "1".
                ApiJson user = json.getObject("user");
                if (user != null && user.getInt("userId") != 0) {
                    loggedIn = true;
                }

                AppConfig.setLoggedIn(context, loggedIn);
                // Login state is read back from AppConfig through the application context before
                // the user is saved and what 7 is broadcast.
                if (user != null && AppConfig.isLoggedIn(context.getApplicationContext())) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.updateFrom(context, user);
                    AppConfig.saveLoginState(context, userInfo.getUserId(), AppConfig.isLoggedIn(context.getApplicationContext()));
                    Intent loginIntent = new Intent("action_broadcast_app_exit");
                    loginIntent.putExtra("what", 7);
                    context.sendBroadcast(loginIntent);
                }

                ApiJson update = json.getObject("update");
                // A non-zero flag broadcasts what 2 with the flag, plus the text as msg and the
                // url when present; flag 0 sends nothing.
                if (update != null && update.hasKey("flag")) {
                    int flag = update.getInt("flag");
                    if (flag != 0) {
                        Intent updateIntent = new Intent("action_broadcast_app_exit");
                        updateIntent.putExtra("what", 2);
                        updateIntent.putExtra("flag", flag);
                        if (update.hasKey("text")) {
                            updateIntent.putExtra("msg", update.getString("text"));
                        }

                        if (update.hasKey("url")) {
                            updateIntent.putExtra("url", update.getString("url"));
                        }

                        context.sendBroadcast(updateIntent);
                        if (AppConfig.debug) {
                            Logger.i("context.sendBroadcast(intent);");
                        }
                    }
                }

                // Sent last, after every AppConfig write above.
                if (notifyLogin) {
                    Intent notifyIntent = new Intent("action_broadcast_app_exit");
                    notifyIntent.putExtra("what", 4);
                    context.sendBroadcast(notifyIntent);
                }
            }
        }
    }

    /**
     * Synchronized, so calls on one instance run one at a time.
     */
    public synchronized void checkUser() {
        AppConfig.authChecking = true;
        ApiJson query = new ApiJson();
        String token = AppConfig.getToken(this.context.getApplicationContext());
        String uuid = AppConfig.getUuid(this.context.getApplicationContext());
        String response;
        // Token login is taken when a token exists, the network is up or auth is required, but it
        // only sends a request when the device is not logged in and has a token; e.g. no token
        // with network up sends nothing. The authentication action is requested only when all
        // three conditions fail.
        if (!TextUtils.isEmpty(token) || AppConfig.isNetworkAvailable(this.context.getApplicationContext()) || AppConfig.isAuthRequired(this.context)) {
            if (!AppConfig.isLoggedIn(this.context.getApplicationContext()) && !TextUtils.isEmpty(token)) {
                query.putObject("token", token);
                String isFirst;
                if (TextUtils.isEmpty(uuid)) {
                    isFirst = "1";
                } else {
                    isFirst = "0";
                }

                query.putObject("is_first", isFirst);
                response = this.httpRequestThisThread(9, "/tlcysns/user2/tokenlogin.action" + query.toString());
                // Passing true makes getInfo also broadcast what 4 on a result of "1".
                getInfo(this.context, response, true);
            }
        } else {
            AppConfig.markAuthChecked(this.context);
            response = this.httpRequestThisThread(9, "/tlcysns/user2/authentication.action" + query.toString());
            this.getInfo2(response);
        }

        AppConfig.authChecking = false;
    }

    /**
     * Parses an authentication reply like getInfo, but leaves login state alone on result "1",
     * reads no user or theFirst, and sends only the update broadcast.
     */
    public void getInfo2(String response) {
        if (TextUtils.isEmpty(response)) {
            AppConfig.setLoggedIn(this.context, false);
        } else {
            if (AppConfig.debug) {
                Logger.i(response);
            }

            ApiJson json = new ApiJson(response);
            String result = json.getString("result");
            if ("0".equals(result)) {
                AppConfig.setAuthorized(this.context, false);
                AppConfig.setLoggedIn(this.context, false);
                if (AppConfig.debug) {
                    Logger.i("UserEngine", "鉴权失败,请检查您的网络设置");
                }
            } else if ("1".equals(result)) {
                AppConfig.setAuthorized(this.context, true);
                String uuid = json.getString("uuid");
                if (!TextUtils.isEmpty(uuid)) {
                    AppConfig.setUuid(this.context, uuid);
                }

                // Read without a hasKey check; anything but "1" sets the flag to false.
                if ("1".equals(json.getString("chinaunicom_ring"))) {
                    AppConfig.setChinaUnicomRing(this.context, true);
                } else {
                    AppConfig.setChinaUnicomRing(this.context, false);
                }

                if (json.hasKey("host")) {
                    AppConfig.setHost(this.context, json.getString("host"));
                }

                // The update object is only examined when the key is present.
                if (json.hasKey("update")) {
                    ApiJson update = json.getObject("update");
                    if (update != null && update.hasKey("flag")) {
                        int flag = update.getInt("flag");
                        if (flag != 0) {
                            Intent updateIntent = new Intent("action_broadcast_app_exit");
                            updateIntent.putExtra("what", 2);
                            updateIntent.putExtra("flag", flag);
                            if (update.hasKey("text")) {
                                updateIntent.putExtra("msg", update.getString("text"));
                            }

                            if (update.hasKey("url")) {
                                updateIntent.putExtra("url", update.getString("url"));
                            }

                            this.context.sendBroadcast(updateIntent);
                            if (AppConfig.debug) {
                                Logger.i("context.sendBroadcast(intent);");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * requestType does not affect the call; the path goes to HttpRequester with retry off, and the
     * body is returned directly on the caller's thread.
     */
    public String httpRequestThisThread(int requestType, String path) {
        return HttpRequester.requestWithRetry(this.context, path, false);
    }
}
