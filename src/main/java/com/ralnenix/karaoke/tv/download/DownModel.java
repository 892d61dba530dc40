/*
 * A parcelable download record that carries a song's ids, quality flags, progress, speed and file
 * locations. DownModelCreator rebuilds it. Fields are written in a fixed order, and the creator
 * must read them back in that same order.
 */
package com.ralnenix.karaoke.tv.download;

import android.os.Parcel;
import android.os.Parcelable;

public class DownModel implements Parcelable{

    /**
     * The platform finds the unmarshaller through this public static field, which must be named
     * CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new DownModelCreator();

    public int downType;
    public int isHd;
    public int isMv;
    public int isSd;
    int state;
    int musicId;
    int primeId;
    String name;
    String pinyin;
    int upType;
    float progress;
    float speed;
    String singerImage;
    String artist;
    String resourcesId;
    String mvPath = "";
    public String fileUrl = "";
    public String scoreUrl = "";
    String path;
    String lrcPath;
    String stateTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(downType);
        dest.writeInt(isHd);
        dest.writeInt(isMv);
        dest.writeInt(isSd);
        dest.writeInt(state);
        dest.writeInt(musicId);
        dest.writeInt(primeId);
        dest.writeString(name);
        dest.writeString(pinyin);
        dest.writeInt(upType);
        dest.writeString(path);
        dest.writeString(lrcPath);
        dest.writeFloat(progress);
        dest.writeFloat(speed);
        dest.writeString(singerImage);
        dest.writeString(artist);
        dest.writeString(resourcesId);
        dest.writeString(mvPath);
        dest.writeString(stateTime);
        dest.writeString(fileUrl);
        dest.writeString(scoreUrl);
    }
}
