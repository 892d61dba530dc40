/*
 * Process-wide client that binds to the download service on first use and forwards download
 * operations to it. Until DownloadServiceConnection sets the service field, each operation does
 * nothing, addToDownload returns false and getDownloads returns an empty list. Lifecycle callbacks
 * are passed to the registered ServiceStateListener objects in the order they were added.
 */
package com.ralnenix.karaoke.tv.download;

import android.content.Context;
import android.content.Intent;

import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

import java.util.ArrayList;

public final class DownloadServiceClient implements LifecycleCallbacks {

	DownloadServiceConnection connection;
	DownloadService service;
	ArrayList listeners;
	Context context;
	static DownloadServiceClient instance;
	boolean bound;

	private DownloadServiceClient(Context context) {
		this.context = context;
		connection = new DownloadServiceConnection(this);
		// Binding is asynchronous, so the service is usable only after onServiceConnected runs.
		// BIND_AUTO_CREATE starts the service if needed, and setPackage limits the intent to this
		// app's own package.
		context.bindService(new Intent("com.ralnenix.karaoke.tv.download.download.service").setPackage(context.getPackageName()), connection,
				Context.BIND_AUTO_CREATE);
		listeners = new ArrayList();
	}

	public final static DownloadServiceClient getInstance(Context context) {
		if (instance == null) {
			// The application context is kept instead of the caller's, so the singleton does not
			// hold on to an Activity.
			instance = new DownloadServiceClient(context.getApplicationContext());
		}

		return instance;
	}

	public final void deleteAll() {
		if (service != null)
			service.deleteAll();
	}

	public void addListener(ServiceStateListener serviceStateListener) {
		listeners.add(serviceStateListener);
	}

	public void removeListener(ServiceStateListener serviceStateListener) {
		listeners.remove(serviceStateListener);
	}

	public void removeAll(ArrayList arrayList) {

		if (service != null)
			service.removeAll(arrayList);

	}

	public boolean addToDownload(ProgramModel programModel) {

		return service == null ? false : service.addToDownload(programModel);
	}

	public ArrayList getDownloads() {

		return service == null ? new ArrayList() : service.getDownloadedList();
	}

	public void deleteSong(ProgramModel model) {

		if (service != null)
			service.deleteSong(model);
	}

	/**
	 * The three callbacks map to different listener methods: pause calls onDownloadsUpdated,
	 * resume calls onDownloadStateChanged and stop calls onDownloadProgressChanged.
	 */
	@Override
	public void onPause() {

		for (int i = 0; i < listeners.size(); i++) {
			((ServiceStateListener) listeners.get(i)).onDownloadsUpdated();
		}
	}

	public void cancelDownload(ProgramModel programModel) {
		if (service != null)
			service.cancelDownload(programModel);

	}

	@Override
	public void onDestroy() {
		DisplayUtils.handleDestroy(context);
	}

	public void fillFromCache(ProgramModel programModel) {

		if (service != null)
			service.fillFromCache(programModel);
	}

	@Override
	public void onResume() {

		for (int i = 0; i < listeners.size(); i++) {
			((ServiceStateListener) listeners.get(i)).onDownloadStateChanged();
		}

	}

	public void removeRecord(ProgramModel model) {
		if (service != null)
			service.removeRecord(model);
	}

	@Override
	public void onStop() {

		for (int i = 0; i < listeners.size(); i++) {
			((ServiceStateListener) listeners.get(i)).onDownloadProgressChanged();
		}
	}

}
