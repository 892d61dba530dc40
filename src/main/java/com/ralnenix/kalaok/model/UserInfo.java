/*
 * A mutable bean holding the signed-in user's profile. updateFrom fills it from a login reply and
 * persists it, AppConfig.restoreAccount rebuilds one from the user_info preferences, and the
 * getters feed screens. The reply keys and the field names differ in places, so updateFrom is
 * where that mapping is kept.
 */
package com.ralnenix.kalaok.model;

import android.content.Context;

import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.AppPrefs;

/**
 * The signed-in user, as the login replies give it and AppPrefs.saveUserInfo stores it.
 */
public class UserInfo {
    private int userId;
    private String token;
    private String nickName;
    private String userName;
    private String mail;
    private String birthday;
    private String headImg;
    private String avatarUrl;
    private String source;
    private String constellations;
    private String introduction;
    /**
     * ConstellationUtils.getIconResource treats a sex of 2 as female and any other value as male.
     */
    private int sex;
    private int age;
    private int exp;
    private int fileSize;
    private int useSize;
    private int coin;
    private int freeFlower;
    private int flower;
    private int rank;
    private int isPrivate;

    /**
     * Takes the fields of a reply's "user" object (keyed by "userId") and saves them.
     */
    public void updateFrom(Context context, ApiJson user) {
        // Each setter takes the value under the reply key shown, which is not always the field's
        // name: age comes from level, exp from attest and avatarUrl from attestUrl.
        setUserId(user.getInt("userId"));
        setNickName(user.getString("nickname"));
        setHeadImg(user.getString("headImage"));
        setSex(user.getInt("sex"));
        setAge(user.getInt("level"));
        setExp(user.getInt("attest"));
        setAvatarUrl(user.getString("attestUrl"));
        setConstellations(user.getString("constellations"));
        setIntroduction(user.getString("introduction"));
        setBirthday(user.getString("birthday"));
        setUserName(user.getString("username"));
        // Saving comes after every field is set, so the stored copy holds the whole update.
        // AppConfig.restoreAccount reads back only the id, names, head image, birthday, sex,
        // constellations and introduction.
        AppPrefs.saveUserInfo(context, this);
    }

    /**
     * Returns the same value as getUserId.
     */
    public int getId() {
        return userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * AppConfig.getToken reads the token from the TlPrefsFileNew preferences, not from this
     * object.
     */
    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMail() {
        return mail;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSource() {
        return source;
    }

    public String getConstellations() {
        return constellations;
    }

    public void setConstellations(String constellations) {
        this.constellations = constellations;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getUseSize() {
        return useSize;
    }

    public int getCoin() {
        return coin;
    }

    public int getFreeFlower() {
        return freeFlower;
    }

    public int getFlower() {
        return flower;
    }

    public int getRank() {
        return rank;
    }

    /**
     * Returns the int field itself, not a boolean.
     */
    public int isPrivate() {
        return isPrivate;
    }
}
