/*
 * Timer step for NetworkImageSwitcher that shows cached images and starts pending loads. While the
 * switcher is playing, it keeps the cycle going by posting the switcher's showNextRunnable after
 * 100 ms. Once playing stops, it recycles both bitmaps.
 */
package com.ralnenix.common.ui.widget;

import com.ralnenix.kalaok.util.ApiJson;

final class ImageRotateTask implements Runnable {

	final NetworkImageSwitcher owner;
	int retryCount;

	ImageRotateTask(final NetworkImageSwitcher o) {
		owner = o;
		retryCount = 50;
	}

	@Override
	public final void run() {
		ApiJson item = owner.items[owner.index];

		String imageUrl = item.getString("picurl");
		// After a cached image is shown, the counter restarts at 0 and climbs one per run, so the
		// next attempt comes 50 runs later, about five seconds at the 100 ms repost.
		if (retryCount == 50) {
			if (owner.showCachedImage(imageUrl)) {
				retryCount = 0;
			}
		} else {
			retryCount++;
		}
		if (owner.loading && owner.position <= owner.items.length - 1) {
			imageUrl = owner.items[owner.position].getString("picurl");
			owner.loadImage(imageUrl);
		}
		if (owner.playing) {
			owner.postDelayed(owner.showNextRunnable, 100);
		} else {
			if (owner.previousBitmap != null) {
				owner.previousBitmap.recycle();
			}
			if (owner.currentBitmap != null) {
				owner.currentBitmap.recycle();
			}
		}
	}
}
