/*
 * Render loop for one gift. Roughly every 10 ms it locks the ParticleView surface, draws
 * full-screen items (playType 1) with drawAll and all others with drawFrame, then posts the
 * canvas. It runs until ParticleView clears the running flag, while MoveThread updates the
 * positions this loop reads.
 */
package com.ralnenix.common.particle;

import android.graphics.Canvas;

final class DrawThread extends Thread implements Runnable {

	final ParticleView view;
	GiftItem item;
	
	int drawMode = 1;
	long lastFrameTime = System.currentTimeMillis();
	protected boolean running = true;
	
	public DrawThread(ParticleView view, GiftItem item){
		super();
		this.view = view;
		this.item = item;
	}
	
	
	@Override
	public final void run() {
		
		Canvas canvas = null;
		while (running) {
			long timeStart = System.currentTimeMillis();
			// While no holder is available, the loop waits in 10 ms steps instead of drawing.
			if (view.getHolder() == null) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				continue;
			}
			// Exceptions thrown while drawing are caught, so one bad frame does not end the
			// thread.
			try {
				canvas = view.getHolder().lockCanvas();				
				if (item.playType == 1) {
					view.drawAll(canvas);
				} else {
					view.drawFrame(canvas);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (canvas != null) {
					view.getHolder().unlockCanvasAndPost(canvas);
				}

			}
			long elapsedTime = System.currentTimeMillis() - timeStart;
			// Frame pacing example: a frame that takes 3 ms is followed by a 7 ms sleep, and a
			// frame taking 10 ms or more gets no sleep.
			long sleepTime = 10 - elapsedTime;
			if (sleepTime > 0) {
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
	}
	
}
