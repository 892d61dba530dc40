/*
 * Motion loop for one gift. In steps of about 10 ms it advances a simulated clock and writes each
 * item's currentX and currentY, which DrawThread then draws. Full-screen gifts (playType 1) spawn
 * a falling copy every fourth step until the first copy expires. Other gifts place one item and
 * move it until the moving time is over. When items run out or time ends, the thread stops itself
 * and calls ParticleView.startNext.
 */
package com.ralnenix.common.particle;

import java.util.ArrayList;

final class MoveThread extends Thread implements Runnable {
		
	final ParticleView view;
	protected int sleepMs =10;

	protected double elapsed = 0;

	/**
	 * Simulated milliseconds added to elapsed per loop: 0.01 * 1000 = 10, which matches the 10 ms
	 * sleep.
	 */
	protected double timeStep = .01 * 1000;

	protected int frameCount = 0;

	protected boolean running;
	
	protected boolean spawning = true;
	
	/**
	 * Passed to addItem as its waiting flag. False puts the item straight into the list this loop
	 * moves.
	 */
	private boolean started = false;
	
	private GiftItem item; //只播放该礼物

	
	public MoveThread(ParticleView view, GiftItem item) {
		super();
		this.view = view;
		this.started = false;
		this.running = true;
		this.item = item;
	}

	public final void run() {
		if (item.playType == 1) {
			while (running) {
				// frameCount is reset to 0 after each spawn and incremented once per loop. Copies
				// are therefore spawned on loops 0, 4, 8 and so on, which is every 40 simulated
				// ms.
				if (frameCount % 4 == 0 && spawning) {
					view.emitter.emitItem(elapsed, item);
					frameCount = 0;
				}
				
				frameCount++;
		
				ArrayList items = view.emitter.getItems();
				int size = items.size();
				if (size == 0) {
					running = false;
					view.startNext();
					break;
				}
				
				for (int i = 0; i < size; i++) {
					GiftItem item = (GiftItem)items.get(i);
					double time = elapsed - item.startTime;
		
					float currentX = (float) (item.startX + item.speedX * time);
		
					// X speed applies per simulated ms, while Y speed is divided by 1000. Both
					// speeds come from ParticleEmitter.emitItem.
					float currentY = (float) (item.startY + item.speedY * time / 1000);
		
					// flyTime is in seconds: a flyTime of 3 expires a copy after 3000 simulated
					// ms. The first expiry also stops spawning, so the show ends once the
					// remaining copies expire.
					if (time > item.flyTime * 1000) {
						synchronized (items) {
							items.remove(item);
						}
						size = items.size();
						spawning = false;
						if (size == 0) {
							running = false;
							view.startNext();
							break;
						}				
						item.currentX = currentX;
						item.currentY = currentY;
		
					} else {
						item.currentX = currentX;
						item.currentY = currentY;
					}			
				}		
		
				elapsed += timeStep;
		
				try {
					Thread.sleep(sleepMs);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			view.emitter.addItem(elapsed, item, started);
			
			while (running) {
				ArrayList items = view.emitter.getItems();
				int size = items.size();
				if (size == 0) {
					running = false;
					view.startNext();
					break;
				}
				
				for (int i = 0; i < size; i++) {
					GiftItem item = (GiftItem)items.get(i);
					double time = elapsed - item.startTime;
					float currentX = (float) (item.startX + item.speedX * time / 1000);
					float currentY = (float) (item.startY + time * item.speedY / 1000);
					int endTime = item.movingTime * 1000;
					// The gift ends when the clock passes movingTime * 1000. For playType 3,
					// addItem derives movingTime from the frame count and showTime.
					if (elapsed > endTime) {
						running = false;
						view.startNext();
						break;
					} else {
						item.currentX = currentX;
						item.currentY = currentY;
					}			
				}
				
				elapsed += timeStep;
		
				try {
					Thread.sleep(sleepMs);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

}
