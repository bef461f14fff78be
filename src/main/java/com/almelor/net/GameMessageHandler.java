package com.almelor.net;

import android.content.Context;

import com.priledor.ActionMessage;
import com.priledor.PlayerScore;
import com.priledor.ShowTimeInfo;
import com.login.MahjongTable;
import com.player.PlayerState;
import com.fendatia.util.GameUtils;
import com.util.Logger;

/**
 * Applies decoded server messages to the table and seat state. The instance methods call
 * this.callback without a null check, so setCallback must come before them, and again after
 * reset().
 */
public final class GameMessageHandler {
	Context context;
	GameCallback callback;

	public GameMessageHandler(Context context) {
		this.context = context;
	}

	// Smallest non-zero multiple, or 1 when all are zero
	private static int getMinNonZero(int[] values) {
		// The first loop seeds min with a non-zero entry (the last one) so that the second loop's
		// < test is never beaten by a zero. Example: {0, 3, 2, 0} gives a seed of 2 and a result
		// of 2.
		byte count = (byte) values.length;
		int min = 0;
		for (byte i = 0; i < count; i = (byte) (i + 1)) {
			if (values[i] != 0)
				min = values[i];
		}
		for (byte i = 0; i < count; i = (byte) (i + 1)) {
			if ((values[i] != 0) && (values[i] < min))
				min = values[i];
		}
		if (min == 0)
			min = 1;
		return min;
	}

	public static void applyScoreRecord(ActionMessage msg, PlayerScore score, MahjongTable table) {
		byte seatIndex = GameUtils.rotationSteps((byte) (msg.seat & 0xF), table.seats[0].serverSeat);
		// Reads (1-based slot, value) byte pairs from data[100..131]. Pairs whose slot is outside
		// 1..16 are skipped.
		for (short j = 100; j < 131; j += 2) {
			if (msg.data[j] > 0 && msg.data[j] - 1 < 16) {
				if (msg.data[j + 1] < 129) {
					score.results[msg.data[j] - 1] = msg.data[j + 1];
				} else {
					score.results[msg.data[j] - 1] = (short) -(256 - msg.data[j + 1]);
				}
			}
		}
		// This is a big-endian signed 16-bit value from data[70..71]. Example: 0x01, 0x2C gives
		// 300. A result of 1 becomes +link and a result of 0 becomes -link; any other value is
		// kept. Slot 5 uses data[72..73] the same way.
		short linkValue = (short) (msg.data[70] * 256 + (msg.data[71] & 0xFF));
		Logger.log("link=" + linkValue);
		if (score.results[1] == 1) {
			score.results[1] = (short) (linkValue * score.results[1]);
		} else if (score.results[1] == 0) {
			score.results[1] = (short) (linkValue * -1);
		}
		short linkValue2 = (short) (msg.data[72] * 256 + (msg.data[73] & 0xFF));
		if (score.results[5] == 1) {
			score.results[5] = (short) (linkValue2 * score.results[5]);
		} else if (score.results[5] == 0) {
			score.results[5] = (short) (linkValue2 * -1);
		}
		// Read only while still 0, so the first non-zero value survives later records.
		if (score.handKind == 0) {
			score.handKind = GameUtils.readIntBe(msg.data, 78);
		}
		for (byte j = 0; j < 2; j = (byte) (j + 1)) {
			score.flags[j] = msg.data[j + 82];
			Logger.log("DealMsg17-->seatindex=" + seatIndex + " check_pig[" + j + "]=" + score.flags[j]);
		}
		score.declareKind = GameUtils.readIntBe(msg.data, 84);
		score.declareResult[0] = msg.data[95];
		// This pair is little-endian (data[96] is the low byte), unlike data[70..73].
		score.declareResult[1] = (short) (msg.data[97] * 256 + (msg.data[96] & 0xFF));
		short gangCount = 0;
		// Layout: gangSeats[1..4] hold data[24..27] and [0] counts how many of them are non-zero.
		// gangSeats[6..17] hold data[28..39] and [5] counts their non-zero entries.
		for (byte j = 0; j < 4; j = (byte) (j + 1)) {
			score.gangSeats[j + 1] = msg.data[j + 24];
			if (msg.data[j + 24] != 0) {
				gangCount++;
			}
			Logger.log("DealMsg17-->seatindex=" + seatIndex + "zhanji.gangseat[" + (j + 1) + "]=" + score.gangSeats[j + 1]);
		}
		score.gangSeats[0] = gangCount;
		Logger.log("DealMsg17-->seatindex=" + seatIndex + "zhanji.gangseat[0]=" + score.gangSeats[0]);
		short tileCount = 0;
		for (byte j = 0; j < 12; j = (byte) (j + 1)) {
			score.gangSeats[j + 6] = msg.data[j + 28];
			if (msg.data[j + 28] != 0) {
				tileCount++;
			}
			Logger.log("DealMsg17-->seatindex=" + seatIndex + "zhanji.gangseat[" + (j + 6) + "]=" + score.gangSeats[j + 6]);
		}
		score.gangSeats[5] = tileCount;
		Logger.log("DealMsg17-->seatindex=" + seatIndex + "zhanji.gangseat[5]=" + score.gangSeats[5]);
		score.resultType = msg.data[88];
		score.resultFlag = msg.data[89];
	}

	/**
	 * The low nibble of seat selects the case. 15 is the own player in slot 0. 0 is a player
	 * without a server seat, placed in slots 1-3. Any other value is rotated to a local index from
	 * our serverSeat. The multiple comes from data[218..221] little-endian, and roundNo is
	 * recomputed after every case.
	 */
	public static void applySeatAssignment(ActionMessage msg,PlayerState[] seats, MahjongTable table) {
		byte seat = (byte) (0xF & msg.seat);
		Logger.log("in DealMsg20  seat = " + seat);
		if (15 == seat) {
			seats[0].nickname = GameUtils.readCString(msg.data, 0,GameUtils.cStringLength(msg.data, 0, 32));
			seats[0].uid = GameUtils.readCString(msg.data, 152,GameUtils.cStringLength(
					msg.data, 152, 16));
			seats[0].coins = GameUtils.readLongLe(msg.data, (short) 80);
			seats[0].gender = msg.data[48];
			Logger.log("role 0 = " + seats[0].gender);
			table.multiples[0] = GameUtils.readIntLe(msg.data,218);
			seats[0].dataReady = true;
		} else if (seat == 0) {
			// Each unseated arrival gets the next counter value as joinOrder. When slots 1-3 are
			// all taken, the lowest joinOrder is overwritten.
			table.joinCounter++;
			String uid = GameUtils.readCString(msg.data, 152,GameUtils.cStringLength(msg.data, 152, 16));
			byte slot;
			// Look for the seat already held by this user
			for (slot = 1; slot < 4 && ((seats[slot].uid == null) || (uid.compareTo(seats[slot].uid) != 0)); slot = (byte) (slot + 1)) {
			}
			// Otherwise take the first free seat
			if (slot > 3) {
				for (slot = 1; slot < 4 && seats[slot].uid != null; slot = (byte) (slot + 1)) {
				}
			}
			// Otherwise replace the player who joined earliest
			if (slot > 3) {
				byte earliest = seats[1].joinOrder;
				slot = 1;
				for (byte k = 2; k < 4; k = (byte) (k + 1)) {
					if (seats[k].joinOrder < earliest) {
						earliest = seats[k].joinOrder;
						slot = k;
					}
				}
			}
			if (slot < 4) {
				seats[slot].nickname = GameUtils.readCString(msg.data, 0, GameUtils.cStringLength(msg.data, 0, 32));
				seats[slot].uid = GameUtils.readCString(msg.data, 152, GameUtils.cStringLength(msg.data, 152, 16));
				seats[slot].coins = GameUtils.readLongLe(msg.data, (short) 80);
				seats[slot].gender = msg.data[48];
				seats[slot].joinOrder = table.joinCounter;
				Logger.log("role i= " + seats[0].gender);
				seats[slot].dataReady = true;
				table.multiples[slot] = GameUtils.readIntLe(msg.data, 218);
				Logger.log("20号指令 name = " + seats[slot].uid);
			} else {
				Logger.log("error:20号指令没找到可用的位置提供给新来的用户!");
			}
		} else {
			// Seated players get joinOrder 0 and reset the counter, so they are preferred over
			// unseated ones when a slot must be replaced.
			byte seatIndex = GameUtils.rotationSteps(seat,seats[0].serverSeat);
			seats[seatIndex].nickname = GameUtils.readCString(msg.data, 0, GameUtils.cStringLength(msg.data, 0, 32));
			seats[seatIndex].uid = GameUtils.readCString(msg.data, 152,
					GameUtils.cStringLength(msg.data, 152, 16));
			seats[seatIndex].coins = GameUtils.readLongLe(msg.data, (short) 80);
			seats[seatIndex].gender = msg.data[48];
			seats[seatIndex].joinOrder = 0;
			seats[seatIndex].serverSeat = seat;
			seats[seatIndex].seatIndex = seatIndex;
			Logger.log("role = " + seats[0].gender + "nickname = "
					+ seats[seatIndex].nickname + "seatIndex =" + seatIndex);
			table.multiples[seatIndex] = GameUtils.readIntLe(msg.data, 218);
			Logger.log("mutiple[" + seatIndex + "]  = " + table.multiples[seatIndex]);
			table.joinCounter = 0;
		}
		table.roundNo = getMinNonZero(table.multiples);
		Logger.log("curmutiple111 = " + table.roundNo);
	}

	/**
	 * Acts only when the low byte of valueB is 1. It shows the sprite of the first slot 1-3 that
	 * is either empty or matches the uid, so an earlier empty slot wins over the user's own slot.
	 */
	public static void markPlayerReady(ActionMessage msg,MahjongTable table) {
		String uid = GameUtils.readCString(msg.data, 0,GameUtils.cStringLength(msg.data, 0, 16));
		byte state = (byte) msg.valueB;
		if (1 == state)
			for (byte i = 1; i < 4; i = (byte) (i + 1)) {
				if ((table.seats[i].uid == null) || (uid.compareTo(table.seats[i].uid) == 0)) {
					table.seatSprites[i].visible = true;
					return;
				}
			}
		return;
	}

	/**
	 * Clears only the first matching slot, slot 0 included. The nickname is left in place so the
	 * tip text can still name the player.
	 */
	public static void removePlayer(ActionMessage msg,MahjongTable table) {
		String uid = GameUtils.readCString(msg.data, 0,GameUtils.cStringLength(msg.data, 0, 16));
		for (byte i = 0; i < 4; i = (byte) (i + 1)) {
			if ((table.seats[i].uid == null) || (uid.compareTo(table.seats[i].uid) != 0))
				continue;
			table.seats[i].dataReady = false;
			table.seats[i].uid = null;
			table.seats[i].offline = 0;
			table.tipText = new StringBuilder(String.valueOf(table.seats[i].nickname)).append("退出了游戏").toString();
			break;
		}
	}

	/**
	 * A non-zero data[0] makes the change negative. The amount is 8 bytes little-endian at
	 * data[1..8] and the uid starts at data[9]. There is no break, so every matching slot 1-3 is
	 * updated, and coins are clamped at 0.
	 */
	public static void updatePlayerCoins(ActionMessage msg,MahjongTable table) {
		long change = GameUtils.readLongLe(msg.data, (short) 1);
		if (msg.data[0] != 0)
			change = 0L - change;
		String uid = GameUtils.readCString(msg.data, 9,GameUtils.cStringLength(msg.data, 9, 16));
		Logger.log("DealMsg92 tmpCoin = " + change + " uid = " + uid);
		for (byte i = 1; i < 4; i = (byte) (i + 1)) {
			if ((table.seats[i].uid == null) || (uid.compareTo(table.seats[i].uid) != 0))
				continue;
			Logger.log("DealMsg92 deskInfo.players[i].name = " + table.seats[i].uid + " deskInfo.players[i].coin = "+ table.seats[i].coins);
			table.seats[i].coins = (change + table.seats[i].coins);
			if (table.seats[i].coins < 0L)
				table.seats[i].coins = 0L;
		}		
	}

	/**
	 * Low byte of valueA: 2 marks the player online; 1, 3 and 4 mark them offline; any other value
	 * leaves the flag as it is.
	 */
	public static void updatePlayerState(ActionMessage msg,MahjongTable table) {
		String uid = GameUtils.readCString(msg.data, 0,GameUtils.cStringLength(msg.data, 0, 16));
		byte state = (byte) msg.valueA;
		for (byte i = 1; i < 4; i = (byte) (i + 1)) {
			if ((table.seats[i].uid == null) || (uid.compareTo(table.seats[i].uid) != 0))
				continue;
			if (2 == state) {
				table.seats[i].offline = 0;
			} else if ((1 == state) || (3 == state) || (4 == state))
				table.seats[i].offline = 1;
			break;
		}		
	}
	public final void reset() {
		this.callback = null;
		this.context = null;
	}

	public final void setCallback(GameCallback callback) {
		this.callback = callback;
	}

	/**
	 * Low byte of valueB maps to the callback action: 0 to 0 (also reading roundNo from data[0..3]
	 * LE), 1 to 1 only while seat < 15, 2 to 3, and 3 to 2. Any other value does nothing.
	 */
	public final void handleActionResult(ActionMessage msg,MahjongTable table) {
		byte valueB = (byte) msg.valueB;
		byte seat = msg.seat;
		Logger.log("in DealMsg16: seat = " + seat + " valueB = " + valueB);
		if (valueB == 0) {
			table.roundNo=GameUtils.readIntLe(msg.data, 0);
			this.callback.onAction((byte) 0, seat);
			Logger.log("curmutiple222 = " + table.roundNo);
		}else{
			if (1 == valueB) {
				if (seat < 15)
					this.callback.onAction((byte) 1, seat); 
		    }else { 
		    	if (2 == valueB)
					this.callback.onAction((byte) 3, seat); 
		    	else { 
		    		if (3 != valueB)
		    			return ;	
		    			this.callback.onAction((byte) 2, seat); 
		    		} 
			} 
		}
	}

	public final void updateSeatFlags(ActionMessage msg,
			PlayerState seats[]) {
		byte seat = (byte) (0xF & msg.seat);
		byte i;
		int valueA = msg.valueA;
		byte high = (byte) (valueA >> 16);
		byte count = (byte) seats.length;
		for (i = 0; i < count; i = (byte) (i + 1)) {
			if (seat == seats[i].serverSeat) {
				seats[i].isDealer = true;
				continue;
			}
			seats[i].isDealer = false;
		}
		if (i == count)
			Logger.log("error:4号指令里面没有找到庄家");
		// The low byte of valueA plus bits 16-23 shifted left by 8. Example: valueA 0x00030005
		// gives 5 + 768 = 773.
		int dice = ((byte) valueA & 0xFF) + (high << 8);

		this.callback.onGameStart(dice);
	}

	public final void assignSeat(ActionMessage msg,MahjongTable table) {
		PlayerState[] seats = table.seats;
		byte seat = (byte) (0xF & msg.seat);
		String uid = GameUtils.readCString(msg.data, 0,GameUtils.cStringLength(msg.data, 0, 16));
		Logger.log("3号指令name = " + uid);
		byte count = (byte) seats.length;
		byte k;
		// Gives the server seat to the first slot that is either empty or holds this uid.
		for (k = 0; k < count; k = (byte) (k + 1)) {
			if ((seats[k].uid != null)
					&& (uid.compareTo(seats[k].uid) != 0))
				continue;
			seats[k].serverSeat = seat;
			Logger.log("i = " + k + " serverseat = " + seats[k].serverSeat);
			break;
		}
		if (k == count)
			Logger.log("error:3号摸风指令,没找到对应的用户!");
		// Only slot 0 with a non-zero seat swaps the compass image, named "east" plus the bit
		// index of the seat.
		if ((k == 0) && (seats[0].serverSeat != 0)) {
			String resName = "east"
					+ Byte.toString(GameUtils.bitIndex(seats[0].serverSeat));
			int resId = GameUtils.getDrawableId(this.context, resName);
			table.compassSprite.bitmap = GameUtils.decodeRawBitmap(this.context
					.getResources(), resId);
			table.compassSprite.visible = false;
			table.compassSprite.visible = true;
		}
	}

	public final void dealCards(ActionMessage msg,PlayerState[] seats) {
		byte count = (byte) msg.valueA;
		Logger.log("card count = " + count);
		// Clamped to both the hand list size and half the data length. With an empty handCards
		// list no tiles are set.
		int maxCards = Math.min(seats[0].handCards.size(), msg.data.length / 2);
		if (count > maxCards)
			count = (byte) maxCards;
		if (count < 0)
			count = 0;
		
		for (byte i = 0; i < count; i = (byte) (i + 1)) {
			// Low byte OR second byte << 4. Example: 0x05, 0x02 gives 0x25, which Tile reads as
			// suit 2, rank 5.
			short card = (short) (msg.data[(2 * i)] | (short) (msg.data[(1 + 2 * i)] << 4));
			Logger.log("i = " + i + " card = " + card);
			seats[0].handCards.get(i).setValue(card);
		}
		for (byte k = 0; k < 4; k = (byte) (k + 1)) {
			 // Every seat gets the same handCount.
			 seats[k].handCount = count;
			 seats[k].dataReady = true;
		}		
		this.callback.onCardsDealt();
	}

	public final void applyOptions(ActionMessage msg, MahjongTable table) {
		// The option bits are taken from bits 16-23 of valueA.
		short options = (short) (msg.valueA >> 16);

		// Every button starts disabled at frame 2; each set bit below switches one button to frame
		// 0.
		table.guoButton.setFrameIndex((byte) 2);
		table.guoButton.setVisible(true);
		table.pengButton.setFrameIndex((byte) 2);
		table.pengButton.setVisible(true);
		table.gangButton.setFrameIndex((byte) 2);
		table.gangButton.setVisible(true);
		table.huButton.setFrameIndex((byte) 2);
		table.huButton.setVisible(true);
		table.jiaoButton.setFrameIndex((byte) 2);
		table.jiaoButton.setVisible(true);
		table.selectedButton = -1;
		table.lastTouchIndex = -1;
		table.selectedGang = -1;
		table.choicePanel1.setVisible(false);
		table.choicePanel1.setFrameIndex((byte) 0);
		table.choicePanel2.setVisible(false);
		table.choicePanel2.setFrameIndex((byte) 0);
		table.choicePanel3.setVisible(false);
		table.choicePanel3.setFrameIndex((byte) 0);
		table.choicePanel4.setVisible(false);
		table.choicePanel4.setFrameIndex((byte) 0);
		table.choicePanel5.setVisible(false);
		table.choicePanel5.setFrameIndex((byte) 0);
		table.hintView1.setVisible(false);
		table.hintView2.setVisible(false);
		table.hintView3.setVisible(false);
		table.hintView4.setVisible(false);
		boolean hasAnyOption = false;
		boolean hasMeldOption = false;
		boolean huOffered = false;
		Logger.log("seat = " + (0xF & msg.seat) + "opt = " + options + " msg.valueA = " + msg.valueA + " time = "+ System.currentTimeMillis());
		if ((msg.seat & 0xF) == table.seats[0].serverSeat) {
			// Each of the 8 low bits of the option word enables one action
			for (byte bit = 0; bit < 8; bit = (byte) (bit + 1)) {
				short bitSet = (short) (options % 2);
				options = (short) (options / 2);

				if (1 == bitSet) {
					switch (bit) {
					case 0:
						table.jiaoButton.setFrameIndex((byte) 0);
						break;
					case 3:
						table.pengButton.setFrameIndex((byte) 0);
						hasAnyOption = true;
						hasMeldOption = true;
						break;
					case 4:
					case 5:
					case 6:
						table.gangButton.setFrameIndex((byte) 0);
						hasAnyOption = true;
						hasMeldOption = true;
						break;
					case 7:
						short huValue = (short) msg.valueA;
						Logger.log("zhahu = " + huValue);
						if (1 == (huValue & 0x1)) {
							table.huResult = 2;
							if (hasMeldOption)
								table.huResult = 3;
						} else {
							table.huResult = 1;
						}
						// While seatReady[0] is set, the win is sent to the callback instead of
						// enabling the button.
						if (table.seatReady[0]) {
							callback.onWinOption();
							huOffered = true;
							hasAnyOption = false;
						} else {
							table.huButton.setFrameIndex((byte) 0);
							huOffered = true;
							hasAnyOption = true;
						}
						break;
					case 1:
					case 2:
					default:
						break;
					}
				}
			}

			if (msg.data[0] == 1) {
				table.guoButton.setFrameIndex((byte) 0);
				hasAnyOption = true;
			}
			if (table.seatReady[0]) {
				if (!huOffered) {
					callback.onPassOption();
					table.isOptionsShown = false;
					table.lastDraw = 0;
				}
			} else {
				if (hasAnyOption)
					table.isOptionsShown = true;
			}
			// A discard is due when handCount is 2, 5, 8, 11 or 14.
			if ((table.seats[0].handCount - 2) % 3 == 0) {
				table.isDiscardDue = true;
				Logger.log("can outmj");
			} else {
				table.isDiscardDue = false;
				Logger.log("can't outmj");
			}
		}
		if (table.autoCounter > 1) {
			table.showTimeInfo.seconds = 2;
		} else {
			ShowTimeInfo timeInfo = table.showTimeInfo;
			byte seconds;
			// Values below 2 fall back to 15 seconds.
			if (msg.data[100] < 2)
				seconds = 15;
			else
				seconds = msg.data[100];
			timeInfo.seconds = seconds;
		}
		table.showTimeInfo.visible = true;
	}
}
