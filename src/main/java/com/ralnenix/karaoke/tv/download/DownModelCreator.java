/*
 * Rebuilds a DownModel from a Parcel by reading each value in exactly the sequence
 * DownModel.writeToParcel wrote it.
 */
package com.ralnenix.karaoke.tv.download;

import android.os.Parcel;
import android.os.Parcelable;

final class DownModelCreator implements Parcelable.Creator {

    @Override
    public DownModel createFromParcel(Parcel parcel) {
        DownModel downModel = new DownModel();
            downModel.downType= parcel.readInt();
            downModel.isHd= parcel.readInt();
            downModel.isMv= parcel.readInt();
            downModel.isSd= parcel.readInt();
            downModel.state = parcel.readInt();
            downModel.musicId = parcel.readInt();
            downModel.primeId = parcel.readInt();
            downModel.name = parcel.readString();
            downModel.pinyin = parcel.readString();
            downModel.upType = parcel.readInt();
            downModel.path= parcel.readString();
            downModel.lrcPath= parcel.readString();
            downModel.progress = parcel.readFloat();
            downModel.speed= parcel.readFloat();
            downModel.singerImage= parcel.readString();
            downModel.artist= parcel.readString();
            downModel.resourcesId= parcel.readString();
            downModel.mvPath= parcel.readString();
            downModel.stateTime= parcel.readString();
            downModel.fileUrl= parcel.readString();
            downModel.scoreUrl= parcel.readString();
        return downModel;
    }

    @Override
    public DownModel[] newArray(int size) {
        return new DownModel[size];
    }

}
