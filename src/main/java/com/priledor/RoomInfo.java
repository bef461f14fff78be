package com.priledor;

/**
 * One room of the hall's room list: a 28-byte record of the 836 reply.
 */
public final class RoomInfo {
	/** Room name, GBK, bytes 0-15. */
	public String name;
	/** LE int at byte 16. */
	public int minCoins;
	/** LE int at byte 20; the room id sent with 838. */
	public int roomId;
	/** LE int at byte 24; the room's base gold, shown as "X金" and used to group the rooms. */
	public int gameType;
}
