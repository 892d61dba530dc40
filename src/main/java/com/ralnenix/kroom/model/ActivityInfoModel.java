/*
 * Holds one activity or ticket read from an ApiJson object by parseFrom, which copies each key
 * that is present into its field and leaves the field unchanged when the key is absent. Only id,
 * isPass, isPay, price and remark have getters. ownerId is a public field filled from the nested
 * user object.
 */
package com.ralnenix.kroom.model;

import com.ralnenix.kalaok.util.ApiJson;

public final class ActivityInfoModel {
	private String createTime;
	private int size; // 该活动参加人数
	private int isPass;
	public int ownerId;// 用户ID

	public final int getIsPass() {
		return isPass;
	}

	private int type; // 类型
	private String image;// 活动的图片
	String name;// 活动或者票的名称

	private int price;// 价格
	private int isPay;
	private int entryLimit;// 进入条件
	private int selectSong;
	private int number;// 活动人数限制
	private int id;// 票ID或者活动的id

	private int version;// 版本号

	/**
	 * parseFrom never sets remark, so getDetail returns this empty string unless other code in the
	 * package assigns it.
	 */
	String remark = "";
	String shareUrl; // 分享的 Url
	String weiXinUrl; // 分享的weixin url

	public final void parseFrom(ApiJson json) {
		if (json.hasKey("version")) {
			// The stored version is one less than the server value, e.g. a received version 5 is
			// kept as 4.
			version = json.getInt("version") - 1;
		}
		if (json.hasKey("shareUrl")) {
			shareUrl = json.getString("shareUrl");
		}
		if (json.hasKey("weiXinUrl")) {
			weiXinUrl = json.getString("weiXinUrl");
		}

		if (json.hasKey("id")) {
			id = json.getInt("id");
		}
		if (json.hasKey("isPass")) {
			this.isPass = json.getInt("isPass");
		}

		if (json.hasKey("type")) {
			type = json.getInt("type");
		}
		if (json.hasKey("name")) {
			name = json.getString("name");
		}
		if (json.hasKey("number")) {
			number = json.getInt("number");
		}
		if (json.hasKey("image")) {
			image = json.getString("image");
		}
		if (json.hasKey("isPay")) {
			isPay = json.getInt("isPay");
		}
		if (json.hasKey("price")) {
			price = json.getInt("price");
		}
		if (json.hasKey("size")) {
			size = json.getInt("size");
		}

		if (json.hasKey("selectSong")) {
			selectSong = json.getInt("selectSong");
		}
		if (json.hasKey("entryLimit")) {
			entryLimit = json.getInt("entryLimit");
		}
		if (json.hasKey("createTime")) {
			createTime = json.getString("createTime");
		}
		// ownerId comes only from user.id; if the user object lacks an id, the previous ownerId
		// stays.
		if (json.hasKey("user")) {
			ApiJson user = json.getObject("user");
			if (user.hasKey("id")) {
				ownerId = user.getInt("id");
			}
		}
	}

	public final int getId() {
		return id;
	}

	public final int getIsPay() {
		return isPay;
	}

	public final int getPrice() {
		return price;
	}

	public final String getDetail() {
		return remark;
	}
}
