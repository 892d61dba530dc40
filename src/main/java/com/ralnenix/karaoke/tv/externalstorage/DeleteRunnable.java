/*
 * Posted by LocalMusicManager.deleteProgram with a 50 ms delay. When run, it starts whatever
 * DeleteTask the manager holds at that moment, not at construction time, and passes it the single
 * program it was given.
 */
package com.ralnenix.karaoke.tv.externalstorage;

import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

final class DeleteRunnable
        implements Runnable
{

    final LocalMusicManager manager;
    final ProgramModel model;

    DeleteRunnable(LocalMusicManager manager, ProgramModel model) {
        this.manager = manager;
        this.model = model;
    }

    @Override
    public final void run() {
        manager.deleteTask.execute(new ProgramModel[]{
                model
        });
    }
}
