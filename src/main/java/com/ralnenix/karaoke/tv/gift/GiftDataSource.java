/*
 * Supplies the room's user model, whose nickname and user id name the default gift receiver.
 */
package com.ralnenix.karaoke.tv.gift;

import com.ralnenix.kroom.model.RoomUserModel;

public abstract interface GiftDataSource
{
    public abstract RoomUserModel getRoomInfo();
}
