package com.priledor;

/**
 * What a player record holds at the table (PlayerState) and in the hall (ResultInfo).
 */
public class RecordBase {
	public String nickname;
	public long coins;
}
