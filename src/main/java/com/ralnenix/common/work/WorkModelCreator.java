/*
 * Rebuilds a WorkModel from a Parcel by reading its nineteen fields one after another, and makes
 * typed arrays for the Parcelable machinery.
 */
package com.ralnenix.common.work;

import android.os.Parcel;
import android.os.Parcelable;

final class WorkModelCreator implements Parcelable.Creator {
    WorkModelCreator() {
    }

    @Override
    public final WorkModel createFromParcel(Parcel parcel) {
        // Parcel values carry no field names, so this read order and these read types must match
        // the order in which the model was written; one swapped pair shifts every later field.
        WorkModel model = new WorkModel();
        model.title = parcel.readString();
        model.singer = parcel.readString();
        model.fileName = parcel.readString();
        model.displayName = parcel.readString();
        model.startTime = parcel.readFloat();
        model.durationSec = parcel.readFloat();
        model.url = parcel.readString();
        model.state = parcel.readInt();
        model.mediaType = parcel.readString();
        model.quality = parcel.readInt();
        model.lyricPath = parcel.readString();
        model.audioPath = parcel.readString();
        model.videoPath = parcel.readString();
        model.scoreCount = parcel.readInt();
        model.extraInfo = parcel.readString();
        model.recordMode = parcel.readInt();
        model.songId = parcel.readString();
        model.shareUrl = parcel.readString();
        model.startOffsetMs = parcel.readInt();
        return model;
    }

    @Override
    public final WorkModel[] newArray(int size) {
        // Every entry of the new array starts as null.
        return new WorkModel[size];
    }
}
