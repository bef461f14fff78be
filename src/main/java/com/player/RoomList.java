package com.player;

import java.util.ArrayList;
import java.util.List;

public final class RoomList {
	public List rooms;
	public short roomCount;

	public RoomList() {
		if (rooms == null) {
			rooms = new ArrayList(10);
			roomCount = 0;
		}
	}

}
