/*
 * Holds one player's seat, tiles, melds and round flags as a record. The constructor creates every
 * tile and meld list with a preset starting capacity and zeroes the count kept beside it. The
 * counts are separate byte fields and are not read from the list sizes.
 */
package com.player;

import android.graphics.Bitmap;

import com.login.BitmapSlot;
import com.priledor.DiscardTile;
import com.priledor.RecordBase;

import java.util.ArrayList;
import java.util.List;

public final class PlayerState extends RecordBase {
	public byte seatIndex;//座位号
	public byte serverSeat;//服务器端座位号
	public byte handCount;
	public byte discardsSize;
	public byte pongCount;
	public byte kongCount;
	public byte chowCount;
	public byte hiddenKongCount;
	public byte exposedKongCount;
	public List<Tile> handCards;
	public List<Tile> discards;
	/**
	 * pongGroups holds BitmapSlot entries, while the other meld lists hold DiscardTile.
	 */
	public List<BitmapSlot> pongGroups;
	public List<DiscardTile> kongGroups;
	public List<DiscardTile> chowGroups;
	public List<DiscardTile> hiddenKongs;
	public List<DiscardTile> exposedKongs;
	public short infoLeft;
	public short infoTop;
	public boolean dataReady;
	public boolean isDealer;
	public boolean isHu;
	public boolean hasHu;
	public short huTile = 0;
	public String uid;
	public byte gender;
	/** Order in which an unseated player joined (cmd 20 with seat 0). */
	public byte joinOrder;
	/** 1 while the player is offline (掉线中). */
	public byte offline;
	/** Won by self-draw (自摸). */
	public boolean selfDrawn;
	public boolean isCurrent;
	public Bitmap avatar;

	public PlayerState() {
		// The checks keep any list that is already present. Capacities such as 14 for the hand and
		// 34 for discards are only starting sizes, and the lists can grow past them.
		if (handCards == null) {
			handCards = new ArrayList(14);
			handCount = 0;
		}
		if (discards == null) {
			discards = new ArrayList(34);
			discardsSize = 0;
		}
		if (pongGroups == null) {
			pongGroups = new ArrayList(4);
			pongCount = 0;
		}
		if (kongGroups == null) {
			kongGroups = new ArrayList(4);
			kongCount = 0;
		}
		if (chowGroups == null) {
			chowGroups = new ArrayList(4);
			chowCount = 0;
		}
		if (hiddenKongs == null) {
			hiddenKongs = new ArrayList(4);
			hiddenKongCount = 0;
		}
		if (exposedKongs == null) {
			exposedKongs = new ArrayList(4);
			exposedKongCount = 0;
		}
	}
}
