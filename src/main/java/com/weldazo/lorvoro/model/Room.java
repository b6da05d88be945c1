/*
 * A RoomInfo built only from a room id and a status.
 */
package com.weldazo.lorvoro.model;

/**
 * 聊天室类
 */
public class Room extends RoomInfo{

	public Room(long roomId, int roomStatus) {
        super(roomId, roomStatus);
        this.roomId = roomId;
        this.roomStatus = roomStatus;
    }
}
