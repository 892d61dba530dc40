/*
 * Deletes every program in the manager's pending list on a background thread, then empties that
 * list and notifies the manager's listener on the main thread. Each program goes through
 * ProgramDao, which removes both its files and its audios rows. The task creates the DAO on the
 * manager if the manager has none yet.
 */
package com.ralnenix.karaoke.tv.externalstorage;

import android.os.AsyncTask;

import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

public final class ClearTask extends AsyncTask
{

    final LocalMusicManager manager;

    public ClearTask(LocalMusicManager manager) {
        this.manager = manager;

    }

    @Override
    protected final Object doInBackground(Object params[]) {
        if (manager.dao == null) {
            manager.dao = new ProgramDao();
        }
        if (manager.pendingList != null && manager.pendingList.size() > 0) {
            for (int i = 0; i < manager.pendingList.size(); i++) {
                manager.dao.deleteProgram((ProgramModel) manager.pendingList.get(i));
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (manager.pendingList != null) {
            manager.pendingList.clear();
        }
        if (manager.listener != null) {
            manager.listener.onTaskCompleted();
        }
    }


}
