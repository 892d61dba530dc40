/*
 * A plain mutable pair of a room id and its display name.
 */
package com.ralnenix.kroom.model;

/**
 * One room of the list the native room server reports through RoomProxyCallBack.onReceiveRoomList.
 */
public final class RoomModel {
	public int id;
	public String name;
}
