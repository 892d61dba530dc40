/*
 * Represents a user in the microphone hot list, filled from an ApiJson object by parseFrom.
 * parseFrom reads management, online and authe from the top level and the profile fields from the
 * nested user object. Identity rests on userId alone: equals and hashCode both use it, so two
 * instances with the same id are equal even if their other fields differ. Parceling writes the
 * whole object as a Serializable, and CREATOR reads it back the same way.
 */
package com.ralnenix.kroom.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.ApiJson;

import java.io.Serializable;

/** 话筒热列用户 */
public class MicHotusersModel implements Parcelable, Serializable {
	private String level;
	private String nickname;
	private String userId;
	private String sex;
	private String headImage;
	public boolean selected = false;
	private String birthday;
	public String constellations;// 星座
	private int management;
	private int online;

	public int isAdmin;// 是否管理员

	private int authe;// 认证

	public final int getManagement() {
		return management;
	}

	public final int getOnline() {
		return online;
	}
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		MicHotusersModel other = (MicHotusersModel) o;
		if (userId == null) {
			if (other.userId != null)
				return false;
		} else if (!userId.equals(other.userId))
			return false;
		return true;
	}
	/**
	 * CREATOR pairs with writeToParcel: readSerializable undoes writeSerializable, so the fields
	 * travel through Java serialization and are not written to the parcel one by one.
	 */
	public static final Parcelable.Creator CREATOR = new MicHotusersModelCreator();

	@Override
	public int describeContents() {
		 
		return 0;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((userId == null) ? 0 : userId.hashCode());
		 
		return result;
	}

	public final String getUserId() {
		return this.userId;
	}

	public final String getLevel() {
		return this.level;
	}

	public final String getSex() {
		return this.sex;
	}
 
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		 
		// The object itself goes through Java serialization, so every field type added to this
		// class must be Serializable, or writing the parcel fails.
		dest.writeSerializable(this);

	}

	public final String getBirthday() {
		return this.birthday;
	}

	public final String getNickname() {
		return this.nickname;
	}

	public final String getHeadImage() {
		return this.headImage;
	}
	/**
	 * Returns this so the call can be chained after construction. The birthday text is passed
	 * through DisplayUtils.formatBirthday with the given context before it is stored.
	 */
	public final MicHotusersModel parseFrom(Context context,ApiJson json) {
		if (json.hasKey("management")) {
			this.management = json.getInt("management");
		}
		if (json.hasKey("online")) {
			this.online = json.getInt("online");
		}

		

		ApiJson userjson = null;
		if (json.hasKey("user")) {
			userjson = json.getObject("user");
		}
		// Without a user object no profile field changes. On a fresh instance userId then stays
		// null, which makes it equal to every other instance that has no id.
		if (userjson != null) {
			if (userjson.hasKey("id")) {
				this.userId = userjson.getString("id");
			}
			if (userjson.hasKey("birthday")) {
				String birthday = userjson.getString("birthday");
				birthday = DisplayUtils.formatBirthday(context, birthday);
				this.birthday = birthday;
			}
			if (userjson.hasKey("sex")) {
				sex = userjson.getString("sex");
			}
			if (userjson.hasKey("level")) {
				this.level = userjson.getString("level");
			}

			if (userjson.hasKey("constellations")) {
				this.constellations = userjson.getString("constellations");
			}

			if (userjson.hasKey("nickname")) {
				this.nickname = userjson.getString("nickname");
			}
			if (userjson.hasKey("headImage")) {
				this.headImage = userjson.getString("headImage");
			}
			if (userjson.hasKey("is_admin")) { 
				isAdmin = userjson.getInt("is_admin");
			}
		}

		if (json.hasKey("authe")) {
			this.authe = json.getInt("authe");
		}
		return this;
	}

}
