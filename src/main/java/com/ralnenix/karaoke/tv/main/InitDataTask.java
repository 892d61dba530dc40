/*
 * Loads user data through AppConfig in the background and then has MainActivity run its login
 * check. Any exception is printed and swallowed, so the login check runs whether or not loading
 * worked.
 */
package com.ralnenix.karaoke.tv.main;

import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.BaseAsyncTask;

final class InitDataTask extends BaseAsyncTask {
    final MainActivity activity;

    InitDataTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadUserData();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The result is always null, so the cast to Void always succeeds.
        super.onPostExecute((Void) result);
        this.activity.checkLoginThenOpen();
    }

    private Void loadUserData() {
        try {
            AppConfig.loadUserData(this.activity.getApplicationContext());
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
