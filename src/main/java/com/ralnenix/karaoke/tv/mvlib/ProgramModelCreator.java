/*
 * Rebuilds a ProgramModel from a Parcel by reading its fields one after another, and supplies
 * typed ProgramModel arrays when asked for an array.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.os.Parcel;
import android.os.Parcelable;

final class ProgramModelCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		ProgramModel program = new ProgramModel();
		// Parcel values carry no names, so these 24 reads must follow exactly the order and types
		// in which the fields were written. A moved or mistyped read shifts every field after it.
		program.id = source.readString();
		program.name = source.readString();
		program.alias = source.readString();
		program.tag = source.readString();
		program.subtitle = source.readString();
		program.artist = source.readString();
		program.downloadState = source.readInt();
		program.downloadedSize = source.readInt();
		program.filterKey = source.readString();
		program.isPay = source.readInt();
		program.price = source.readInt();
		program.upType = source.readInt();
		program.userId = source.readInt();
		program.startRecordOffset = source.readFloat();
		program.songId = source.readString();
		program.categoryId = source.readInt();
		program.mediaType = source.readInt();
		program.mvPath = source.readString();
		program.lyricPath = source.readString();
		program.headImage = source.readString();
		program.isMv = source.readInt();
		program.isMusic = source.readInt();
		program.isHd = source.readInt();
		program.isSd = source.readInt();
		return program;
	}

	@Override
	public final Object[] newArray(int size) {
		// Returns a ProgramModel[] rather than a plain Object[], so the result can be cast to the
		// concrete array type.
		return new ProgramModel[size];
	}

}
