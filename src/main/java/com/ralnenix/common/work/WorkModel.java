/*
 * Holds one recorded work and passes it between components as a Parcelable. The ProgramModel
 * constructor derives timing, display name, record mode and song id from the program and the
 * recording. clone and writeToParcel both cover all nineteen fields.
 */
package com.ralnenix.common.work;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

/**
 * 作品数据模型
 */
public class WorkModel implements Parcelable {
    public String title;
    public String singer;
    public String fileName;
    public String displayName;
    public float startTime;
    public float durationSec;
    public String url;
    public int state;
    public String mediaType;
    public int quality;
    public String lyricPath;
    public String audioPath;
    public String videoPath;
    public String extraInfo;
    public int scoreCount;
    public int recordMode;          // 录制方式
    public String songId;
    public String shareUrl;
    public int startOffsetMs;

    public WorkModel() {
    }

    /**
     * This constructor leaves singer, fileName, mediaType, quality and shareUrl null or 0, so
     * mediaType must be set before WorkPlayBase.attachView reads it.
     */
    public WorkModel(ProgramModel program, float recordTime, float recordDuration, boolean isChorus) {
        title = program.id;
        displayName = ((program.upType == 1) || (program.upType == 3))
                ? program.songId : program.id;
        // recordTime is taken as milliseconds: with startRecordOffset 12.0 and recordTime 3500,
        // startTime is 15.5 and startOffsetMs is 3500. A recordDuration of 90000 gives durationSec
        // 90.0.
        startTime = program.startRecordOffset + recordTime / 1000.0f;
        startOffsetMs = (int) recordTime;
        durationSec = recordDuration / 1000.0f;
        url = program.name;
        state = 0;
        lyricPath = null;
        audioPath = null;
        videoPath = null;
        scoreCount = 0;
        extraInfo = null;

        // upType 1 gives recordMode 2 solo or 3 chorus, and upType 3 gives 4 solo or 3 chorus. Any
        // other type gives 0 solo or 1 chorus. songId is program.id for types 1 and 3, and "0"
        // otherwise.
        if (program.upType == 1) {
            if (isChorus) {
                recordMode = 3;
            } else {
                recordMode = 2;
            }
            songId = program.id;
        } else if (program.upType == 3) {
            if (isChorus) {
                recordMode = 3;
            } else {
                recordMode = 4;
            }
            songId = program.id;
        } else {
            if (isChorus) {
                recordMode = 1;
            } else {
                recordMode = 0;
            }
            songId = "0";
        }
    }

    @Override
    public Object clone() {
        WorkModel c = new WorkModel();
        c.title = title;
        c.singer = singer;
        c.fileName = fileName;
        c.displayName = displayName;
        c.startTime = startTime;
        c.durationSec = durationSec;
        c.url = url;
        c.state = state;
        c.mediaType = mediaType;
        c.quality = quality;
        c.lyricPath = lyricPath;
        c.audioPath = audioPath;
        c.videoPath = videoPath;
        c.scoreCount = scoreCount;
        c.extraInfo = extraInfo;
        c.recordMode = recordMode;
        c.songId = songId;
        c.shareUrl = shareUrl;
        c.startOffsetMs = startOffsetMs;
        return c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(title);
        p.writeString(singer);
        p.writeString(fileName);
        p.writeString(displayName);
        p.writeFloat(startTime);
        p.writeFloat(durationSec);
        p.writeString(url);
        p.writeInt(state);
        p.writeString(mediaType);
        p.writeInt(quality);
        p.writeString(lyricPath);
        p.writeString(audioPath);
        p.writeString(videoPath);
        p.writeInt(scoreCount);
        p.writeString(extraInfo);
        p.writeInt(recordMode);
        p.writeString(songId);
        p.writeString(shareUrl);
        p.writeInt(startOffsetMs);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild WorkModel instances from a
     * Parcel.
     */
    public static final Creator CREATOR = new WorkModelCreator();
}
