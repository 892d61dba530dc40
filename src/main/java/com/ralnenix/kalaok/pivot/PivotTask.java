/*
 * Runs one pivot fetch in the background: runInBackground passes its arguments to fetchResponse,
 * which reads them by position (1 path, 2 ApiJson query, 3 retry flag, 4 check mode) and calls
 * HttpRequester. The owner's context supplies network, login and token state, and the owner's
 * listener decides whether the body or null comes back.
 */
package com.ralnenix.kalaok.pivot;

import android.text.TextUtils;

import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.BaseAsyncTask;
import com.ralnenix.kalaok.util.HttpRequester;
import com.ralnenix.kalaok.util.Logger;

final class PivotTask extends BaseAsyncTask {
    final PivotLoader owner;
    /**
     * When true, fetchResponse returns an empty string at either checkpoint, before or after the
     * request.
     */
    boolean cancelled = false;

    private PivotTask(PivotLoader owner) {
        this.owner = owner;
    }

    PivotTask(PivotLoader owner, byte unused) {
        this(owner);
    }

    private String fetchResponse(Object... params) {
        ((Integer)params[0]).intValue();
        if (AppConfig.debug) {
            Logger.i("HttpEngine", "checkin:" + AppConfig.isNetworkAvailable(this.owner.context));
        }

        String error = null;
        // Mode 1 checks network and login; mode 2 and every other value skip the checks. Example:
        // mode 1, network up, logged out and empty token set the error to "1", so no request is
        // made.
        int checkMode = Integer.parseInt(params[4].toString());
        if (checkMode == 1 || checkMode == 2) {
            if (checkMode != 2) {
                if (!AppConfig.isNetworkAvailable(this.owner.context) && !AppConfig.isLoggedIn(this.owner.context)) {
                    error = this.owner.context.getString(R.string.internetError);
                } else if (!AppConfig.isLoggedIn(this.owner.context)) {
                    if (TextUtils.isEmpty(AppConfig.getToken(this.owner.context))) {
                        error = "1";
                    } else if (!AppConfig.isLoggedIn(this.owner.context)) {
                        error = this.owner.context.getString(R.string.loginError);
                    }
                }
            }
        } else {
            error = null;
        }

        if (this.cancelled) {
            return "";
        } else {
            String response;
            if (TextUtils.isEmpty(error)) {
                // Defaults to true, and stays true when the fourth argument is not a Boolean.
                boolean retry = true;
                if (params.length > 3) {
                    try {
                        retry = ((Boolean)params[3]).booleanValue();
                    } catch (Exception e) {
                        retry = true;
                    }
                }
                response = HttpRequester.requestWithRetry(this.owner.context, (String)params[1] + ((ApiJson)params[2]).toString(), retry);
            } else {
                response = null;
            }

            if (this.cancelled) {
                return "";
            } else if (this.owner.listener != null) {
                return null;
            } else {
                return response;
            }
        }
    }

    @Override
    protected final Object runInBackground(Object[] params) {
        return this.fetchResponse(params);
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final void onPostExecute(Object result) {
    }
}
