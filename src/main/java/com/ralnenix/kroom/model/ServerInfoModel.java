/*
 * Holds the connection details of a room server (ip, session id, TCP and UDP ports) plus number,
 * content and version, read by parseFrom from an ApiJson object. roomId is not read from the JSON
 * and is set only through setRoomId.
 */
package com.ralnenix.kroom.model;

import com.ralnenix.kalaok.util.ApiJson;

public final class ServerInfoModel {
	int udpPort;
	int tcpPort;
	String sessionId;
	String ip;
	int id;
	int roomId;// 房间号
	int number;
	String content;

	public final String getContent() {
		return content;
	}

	public final void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public final void parseFrom(ApiJson json) {
		if (json.hasKey("ip")) {
			this.ip = json.getString("ip");
		}

		if (json.hasKey("sessionId")) {
			this.sessionId = json.getString("sessionId");
		}
		if (json.hasKey("id")) {
			this.id = json.getInt("id");

		}

		if (json.hasKey("tcpPort")) {
			this.tcpPort = json.getInt("tcpPort");
		}
		if (json.hasKey("udpPort")) {
			this.udpPort = json.getInt("udpPort");
		}

		if (json.hasKey("version")) {
			// Unlike ActivityInfoModel, version is stored as received, with nothing subtracted.
			this.version = json.getInt("version");
		}

		if (json.hasKey("number")) {
			this.number = json.getInt("number");
		}
		if (json.hasKey("content")) {
			this.content = json.getString("content");
		}
	}

	public final int getId() {
		return id;
	}

	public int version;

	public final int getRoomId() {
		return roomId;
	}

	public final String getIp() {
		return ip;
	}

	public final int getTcpPort() {
		return tcpPort;
	}

	public final int getUdpPort() {
		return udpPort;
	}

	public final String getSessionId() {
		return sessionId;
	}
}
