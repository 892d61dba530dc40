/*
 * On connect, stores the bound service on the client and registers the client as the service's
 * listener. On disconnect, clears the reference and the bound flag.
 */
package com.ralnenix.karaoke.tv.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class DownloadServiceConnection implements ServiceConnection {
	final DownloadServiceClient owner;

	DownloadServiceConnection(DownloadServiceClient client) {
		owner = client;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {

		// Only an in-process DownloadBinder can be cast here.
		owner.service = ((DownloadBinder) binder).getService();
		owner.service.setListener(owner);
		owner.bound = true;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {

		owner.service = null;
		owner.bound = false;
	}
}
