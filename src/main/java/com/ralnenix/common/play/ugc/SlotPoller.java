/*
 * Fills free display slots 1 to 8 on the host fragment and runs through the host handler. A slot
 * is free when it has no time in bulletTimes or its time has passed. bulletsEnabled picks
 * commentList or flowerList for each slot and flips after each one, so the two lists alternate.
 * commentIndex and flowerIndex wrap to 0 at the end of their list, so each list cycles.
 */
package com.ralnenix.common.play.ugc;

import com.ralnenix.kalaok.util.ApiJson;

final class SlotPoller implements Runnable {
	final UgcPlayFragment host;

	SlotPoller(UgcPlayFragment fragment) {
		this.host = fragment;
	}

	@Override
	public void run() {
		// Fill every free slot, alternating between the two lists, then reschedule.
		for (int slot = 1; slot < 9; slot++) {
			// A slot with no recorded time counts as free.
			if (host.bulletTimes.containsKey(slot)) {
				if (System.currentTimeMillis() < host.bulletTimes.get(slot)) {
					continue;
				}
			}

			ApiJson pick = null;
			if (host.bulletsEnabled) {
				// An empty or null list only flips the choice, so the next slot tries the other
				// list; if both are empty, nothing is ever shown.
				if (host.commentList == null || host.commentList.size() == 0) {
					host.bulletsEnabled = !host.bulletsEnabled;
					continue;
				}
				pick = host.commentList.get(host.commentIndex);
				host.commentIndex++;
				if (host.commentIndex >= host.commentList.size()) {
					host.commentIndex = 0;
				}
			} else {
				if (host.flowerList == null || host.flowerList.size() == 0) {
					host.bulletsEnabled = !host.bulletsEnabled;
					continue;
				}
				// If flowerIndex is already past the list's end, nothing is shown and the index is
				// left as it is.
				if (host.flowerIndex < host.flowerList.size()) {
					pick = host.flowerList.get(host.flowerIndex);
					host.flowerIndex++;
					if (host.flowerIndex >= host.flowerList.size()) {
						host.flowerIndex = 0;
					}
				}
			}
			if (pick != null) {
				// The third argument tells showComment which list the entry came from, since
				// bulletsEnabled has not flipped yet.
				host.showComment(slot, pick, host.bulletsEnabled);
			}
			host.bulletsEnabled = !host.bulletsEnabled;
		}
		// The next run is scheduled even when no slot was filled.
		host.handler.postDelayed(host.bulletTicker, 100);
	}
}
