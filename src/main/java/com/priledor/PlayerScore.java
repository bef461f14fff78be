package com.priledor;

/**
 * One seat's settlement record for the score sheet: filled from cmd 17 (score items) and cmd 9
 * (money), read by RoundScore.
 */
public final class PlayerScore {
	public String name;
	/** Coins at the start of the game. */
	public long initScore;
	public boolean isDealer;
	public boolean won;
	/** Has won (hu) this game. */
	public boolean hasHu;
	/** Money won or lost in the game (cmd 9 total). */
	public long finalScore;
	/** Net money before the wealth multiple (cmd 9 net). */
	public long subtotal;
	/** Packed hu type of this seat's winning hand. */
	public int handKind;
	/** Packed hand type shown for 查叫. */
	public int declareKind;
	/** 查叫 result: [0] 1 win, 0 loss; [1] stake multiple. */
	public short[] declareResult = new short[2];
	/** 查叫/查花猪 flags. */
	public short[] flags = new short[2];
	/** Score items of one settlement record, by item number - 1. */
	public short[] results = new short[17];
	/** Kong data of cmd 17 (data 24-39), with counts at [0] and [5]. */
	public short[] gangSeats = new short[18];
	public byte declared;
	public int guiCount;
	public byte cappedFlag;
	public byte fanCount;
	public byte resultType;
	public byte resultFlag;
}
