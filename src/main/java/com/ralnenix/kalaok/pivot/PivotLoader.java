/*
 * Starts a background PivotTask for a path and query, keeping only the newest task in its field.
 * The task reads the listener set here to decide whether it returns the fetched body or null.
 */
package com.ralnenix.kalaok.pivot;

import android.content.Context;

import com.ralnenix.kalaok.util.ApiJson;

public final class PivotLoader {
    Context context;
    PivotTask task = null;
    PreLoadListener preListener;
    PivotListener listener;
    ResultListener resultListener;

    public PivotLoader(Context context) {
        this.context = context;
    }

    public final void setListener(PivotListener listener) {
        this.listener = listener;
    }

    /**
     * Request type 9 and check mode 0 mean the task skips the network and login checks and sends
     * the request with retry off.
     */
    public final void load(String path, ApiJson query) {
        this.task = new PivotTask(this, (byte)0);
        // arguments: request type, path, query, retry flag, check mode
        this.task.executeTask(9, path, query, false, 0);
    }
}
