/*
 * Describes one song request in a room together with the requesting user, filled by parseFrom from
 * an ApiJson object. Request id, name, songId and upType come from the top level, and the user's
 * profile comes from the nested user object. Equality is by requestId only, so two entries from
 * the same user with different requests are not equal.
 */
package com.ralnenix.kroom.model;

import android.content.Context;

import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.ApiJson;

public final class RoomUserModel {
	private int upType;
	private int isAdmin;
 
	public final int getUserId() {
		return userId;
	}

	private int sex;
	private int constellations;
	private String headImage;// 图像
	private String nickname;
	private String birthday;

	public final void parseFrom(Context context, ApiJson json) {
		// A null json leaves every field untouched instead of throwing.
		if (json != null) {

			if (json.hasKey("id")) {
				this.requestId = json.getInt("id");
			}

			if (json.hasKey("name")) {
				this.name = json.getString("name");
			}

			if (json.hasKey("songId")) {
				songId = json.getInt("songId");
			}

			if (json.hasKey("upType")) {
				this.upType = json.getInt("upType");
			}

			ApiJson userjson = null;
			if (json.hasKey("user")) {
				userjson = json.getObject("user");
			}
			// User fields are read only when the nested user object exists; each missing key keeps
			// the field's previous value.
			if (userjson != null) {
				if (userjson.hasKey("id")) {

					this.userId = userjson.getInt("id");
				}

				if (userjson.hasKey("status")) {
					status = userjson.getInt("status");
				}
				if (userjson.hasKey("sex")) {
					sex = userjson.getInt("sex");
				}
				if (userjson.hasKey("headImage")) {
					this.headImage = userjson.getString("headImage");
				}
				if (userjson.hasKey("nickname")) {
					this.nickname = userjson.getString("nickname");
				}
				if (userjson.hasKey("level")) {
					level = userjson.getInt("level");
				}
				if (userjson.hasKey("constellations")) {
					this.constellations = userjson.getInt("constellations");
				}
				if (userjson.hasKey("mai_status")) {
					maiStatus = userjson.getInt("mai_status");
				}
				if (userjson.hasKey("birthday")) {
					String birthday = userjson.getString("birthday");
					// The raw birthday string is formatted for display with the given context
					// before it is stored, so getBirthday returns the formatted text.
					birthday = DisplayUtils.formatBirthday(context, birthday);
					this.birthday = birthday;
				}
				if (userjson.hasKey("is_admin")) {
					isAdmin = userjson.getInt("is_admin");
				}

			}
		}
	}

	public final String getBirthday() {
		return birthday;
	}

	public final String getHeadImage() {
		return headImage;
	}

	public final String getNickname() {
		return nickname;
	}

	public final int getLevel() {
		return level;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		RoomUserModel other = (RoomUserModel) o;
		if (requestId != other.requestId)
			return false;
		return true;
	}

	public final int getSex() {
		return sex;
	}

	public final int getConstellations() {
		return constellations;
	}

	public final int getSongId() {
		return songId;
	}

	public final String getName() {
		return name;
	}

	public final int getUpType() {
		return upType;
	}

	private String name;
	private int userId;// 用户id
	private int requestId;// 点歌请求id

	private int songId;
	private int maiStatus;// 麦序状态
	private int level;// 等级
	private int status;
 

}
