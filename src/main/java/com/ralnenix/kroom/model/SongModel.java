/*
 * Holds a song or playback item as plain settable fields and does no parsing of its own. getLyric
 * is the only method with logic: it reaches into the live room singletons and may overwrite lyric
 * with a gift image URL found by songId.
 */
package com.ralnenix.kroom.model;

import com.ralnenix.common.particle.GiftItem;
import com.ralnenix.karaoke.tv.live.LiveRoomFragment;
import com.ralnenix.karaoke.tv.live.LiveRoomManager;

public final class SongModel {

	int position;
	int songId;
	String lyric;
	String name;
	int duration;
	int typeCode;

	String extra;
	String url;
	String artist;

	String title;
	byte[] data;

	int size;

	/**
	 * While LiveRoomFragment.instance exists, the lyric is replaced by the image URL of the gift
	 * whose id equals songId as text, e.g. songId 12 matches gift id "12"; the result is cached in
	 * lyric.
	 */
	public final String getLyric() {
		if (LiveRoomFragment.instance != null) {
			// A temporary GiftItem carrying only the id serves as the search key for indexOf, so
			// whether a match is found depends on how GiftItem defines equals.
			GiftItem item = new GiftItem();
			item.itemId = songId + "";
			// getInstance is called with null each time. If giftList is null, or no gift matches,
			// lyric is returned unchanged.
			if (LiveRoomManager.getInstance(null).giftList != null) {
				int temp = LiveRoomManager.getInstance(null).giftList
						.indexOf(item);
				if (temp != -1) {
					// The found URL overwrites lyric, so once a gift matches, the previous lyric
					// is gone, even after the live room closes.
					lyric = ((GiftItem) LiveRoomManager.getInstance(null).giftList.get(temp)).imageUrl;
				}
			}
		}

		return lyric;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setData(byte[] data) {
		this.data = data;
	}

	public final int getTypeCode() {
		return this.typeCode;
	}

	public final void setSongId(int songId) {
		this.songId = songId;
	}

	public final void setArtist(String artist) {
		this.artist = artist;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getArtist() {
		return this.artist;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final int getDuration() {
		return this.duration;
	}

	public final int getSize() {
		return this.size;
	}
}
