/*
 * Sends AsyncTask's background step to runInBackground, which returns null unless a subclass
 * overrides it; executeTask starts the task with the given arguments.
 */
package com.ralnenix.kalaok.util;

import android.os.AsyncTask;

/**
 * 异步任务基类：后台工作在 runInBackground（或子类覆盖的 doInBackground）中完成
 */
public abstract class BaseAsyncTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] params) {
        return runInBackground(params);
    }

    protected Object runInBackground(Object[] params) {
        return null;
    }

    public final AsyncTask executeTask(Object... params) {
        return execute(params);
    }
}
