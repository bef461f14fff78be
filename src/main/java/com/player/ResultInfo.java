package com.player;

import com.priledor.RecordBase;

/**
 * One player's result together with the hall login details. All fields are set directly.
 */
public final class ResultInfo extends RecordBase {
	public byte ruleType;
	public int winScore;
	public int loseScore;
	public short fanCount;
	/** Login account name (the username the hall logged in with). */
	public String account;
	/** Flag byte of the 833 login reply (data[85]). */
	public byte loginFlag;
	/** Player grade handed to the shop; nothing in the protocol sets it. */
	public int grade;
	/** Seat byte sent with cmd 16 when leaving from the hall; nothing sets it, so it stays 0. */
	public byte tableId;
}
