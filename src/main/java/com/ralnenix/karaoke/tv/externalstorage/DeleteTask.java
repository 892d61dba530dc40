/*
 * Removes one program in the background, then updates the manager on the main thread.
 * doInBackground takes the first element of the ProgramModel array passed to execute, remembers
 * it, and deletes its files and database row through the manager's ProgramDao. onPostExecute drops
 * that same model from the pending list if it is there, tells the listener and shows a success
 * toast.
 */
package com.ralnenix.karaoke.tv.externalstorage;

import android.os.AsyncTask;

import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

final class DeleteTask extends AsyncTask
{

    final LocalMusicManager manager;
    ProgramModel model;

    DeleteTask(LocalMusicManager manager) {
        this.manager = manager;

    }

    @Override
    protected final void onPreExecute() {

    }

    /**
     * Cancels with interruption allowed. AsyncTask then calls onCancelled instead of
     * onPostExecute, so neither the pending list update nor the toast happens.
     */
    public final void cancelTask() {
        cancel(true);
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        ProgramModel pgs[] = (ProgramModel[]) (params);
        model = pgs[0];
        if (manager.dao == null) {
            manager.dao = new ProgramDao();
        }
        manager.dao.deleteProgram(model);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (manager.pendingList != null && manager.pendingList.size() > 0 && manager.pendingList.contains(model)) {
            manager.pendingList.remove(model);
            manager.setPendingList(manager.pendingList);
        }
        manager.listener.onTaskCompleted();
        DisplayUtils.showToast(manager.context, "歌曲删除成功！");
    }
}
