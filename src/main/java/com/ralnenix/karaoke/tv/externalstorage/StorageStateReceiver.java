/*
 * Handles media broadcasts. A mount or check reloads the TF card songs when a card is present. Any
 * other action whose data string names the card's mount path empties the list and refreshes the
 * listener.
 */
package com.ralnenix.karaoke.tv.externalstorage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnenix.kalaok.util.DisplayUtils;

final class StorageStateReceiver extends BroadcastReceiver {

	final ExternalSongManager manager;

	StorageStateReceiver(ExternalSongManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED) || intent.getAction().equals(Intent.ACTION_MEDIA_CHECKING)) {
			if(DisplayUtils.hasTfCard()){
				manager.reload();
				DisplayUtils.showToast(context, "TF卡接入了！");
			}
		} else {
			String mountPathString = intent.getDataString().toString();
			if (mountPathString != null) {
				// Only eject or removal events on a path containing this name clear the list;
				// other volumes are ignored.
				if (mountPathString.contains("sdcard_storage")) {
					DisplayUtils.showToast(context, "TF卡拔出了！");
					if (manager.songs != null && manager.songs.size() > 0) {
						manager.songs.clear();
					}
					
					if (manager.listener != null) {
						manager.listener.refreshList();
					}
				}
			}
		}
	}

}
