/*
 * Holds an arbitrary payload object describing one item to play.
 */
package com.ralnenix.common.play;

public class MediaItem {

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public Object payload;
}
