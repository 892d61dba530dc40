/*
 * Holds one song as parsed from server JSON, along with its download state, local paths and
 * storage origin, and passes between components as a Parcelable. updateFromJson reads general
 * entries, and updateFromSongJson reads entries with up_type 1 or 3, as ProgramListFragment
 * chooses. parseFileUrls, parseMvUrl and parseSongInfo then fill the urls slots and the part sizes
 * that getTotalSize adds up. equals and hashCode key on id, with upType also compared. copy and
 * the parcel each carry only some of the fields.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.kalaok.util.ApiJson;

import org.a.a.a_2;
import org.a.a.b;

public class ProgramModel implements Parcelable {

    public String name;
    public String subtitle;
    public String alias;
    public String id;

    /**
     * Slots are filled by index. parseFileUrls puts origin at 0, accompaniment at 1, lyric at 2,
     * MV at 3 and score at 4. parseMvUrl writes its mvurl to slot 0 and parseSongInfo writes its
     * mvurl to slot 1.
     */
    public String[] urls = new String[5];

    /**
     * Part sizes summed by getTotalSize; parseSongInfo stores mv_size multiplied by 1024.
     */
    public int accompanySize, originSize, mvSize, lyricSize, scoreSize;
    public int categoryId;
    /**
     * DownloadItemView compares this with getTotalSize after dividing both by 1024.
     */
    public int downloadedSize;

    public String filterKey;
    public int sortKey;
    public int isPay;
    public int price;
    public String tag;

    public String userImage;
    public String artist;

    public String songId;

    public String headImage;

    /**
     * Values read by DownloadItemView: -1 downloaded, -2 not downloaded, 1 downloading, 2 queued,
     * 3 connecting, and 0 or 4 stopped.
     */
    public int downloadState;
    /**
     * 0 makes getTotalSize count all five parts; any other value counts only accompaniment, lyric
     * and score. parseSongInfo sets 0 for an MV song and 1 for a lyric song.
     */
    public int mediaType = 0;
    public float startRecordOffset;
    public int upType;
    public int userId;
    public int position;

    public String mvPath;
    public String lyricPath;

    /**
     * A value of 1 shows the HD badge in DownloadItemView.
     */
    public int isHd;
    public int isSd;
    /**
     * 1 外置存储, 2 TF卡
     */
    public int storageType = 0;

    public int isMv;
    public int isMusic;

    /**
     * Example: mediaType 0 with mv 3000, origin 1000, accompany 1000, lyric 10 and score 5 gives
     * 5015. With mediaType 1, the same model gives 1015.
     */
    public final int getTotalSize() {
        if (mediaType == 0) {
            return mvSize + originSize + accompanySize + lyricSize + scoreSize;
        } else {
            return accompanySize + lyricSize + scoreSize;
        }
    }

    /**
     * Updates only the fields whose keys are present and returns this for chaining. A user object
     * supplies userId and userImage. A category object must carry id, image and name, since they
     * are read without checks. The category name becomes artist, but a top-level artist key read
     * later overrides it.
     */
    public final ProgramModel updateFromJson(ApiJson json) {
        if (json.hasKey("id")) {
            id = json.getString("id");
        }

        if (json.hasKey("name")) {
            name = json.getString("name");
        }

        if (json.hasKey("filterKey")) {
            filterKey = json.getString("filterKey");
        }

        if (json.hasKey("sortKey")) {
            sortKey = json.getInt("sortKey");
        }

        if (json.hasKey("is_pay")) {
            isPay = json.getInt("is_pay");
        }

        if (json.hasKey("price")) {
            price = json.getInt("price");
        }

        if (json.hasKey("user")) {
            ApiJson userJson = json.getObject("user");
            if (userJson.hasKey("id")) {
                userId = userJson.getInt("id");
            }

            if (userJson.hasKey("image")) {
                userImage = userJson.getString("image");
            }
        }

        if (json.hasKey("category")) {
            ApiJson jsonCategory = json.getObject("category");
            categoryId = jsonCategory.getInt("id");
            headImage = jsonCategory.getString("image");
            artist = jsonCategory.getString("name");
        }

        if (json.hasKey("ismv")) {
            isMv = json.getInt("ismv");
        }

        if (json.hasKey("ismusic")) {
            isMusic = json.getInt("ismusic");
        }

        if (json.hasKey("issd")) {
            isSd = json.getInt("issd");
        }

        if (json.hasKey("ishd")) {
            isHd = json.getInt("ishd");
        }

        if (json.hasKey("artist")) {
            artist = json.getString("artist");
        }

        return this;
    }

    public final ProgramModel updateFromSongJson(ApiJson json) {

        if (json.hasKey("id")) {
            id = json.getString("id");
        }

        // type is read without a hasKey check, and both branches set isMv and isMusic to 1. Any
        // ismv or ismusic keys further down replace those values.
        int type = json.getInt("type");
        if (type == 0 || type == 2) {
            isMv = 1;
            isMusic = 1;
        } else {
            isMv = 1;
            isMusic = 1;
        }

        if (json.hasKey("song")) {
            ApiJson songJson = json.getObject("song");
            songId = songJson.getString("id");
        }

        if (json.hasKey("name")) {
            name = json.getString("name");
        }

        if (json.hasKey("up_type")) {
            upType = json.getInt("up_type");
        }

        if (json.hasKey("startRecord")) {
            // The value arrives as a string; a non-numeric value makes Float.valueOf throw
            // NumberFormatException.
            startRecordOffset = Float.valueOf(json.getString("startRecord"));
        }

        // For these entries, the user object supplies artist from nickname, both image fields, and
        // categoryId rather than userId. A later userid key overrides categoryId.
        if (json.hasKey("user")) {
            ApiJson categoryJson = json.getObject("user");
            artist = categoryJson.getString("nickname");
            userImage = categoryJson.getString("headImage");
            headImage = categoryJson.getString("headImage");
            categoryId = categoryJson.getInt("id");
        }

        if (json.hasKey("is_pay")) {
            isPay = json.getInt("is_pay");
        }

        if (json.hasKey("price")) {
            price = json.getInt("price");
        }

        if (json.hasKey("userid")) {
            categoryId = json.getInt("userid");
        }

        if (json.hasKey("ismv")) {
            isMv = json.getInt("ismv");
        }

        if (json.hasKey("ismusic")) {
            isMusic = json.getInt("ismusic");
        }

        return this;
    }

    /**
     * Field-by-field copy that shares the urls array rather than cloning it. The five part sizes,
     * headImage and storageType are not copied and keep their defaults, so getTotalSize on a copy
     * returns 0.
     */
    public final ProgramModel copy() {
        ProgramModel model = new ProgramModel();
        model.artist = artist;
        model.categoryId = categoryId;
        model.sortKey = sortKey;
        model.id = id;
        model.isPay = isPay;
        model.mvPath = mvPath;
        model.lyricPath = lyricPath;
        model.tag = tag;
        model.name = name;
        model.subtitle = subtitle;
        model.alias = alias;
        model.filterKey = filterKey;
        model.downloadedSize = downloadedSize;
        model.price = price;
        model.position = position;
        model.songId = songId;
        model.downloadState = downloadState;
        model.startRecordOffset = startRecordOffset;
        model.upType = upType;
        model.urls = urls;
        model.userId = userId;
        model.mediaType = mediaType;
        model.userImage = userImage;
        model.categoryId = categoryId;
        model.position = position;
        model.isMv = isMv;
        model.isMusic = isMusic;
        model.isHd = isHd;
        model.isSd = isSd;

        return model;
    }

    /**
     * Only an mvurl key replaces urls, but a size key sets mvSize even when mvurl is absent.
     */
    public final void parseMvUrl(ApiJson json) {
        if (json.hasKey("mvurl")) {
            // A fresh array in the 5-slot layout that parseFileUrls and AudioDao.updatePaths use.
            urls = new String[5];
            urls[0] = json.getString("mvurl");
        }
        if (json.hasKey("size")) {
            mvSize = json.getInt("size");
        }
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * mv, origin, accompany, lyric and score are each handled the same way. The entry's url string
     * goes to a_2, and the result of a(0) for mv and origin, or of a(1) for the other three, is
     * stored in that part's urls slot, with the size taken from the entry. If the key is absent,
     * the size becomes 0 and the slot is left as it was. If b is caught, the size also becomes 0.
     */
    public final void parseFileUrls(ApiJson json) {
        if (json.hasKey("mv")) {
            ApiJson sonJsonMv = json.getObject("mv");
            try {
                a_2 urlFactory = new a_2(sonJsonMv.getString("url"));
                urls[3] = (String) urlFactory.a(0);
                mvSize = sonJsonMv.getInt("size");
            } catch (b e) {
                e.printStackTrace();
                mvSize = 0;
            }
        } else {
            mvSize = 0;
        }
        if (json.hasKey("origin")) {
            ApiJson sonJsonOrigin = json.getObject("origin");
            try {
                a_2 urlFactory = new a_2(sonJsonOrigin.getString("url"));
                urls[0] = (String) urlFactory.a(0);
                originSize = sonJsonOrigin.getInt("size");
            } catch (b e) {
                e.printStackTrace();
                originSize = 0;
            }
        } else {
            originSize = 0;
        }

        if (json.hasKey("accompany")) {
            ApiJson sonJsonAccompany = json.getObject("accompany");
            try {
                a_2 urlFactory = new a_2(sonJsonAccompany.getString("url"));
                urls[1] = (String) urlFactory.a(1);
                accompanySize = sonJsonAccompany.getInt("size");
            } catch (b e) {
                e.printStackTrace();
                accompanySize = 0;
            }
        } else {
            accompanySize = 0;
        }
        if (json.hasKey("lyric")) {
            ApiJson sonJsonLyric = json.getObject("lyric");
            try {
                a_2 urlFactory = new a_2(sonJsonLyric.getString("url"));
                urls[2] = (String) urlFactory.a(1);
                lyricSize = sonJsonLyric.getInt("size");
            } catch (b e) {
                e.printStackTrace();
                lyricSize = 0;
            }
        } else {
            lyricSize = 0;
        }
        if (json.hasKey("score")) {
            ApiJson sonJsonScore = json.getObject("score");
            try {
                a_2 urlFactory = new a_2(sonJsonScore.getString("url"));
                urls[4] = (String) urlFactory.a(1);
                scoreSize = sonJsonScore.getInt("size");
            } catch (b e) {
                e.printStackTrace();
                scoreSize = 0;
            }
        } else {
            scoreSize = 0;
        }

    }

    /**
     * 解析歌曲其它文件
     */
    public final void parseSongInfo(ApiJson json) {
        // A top-level mvurl fills the accompaniment slot 1, and size sets accompanySize. Inside
        // song, mv takes priority over lyric. mv sets urls[3], mvSize as mv_size times 1024 (2048
        // gives 2,097,152), and mediaType 0. Otherwise lyric sets urls[2], lyricSize unscaled, and
        // mediaType 1. With neither key, mediaType is unchanged.
        if (json.hasKey("mvurl")) {
            urls[1] = json.getString("mvurl");
        }
        if (json.hasKey("size")) {
            accompanySize = json.getInt("size");
        }
        if (json.hasKey("song")) {
            ApiJson subApiJson = json.getObject("song");
            if (subApiJson.hasKey("mv")) {
                urls[3] = subApiJson.getString("mv");
                if (subApiJson.hasKey("mv_size")) {
                    mvSize = subApiJson.getInt("mv_size") * 1024;
                }
                mediaType = 0;
            } else if (subApiJson.hasKey("lyric")) {
                urls[2] = subApiJson.getString("lyric");
                if (subApiJson.hasKey("lyric_size")) {
                    lyricSize = subApiJson.getInt("lyric_size");
                }
                mediaType = 1;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        ProgramModel other = (ProgramModel) o;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        else if (upType != other.upType) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(alias);
        dest.writeString(tag);
        dest.writeString(subtitle);
        dest.writeString(artist);
        dest.writeInt(downloadState);
        dest.writeInt(downloadedSize);
        dest.writeString(filterKey);
        dest.writeInt(isPay);
        dest.writeInt(price);
        dest.writeInt(upType);
        dest.writeInt(userId);
        dest.writeFloat(startRecordOffset);
        dest.writeString(songId);
        dest.writeInt(categoryId);
        dest.writeInt(mediaType);
        dest.writeString(mvPath);
        dest.writeString(lyricPath);
        dest.writeString(headImage);
        dest.writeInt(isMv);
        dest.writeInt(isMusic);
        dest.writeInt(isHd);
        dest.writeInt(isSd);
    }

    /**
     * Parcel readers locate this static CREATOR field, as the Parcelable contract requires.
     */
    public static final Parcelable.Creator CREATOR = new ProgramModelCreator();
}
