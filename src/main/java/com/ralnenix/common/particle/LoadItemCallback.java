/*
 * Handles the outcome of a gift image load for ParticleView. When the response carries a bitmap,
 * it hands the bitmap to the emitter, resets the frame counter and starts the draw and move
 * threads if they are not running. On error it moves on to the next queued gift.
 */
package com.ralnenix.common.particle;

import com.a.a.a.s;
import com.a.a.a.t;
import com.a.a.z;

final class LoadItemCallback implements t {
	final LoadItemTask task;
	LoadItemCallback(LoadItemTask task) {
		this.task = task;
	}
	
	@Override
	public final void a(s response) {
		if (response.b() != null) {
			task.view.emitter.setBitmap(response.b());
			task.view.frameCounter = 0;
			// startNext creates the threads but only this callback starts them, so they do not run
			// before the emitter has its bitmap.
			if (task.view.drawThread != null && !task.view.drawThread.isAlive()) {
				task.view.drawThread.start();
			}
			
			if (task.view.moveThread != null && !task.view.moveThread.isAlive()) {
				task.view.moveThread.start();	
			}
		}
	}

	@Override
	public final void a(z error) {
		task.view.startNext();
	}
	
};
