/*
 * Pause, destroy, resume and stop hooks, implemented by DownloadServiceClient.
 */
package com.ralnenix.karaoke.tv.download;

/**
 * 生命周期回调对象
 */
public interface LifecycleCallbacks {

	void onPause();

	void onDestroy();

	void onResume();

	void onStop();
}
