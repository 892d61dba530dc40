package com.ralnenix.karaoke.tv.externalstorage;

import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

/**
 * Starts the manager's current deleteTask; it reads the field when it runs, so it uses whatever
 * task is set at that moment.
 */
final class DeleteRunnable
        implements Runnable
{

    final LocalMusicManager manager;
    final ProgramModel model;

    DeleteRunnable(LocalMusicManager my, ProgramModel ProgramModel) {
        manager = my;
        model = ProgramModel;
    }

    @Override
    public final void run() {
        manager.deleteTask.execute(new ProgramModel[]{
                model
        });
    }
}
