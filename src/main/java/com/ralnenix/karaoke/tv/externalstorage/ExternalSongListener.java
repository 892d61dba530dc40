package com.ralnenix.karaoke.tv.externalstorage;

/**
 * Callbacks through which the external-song manager, its tasks and its receiver drive the UI.
 */
public interface ExternalSongListener {
	
	void showError(String message);
	
	void refreshList();
	
	void onLoadStart();
	
	void hideLoading();
}
