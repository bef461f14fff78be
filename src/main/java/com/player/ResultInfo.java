package com.player;

import com.priledor.RecordBase;

public final class ResultInfo extends RecordBase {
	public byte ruleType;
	public int winScore;
	public int loseScore;
	public short fanCount;
}
