/*
 * Media item carrying the URL that VideoPlayer passes to MediaPlayer as its data source.
 */
package com.ralnenix.common.play;

public class UrlMediaItem extends MediaItem {

	private String url;

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
}
