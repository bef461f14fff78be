package com.priledor;

/**
 * One 272-byte packet of the game server's protocol, incoming or outgoing; each field is one
 * slot of the frame (GameUtils.buildPacket writes them in this order).
 */
public final class ActionMessage {
	public short targetId;
	public short cmd;
	public byte action;
	public byte seat;
	public byte targetSeat;
	public byte tile;
	public int valueA;
	public int valueB;
	public byte[] data = new byte[240];
	public int count;
	public short index;
	public short highParam;
	public int timestamp;
	public int checksum;
}
