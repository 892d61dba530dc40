package com.ralnenix.karaoke.tv.externalstorage;

/**
 * Callback for reporting messages, completion and failure of external storage work.
 */
public interface ExternalStorageCallback {

	void showMessage(String message);

	void onTaskCompleted();

	void onFailed();

}
