/*
 * Drives a four-seat mahjong table on the client from server messages. handleAction splits an
 * action word into an operation and tile values and maps the server seat to a local seat. It sends
 * pongs and chows to showChiPeng, the three kong kinds to showGangPai, showAnGang or showOpenGang
 * with recordGang for payments, and wins to showHu; the meld methods update pongGroups and take
 * tiles out of handCards. takeTile adds a drawn tile at the end of a hand and settles a floating
 * discard into the row of discardSeat, while outCard removes a played tile and flies it as
 * table.discardTile. showLeftMj collects revealed hands in table.revealedTiles over several calls
 * and draws them only once all four seats are complete; the instance methods need the stored
 * Context until release() is called.
 */
package com.login;

import android.content.Context;
import android.graphics.Bitmap;

import com.priledor.ActionMessage;
import com.priledor.RoundScore;
import com.priledor.TableLayout;
import com.player.PlayerState;
import com.player.Tile;
import com.fendatia.util.GameConfig;
import com.fendatia.util.GameUtils;
import com.util.Logger;

import java.util.List;

/**
 * 麻将牌桌动作处理
 * 摸牌、打牌、吃碰杠胡的手牌显示、点击检测、杠牌选项统计
 */
public final class MahjongActions {

	/**
	 * Android Context used only to resolve drawable ids and get Resources when tile bitmaps are
	 * loaded. release() sets it to null, and every later call that loads a bitmap calls
	 * context.getResources(), which then throws NullPointerException, so release belongs after the
	 * last drawing call.
	 */
	private Context context;

	public MahjongActions(Context ctx) {
		this.context = ctx;
	}

	// ---- 碰撞检测 ----
	public static boolean inRect(float px, float py, int w, int h, float tx, float ty) {
		// The bounds are inclusive on all four sides: with px = 10 and w = 20, tx from 10 to 30
		// counts as a hit, so a touch on a shared edge matches both neighbouring rectangles.
		return (tx >= px) && (tx <= px + w)
				&& (ty >= py) && (ty <= py + h);
	}

	/**
	 * Same inclusive test as inRect, but position and size come from the tile itself, so the hit
	 * box follows the tile wherever the layout code last placed it. A tile with width and height 0
	 * matches only its exact corner point.
	 */
	public static boolean hitTile(Tile tile, float tx, float ty) {
		float tileX = tile.x;
		float tileY = tile.y;
		float tileW = tile.getWidth();
		float tileH = tile.getHeight();

		return (tx >= tileX) && (tx <= tileX + tileW)
				&& (ty >= tileY) && (ty <= tileY + tileH);
	}

	// ---- 手上是否有三张相同的牌 ----
	public static boolean canGang(short tileVal, PlayerState player) {
		// Counts cards in the first handCount slots whose mj value equals tileVal and stops at
		// three. result is never reassigned, so the method returns true only when three copies
		// were found; for example a hand 5, 5, 7, 5 with tileVal 5 reaches three at the fourth
		// card. Only getMjValue is compared, not getValue.
		boolean result = false;
		byte matches = 0;
		for (byte i = 0; i < player.handCount; i++) {
			if (tileVal == player.handCards.get(i).getMjValue()) {
				matches++;
				if (3 == matches) {
					break;
				}
			}
		}
		return 3 == matches ? true : result;
	}

	// ---- 手上是否有两张相同的牌 ----
	public static boolean canPeng(short tileVal, PlayerState player) {
		// Same scan as canGang but it stops at two copies, so matches > 1 here means exactly two
		// were reached; a hand with one copy returns false, and a hand with three returns true
		// after the second.
		boolean result = false;
		byte matches = 0;
		for (byte i = 0; i < player.handCount; i++) {
			if (tileVal == player.handCards.get(i).getMjValue()) {
				matches++;
				if (2 == matches) {
					break;
				}
			}
		}
		return matches > 1 ? true : result;
	}

	// ---- 服务器座位号转换（逆转）----
	public static void mapServerSeats(PlayerState[] p) {
		// Server seats are the one-bit codes 1, 2, 4 and 8. Starting from seat 0's code, p[3] gets
		// the next code up, p[2] the one after and p[1] the one after that, with 8 wrapping to 1;
		// for example own code 2 gives p[3] = 4, p[2] = 8, p[1] = 1. Any other code in p[0] leaves
		// p[1] to p[3] unchanged.
		byte serverSeat = p[0].serverSeat;
		// Only seat 0's seatIndex is written here; the other seats' seatIndex values are left as
		// they were.
		p[0].seatIndex = 0;
		switch (serverSeat) {
		case 1:
			p[3].serverSeat = 2;
			p[2].serverSeat = 4;
			p[1].serverSeat = 8;
			break;
		case 2:
			p[3].serverSeat = 4;
			p[2].serverSeat = 8;
			p[1].serverSeat = 1;
			break;
		case 4:
			p[3].serverSeat = 8;
			p[2].serverSeat = 1;
			p[1].serverSeat = 2;
			break;
		case 8:
			p[3].serverSeat = 1;
			p[2].serverSeat = 2;
			p[1].serverSeat = 4;
			break;
		default:
			break;
		}
		// Logging only; it has no effect on the seats.
		for (byte i = 0; i < 4; i++) {
			Logger.log("flictServeSeatToClientSeat i = " + i + "serverseat = "
					+ p[i].serverSeat);
		}
	}

	// ---- 下一张活牌 ----
	public static void nextLiveTile(MahjongTable table) {
		// skipped caps the search so a wall with no visible slot cannot loop forever: the check
		// runs after each move, so at most 73 moves happen before the loop gives up.
		short skipped = 0;
		// Scans forward from drawPosition over hidden slots, wrapping at 72; for example if slot
		// 71 is hidden and slot 0 is visible, the scan moves to 0 and stops there.
		while (!table.wallTiles[table.drawPosition].visible) {
			table.drawPosition = (short) ((table.drawPosition + 1) % 72);
			if (skipped >= 72) {
				break;
			}
			skipped = (short) (skipped + 1);
		}
		// This takes the tile at the position where the scan stopped, then moves drawPosition past
		// it so the next call starts at the following slot. If the whole wall is already hidden, this
		// still marks and skips one slot.
		table.wallTiles[table.drawPosition].visible = false;
		table.drawPosition = (short) ((table.drawPosition + 1) % 72);
	}

	// ---- 下一张牌墙牌（杠牌抽牌）----
	public static void nextWallTile(MahjongTable table) {
		// Kong draws walk the wall in two-slot stacks: from an even slot the walk goes to the odd
		// slot after it, and from an odd slot it jumps back three to the even slot of the previous
		// stack. Starting at 70 the order is 70, 71, 68, 69, 66, 67 and so on.
		short skipped = 0;
		while (!table.wallTiles[table.kongDrawPosition].visible) {
			if (table.kongDrawPosition % 2 == 0) {
				table.kongDrawPosition = (short) ((short) (table.kongDrawPosition + 1) % 72);
			} else {
				// Adding 72 before the remainder keeps the result non-negative: from slot 1 the
				// step gives (1 - 3 + 72) % 72 = 70, so stack 0-1 is followed by stack 70-71.
				table.kongDrawPosition = (short) ((table.kongDrawPosition - 3 + 72) % 72);
			}
			// Same cap as nextLiveTile: at most 73 steps before giving up on a wall with no
			// visible slot; the slot where the walk stopped is still taken below.
			if (skipped >= 72) {
				break;
			}
			skipped = (short) (skipped + 1);
		}
		table.wallTiles[table.kongDrawPosition].visible = false;
		// The same stack walk moves kongDrawPosition past the tile just taken, so the next kong
		// draw starts at the correct slot.
		if (table.kongDrawPosition % 2 == 0) {
			table.kongDrawPosition = (short) ((short) (table.kongDrawPosition + 1) % 72);
		} else {
			table.kongDrawPosition = (short) ((table.kongDrawPosition - 3 + 72) % 72);
		}
	}

	// ---- 排序手牌 ----
	public static void sortHand(PlayerState player) {
		// When the player has won, the last used slot holds the winning tile (appended by showHu
		// for a discard win, or the drawn tile for a self-drawn win), so it is left out of the
		// sort and keeps its place at the end. A won hand with handCount 0 gives count -1 and
		// nothing is sorted.
		byte count = player.hasHu ? (byte) (player.handCount - 1) : player.handCount;
		// Bubble sort with early exit once a pass makes no swap. A pair is swapped when its suit
		// is lower than the next one's, or the suits match and its rank is higher, so the result
		// runs from the highest suit down and from low rank to high inside a suit; for example
		// (suit 1, rank 3) followed by (suit 2, rank 1) is swapped.
		for (byte outer = 0; outer < count; outer++) {
			boolean swapped = false;
			for (byte inner = 0; inner < count - 1; inner++) {
				byte suit = player.handCards.get(inner).getSuit();
				byte rank = player.handCards.get(inner).getRank();
				byte nextSuit = player.handCards.get(inner + 1).getSuit();
				byte nextRank = player.handCards.get(inner + 1).getRank();

				Logger.log("pm = " + rank + " pm1 = " + nextRank);
				if (suit < nextSuit
						|| (suit == nextSuit && rank > nextRank)) {
					// Only the bitmap and value move between the two Tile objects; x, y and
					// visibility stay with the slot, so the cards change places in the row without
					// any position being recomputed.
					Bitmap tmpBmp = player.handCards.get(inner).bitmap;
					short tmpNum = player.handCards.get(inner).getValue();

					player.handCards.get(inner).bitmap = player.handCards
							.get(inner + 1).bitmap;
					player.handCards.get(inner).setValue(
							player.handCards.get(inner + 1).getValue());

					player.handCards.get(inner + 1).bitmap = tmpBmp;
					player.handCards.get(inner + 1).setValue(tmpNum);

					swapped = true;
				}
			}
			if (!swapped) {
				return;
			}
		}
	}

	// ---- 统计可用的暗杠/加杠选项 ----
	public static byte countOptions(MahjongTable table) {
		// Only local seat 0 is examined. The panel has room for three options in items 0 to 2,
		// though seven items are reset.
		PlayerState me = table.seats[0];
		ImageBundle panel = table.gangPanel;

		// Clearing all seven items first keeps options from an earlier call from lingering.
		// panel.enabled is turned off here and this method never turns it back on.
		for (byte i = 0; i < 7; ++i) {
			panel.items.get(i).active = false;
			panel.items.get(i).kind = 0;
			panel.items.get(i).setValue((short) 0);
		}
		panel.enabled = false;

		byte optionCount = 0;
		// 检查手牌中是否有四张相同、可以暗杠的牌
		for (byte i = 0; i < me.handCount; ++i) {
			short targetNum = me.handCards.get(i).getMjValue();
			List<Tile> handList = me.handCards;
			byte total = me.handCount;
			byte matchCount = 0;

			for (byte j = (byte) (i + 1); j < total; ++j) {
				if (handList.get(j).getMjValue() == targetNum) {
					matchCount = (byte) (matchCount + 1);
					if (matchCount > 2) {
						break;
					}
				}
			}
			// A match takes the first inactive item among 0, 1 and 2; once all three are active,
			// further matches are neither stored nor counted. kind 32 is the same code
			// handleAction sends to showAnGang.
			if (3 == matchCount) {
				if (!table.gangPanel.items.get(0).active) {
					table.gangPanel.items.get(0).bitmap = me.handCards.get(i).bitmap;
					table.gangPanel.items.get(0).setValue(me.handCards.get(i).getMjValue());
					table.gangPanel.items.get(0).kind = 32;
					table.gangPanel.items.get(0).active = true;
					optionCount += 1;
				} else if (!table.gangPanel.items.get(1).active) {
					table.gangPanel.items.get(1).bitmap = me.handCards.get(i).bitmap;
					table.gangPanel.items.get(1).setValue(me.handCards.get(i).getMjValue());
					table.gangPanel.items.get(1).kind = 32;
					table.gangPanel.items.get(1).active = true;
					optionCount += 1;
				} else if (!table.gangPanel.items.get(2).active) {
					table.gangPanel.items.get(2).bitmap = me.handCards.get(i).bitmap;
					table.gangPanel.items.get(2).setValue(me.handCards.get(i).getMjValue());
					table.gangPanel.items.get(2).kind = 32;
					table.gangPanel.items.get(2).active = true;
					optionCount += 1;
				}
			}
		}

		// 检查已碰过的组合能否加杠
		for (byte i = 0; i < me.pongCount; ++i) {
			Logger.log("opt :draw = " + me.pongGroups.get(i).loaded + " mj_value = "
					+ me.pongGroups.get(i).index);
			if (me.pongGroups.get(i).loaded && me.pongGroups.get(i).index != 0
					&& me.pongGroups.get(i).index != 145) {
				for (byte k = 0; k < me.handCount; ++k) {
					if (me.pongGroups.get(i).index == me.handCards.get(k)
							.getMjValue()) {
						if (!table.gangPanel.items.get(0).active) {
							table.gangPanel.items.get(0).bitmap = me.handCards
									.get(k).bitmap;
							table.gangPanel.items.get(0).setValue(me.handCards.get(k)
									.getMjValue());
							// kind 64 is the code handleAction sends to showOpenGang. These
							// options take slots after any concealed-kong options found above and
							// share the same three-slot limit.
							table.gangPanel.items.get(0).kind = 64;
							table.gangPanel.items.get(0).active = true;
							optionCount += 1;
						} else if (!table.gangPanel.items.get(1).active) {
							table.gangPanel.items.get(1).bitmap = me.handCards
									.get(k).bitmap;
							table.gangPanel.items.get(1).setValue(me.handCards.get(k)
									.getMjValue());
							table.gangPanel.items.get(1).kind = 64;
							table.gangPanel.items.get(1).active = true;
							optionCount += 1;
						} else if (!table.gangPanel.items.get(2).active) {
							table.gangPanel.items.get(2).bitmap = me.handCards
									.get(k).bitmap;
							table.gangPanel.items.get(2).setValue(me.handCards.get(k)
									.getMjValue());
							table.gangPanel.items.get(2).kind = 64;
							table.gangPanel.items.get(2).active = true;
							optionCount += 1;
						}
					}
				}
			}
		}
		// The result ranges from 0 to 3, since every increment needs one of the three slots to be
		// free and then fills it.
		return optionCount;
	}

	// ---- 倒铺牌排序 ----
	private static void sortHandTiles(short[] handTiles, short lastDraw) {
		// Uses the revealedTiles row layout built by showLeftMj: tile values in slots 0 to 13 and
		// the tile count in slot 14.
		byte count = (byte) handTiles[14];

		// 把最后摸到的牌放到最右边
		if (lastDraw != 0) {
			for (byte i = 0; i < count; i++) {
				if (handTiles[i] == lastDraw) {
					short tmp = handTiles[i];
					handTiles[i] = handTiles[count - 1];
					handTiles[count - 1] = tmp;
					break;
				}
			}
			count--;
		}

		// Each value is split into its high nibble (bits 4 to 7) and low nibble (bits 0 to 3); a
		// pass moves higher high nibbles first and, for equal high nibbles, lower low nibbles
		// first. For example 0x23, 0x31 becomes 0x31, 0x23, and 0x25, 0x23 becomes 0x23, 0x25.
		// Stops early once a pass makes no swap.
		for (byte outer = 0; outer < count; outer++) {
			boolean swapped = false;
			for (byte inner = 0; inner < count - 1; inner++) {
				byte merge1 = (byte) ((handTiles[inner] >> 4) & 0x0F);
				byte suit1 = (byte) (handTiles[inner] & 0x0F);
				byte merge2 = (byte) ((handTiles[inner + 1] >> 4) & 0x0F);
				byte suit2 = (byte) (handTiles[inner + 1] & 0x0F);

				if (merge1 < merge2 || (merge1 == merge2 && suit1 > suit2)) {
					short tmp = handTiles[inner];
					handTiles[inner] = handTiles[inner + 1];
					handTiles[inner + 1] = tmp;
					swapped = true;
				}
			}
			if (!swapped) {
				return;
			}
		}
	}

	// ============================================================
	// 以下方法需要 Android Context 和表布局信息（显示层）
	// ============================================================

	public final void release() {

		this.context = null; // 释放Context
	}

	// ---- 工具：加载牌的Bitmap ----
	private Bitmap loadTileBitmap(MahjongTable table, byte seatIndex, short tileVal) {
		// The resource name is the seat's prefix followed by the decimal sum of the seat's offset
		// and the tile value, cut to short; in mode 1 an "s" goes in front. For example prefix k,
		// offset 100 and value 17 give "k117", or "sk117" in mode 1.
		String resKey = new StringBuilder()
				.append(table.tilePrefixes[seatIndex])
				.append(Short.toString((short) (table.tileOffsets[seatIndex] + tileVal)))
				.toString();
		if (1 == GameConfig.curMode) {
			resKey = "s" + resKey;
		}
		int resId = GameUtils.getDrawableId(context, resKey);
		return GameUtils.decodeRawBitmap(context.getResources(), resId);
	}

	/**
	 * Builds the same name as loadTileBitmap but never adds the mode-1 "s" prefix; outCard uses it
	 * for the floating discard, and takeTile reloads with loadTileBitmap in mode 1 when that
	 * discard settles into a row.
	 */
	private Bitmap loadTileImage(MahjongTable table, byte seatIndex, short tileVal) {
		String resKey = new StringBuilder()
				.append(table.tilePrefixes[seatIndex])
				.append(Short.toString((short) (table.tileOffsets[seatIndex] + tileVal)))
				.toString();
		int resId = GameUtils.getDrawableId(context, resKey);
		return GameUtils.decodeRawBitmap(context.getResources(), resId);
	}

	// ---- 显示剩余牌 ----
	public final void showLeftMj(byte mySeatIdx, int left1, int left2, MahjongTable table, char[] tilePrefixes, short[] tileOffsets, TableLayout layout) {
		try {
			// seatCount is 4 and is used both as the number of players and as the size limit:
			// seatCount*2+7 = 15. With the count >= 0 check, that allows write indexes 0 to 14.
			byte seatCount = 4;
			// left1 and left2 each carry two tile values, one in bits 0 to 7 and one in bits 16 to
			// 23, and left2's pair is used first. For example left2 = 0x00120034 gives 0x34 and
			// then 0x12. A zero value is skipped below but still uses up its turn.
			short[] tileValues = new short[4];
			tileValues[0] = (short) (left2 & 0xFF);
			tileValues[1] = (short) ((left2 >> 16) & 0xFF);
			tileValues[2] = (short) (left1 & 0xFF);
			tileValues[3] = (short) ((left1 >> 16) & 0xFF);

			byte count = 0;
			// Writing resumes at the first empty slot among 0 to 13, so data from earlier calls is
			// kept and appended to. If all fourteen slots are filled, count stays 0.
			for (byte i = 0; i < 14; i++) {
				if (table.revealedTiles[mySeatIdx][i] == 0) {
					count = i;
					break;
				}
			}

			Logger.log("showLeftMj inHandCount = "
					+ table.seats[mySeatIdx].handCount);
			byte idx = 0;
			// Values are appended until the seat's revealed count in slot 14 reaches its handCount
			// or all four values have been tried. For example with handCount 13 and 11 already
			// revealed, two non-zero values are written and the rest are ignored.
			while (table.revealedTiles[mySeatIdx][14] < table.seats[mySeatIdx].handCount) {
				if (tileValues[idx] != 0 && count < seatCount * 2 + 7 && count >= 0) {
					Logger.log("in showLeftMJ seatindex = " + mySeatIdx
							+ "  index = " + count
							+ " players[seatindex].inHandCount = "
							+ table.seats[mySeatIdx].handCount
							+ " deskInfo.daopumj[seatindex][14] = "
							+ table.revealedTiles[mySeatIdx][14]);
					table.revealedTiles[mySeatIdx][count] = tileValues[idx];
					table.revealedTiles[mySeatIdx][14] += 1;
					count++;
				}
				idx++;
				if (idx > 3)
					break;
			}

			Logger.log("daopumj0 = " + table.revealedTiles[0][14] + "daopumj1 = "
					+ table.revealedTiles[1][14] + "daopumj2 = "
					+ table.revealedTiles[2][14] + "daopumj3 = "
					+ table.revealedTiles[3][14]);

			// A seat is complete when its revealed count equals handCount, except a seat that won
			// on a discard, which needs one fewer, since showHu appended the winning tile to that
			// hand and handCount grew by one.
			byte complete = 0;
			for (byte pid = 0; pid < seatCount; pid++) {
				if (!(table.seats[pid].hasHu) || table.seats[pid].selfDrawn) {
					if (table.revealedTiles[pid][14] == table.seats[pid].handCount) {
						complete++;
						Logger.log("showLeftMJ-->over_count = " + complete);
					}
				} else if (table.revealedTiles[pid][14] == table.seats[pid].handCount - 1) {
					complete++;
					Logger.log("showLeftMJ-->over_count = " + complete);
				}
			}
			// Nothing is drawn until all four seats are complete. Partial data stays in
			// revealedTiles for the next call.
			if (complete != seatCount) {
				return;
			}

			// Seats 1 to 3 are sorted for display; seat 0 is drawn from its own handCards instead
			// of revealedTiles. A self-drawn winner's huTile is moved to the right end.
			for (byte pid = 1; pid < seatCount; pid++) {
				Logger.log("showLeftMJ-->开始3家排序 for player[" + pid + "].isHu="
						+ table.seats[pid].hasHu + "  .isZiMo="
						+ table.seats[pid].selfDrawn);
				if (table.seats[pid].hasHu
						&& table.seats[pid].selfDrawn) {
					sortHandTiles(table.revealedTiles[pid],
							table.seats[pid].huTile);
				} else {
					sortHandTiles(table.revealedTiles[pid], (short) 0);
				}
				Logger.log("showLeftMj-->deskInfo.daopumj["
						+ pid + "][14]="
						+ table.revealedTiles[pid][14]);
			}

			Logger.log("showLeftMJ-->over_count =" + complete);
			// Always true at this point, since the method returned above otherwise. pid is a byte
			// counted down from 3, so the loop ends when it passes below 0.
			if (4 == complete) {
				for (byte pid = 3; pid >= 0; --pid) {
					switch (pid) {
					case 0:
						Logger.log("showLeftMJ-->setHuMaJiong player["
								+ pid + "].isHu =" + table.seats[pid].hasHu);
						// Only a seat 0 that has not won is laid out again. Thread.sleep blocks
						// the calling thread for three seconds before the row moves; the first
						// card goes to the outhand row and 200 pixels right, scaled by scaleX in
						// mode 1.
						if (!(table.seats[pid].hasHu == true)) {
							Thread.sleep(3000L);
							table.seats[0].handCards.get(0).y = layout.player0OuthandTop;
							if (GameConfig.curMode == 1)
								table.seats[0].handCards.get(0).x = (short) (table.seats[0].handCards
										.get(0).x + 200F * GameConfig.scaleX);
							else
								table.seats[0].handCards.get(0).x += 200;
							// complete is reused as a loop bound here; its count of finished seats
							// is no longer needed after the test above.
							complete = (byte) table.seats[pid].handCount;
							for (byte j = 0; j < complete; ++j) {
								// Faces come from seat 0's own handCards, using the mj value plus
								// that seat's offset, not from revealedTiles.
								String resKey = new StringBuilder()
										.append(tilePrefixes[pid])
										.append(Short.toString((short) (table.seats[pid].handCards
												.get(j).getMjValue() + tileOffsets[pid])))
										.toString();
								if (GameConfig.curMode == 1) {
									resKey = (new StringBuilder())
											.append("s").toString() + resKey;
								}
								int resId = GameUtils.getDrawableId(
										context, resKey);
								Bitmap bmp = GameUtils.decodeRawBitmap(
										context.getResources(), resId);
								table.seats[pid].handCards.get(j).bitmap = bmp;
								table.seats[pid].handCards.get(j).visible = true;
							}
							complete = (byte) table.seats[pid].handCount;
							// Each card sits one player0OuthandWidth right of the previous one on
							// the first card's y; with the first at x = 300 and width 40, the
							// third lands at 380.
							for (byte k = 1; k < complete; ++k) {
								table.seats[pid].handCards.get(k).x = (short) (table.seats[pid].handCards
										.get(k - 1).x + layout.player0OuthandWidth);
								table.seats[pid].handCards.get(k).y = table.seats[pid].handCards
										.get(0).y;
							}
						}
						break;
					case 1:
						Logger.log("showLeftMJ-->setHuMaJiong player["
								+ pid + "].isHu =" + table.seats[pid].hasHu);
						if (!(table.seats[pid].hasHu == true)) {
							// A non-winning seat 1 gets each revealed value as both the face and
							// the value of the matching hand slot.
							for (complete = 0; complete < table.revealedTiles[pid][14]; ++complete) {
								String resKey = new StringBuilder()
										.append(tilePrefixes[pid])
										.append(Short.toString((short) (table.revealedTiles[pid][complete] + tileOffsets[pid])))
										.toString();
								if (GameConfig.curMode == 1) {
									resKey = (new StringBuilder())
											.append("s").toString() + resKey;
								}
								int resId = GameUtils.getDrawableId(
										context, resKey);
								Bitmap bmp = GameUtils.decodeRawBitmap(
										context.getResources(), resId);
								table.seats[pid].handCards
										.get(complete).bitmap = bmp;
								table.seats[pid].handCards.get(complete).setValue(table.revealedTiles[pid][complete]);
								table.seats[pid].handCards.get(complete).visible = true;
							}
							// The row then steps down by player1OuthandYheight and left by
							// player1OuthandXwidth per card, starting from the first card's
							// current position.
							for (complete = 1; complete < table.revealedTiles[pid][14]; ++complete) {
								table.seats[pid].handCards.get(complete).y = (short) (table.seats[pid].handCards
										.get(complete - 1).y + layout.player1OuthandYheight);
								table.seats[pid].handCards.get(complete).x = (short) (table.seats[pid].handCards
										.get(complete - 1).x - layout.player1OuthandXwidth);
							}
							break;
						} else {
							// A winner keeps the positions showHu gave its hand; only faces and
							// values are replaced. Both branches end in break, so this case never
							// falls into the next.
							for (complete = 0; complete < table.revealedTiles[pid][14]; ++complete) {
								String resKey = new StringBuilder()
										.append(tilePrefixes[pid])
										.append(Short.toString((short) (table.revealedTiles[pid][complete] + tileOffsets[pid])))
										.toString();
								if (GameConfig.curMode == 1) {
									resKey = (new StringBuilder())
											.append("s").toString() + resKey;
								}
								int resId = GameUtils.getDrawableId(
										context, resKey);
								Bitmap bmp = GameUtils.decodeRawBitmap(
										context.getResources(), resId);
								table.seats[pid].handCards
										.get(complete).bitmap = bmp;
								table.seats[pid].handCards.get(complete).setValue(table.revealedTiles[pid][complete]);
								table.seats[pid].handCards.get(complete).visible = true;
							}
							break;
						}
					case 2:
						Logger.log("showLeftMJ-->setHuMaJiong player["
								+ pid + "].isHu =" + table.seats[pid].hasHu);
						// Seat 2 follows the same pattern as seat 1, but its row steps only left
						// by player2OuthandWidth and keeps each card's y.
						if (!(table.seats[pid].hasHu == true)) {
							for (complete = 0; complete < table.revealedTiles[pid][14]; ++complete) {
								String resKey = new StringBuilder()
										.append(tilePrefixes[pid])
										.append(Short.toString((short) (table.revealedTiles[pid][complete] + tileOffsets[pid])))
										.toString();
								if (GameConfig.curMode == 1) {
									resKey = (new StringBuilder())
											.append("s").toString() + resKey;
								}
								int resId = GameUtils.getDrawableId(
										context, resKey);
								Bitmap bmp = GameUtils.decodeRawBitmap(
										context.getResources(), resId);
								table.seats[pid].handCards
										.get(complete).bitmap = bmp;
								table.seats[pid].handCards.get(complete).setValue(table.revealedTiles[pid][complete]);
								table.seats[pid].handCards.get(complete).visible = true;
							}
							for (complete = 1; complete < table.revealedTiles[pid][14]; ++complete) {
								table.seats[pid].handCards.get(complete).x = (short) (table.seats[pid].handCards
										.get(complete - 1).x - layout.player2OuthandWidth);
							}
							break;
						} else {
							for (complete = 0; complete < table.revealedTiles[pid][14]; ++complete) {
								String resKey = new StringBuilder()
										.append(tilePrefixes[pid])
										.append(Short.toString((short) (table.revealedTiles[pid][complete] + tileOffsets[pid])))
										.toString();
								if (GameConfig.curMode == 1) {
									resKey = (new StringBuilder())
											.append("s").toString() + resKey;
								}
								int resId = GameUtils.getDrawableId(
										context, resKey);
								Bitmap bmp = GameUtils.decodeRawBitmap(
										context.getResources(), resId);
								table.seats[pid].handCards
										.get(complete).bitmap = bmp;
								table.seats[pid].handCards.get(complete).setValue(table.revealedTiles[pid][complete]);
								table.seats[pid].handCards.get(complete).visible = true;
							}
							break;
						}
					case 3:
						Logger.log("showLeftMJ-->setHuMaJiong player["
								+ pid + "].isHu =" + table.seats[pid].hasHu);
						// Seat 3 is the same again, with its row stepping up by
						// player3OuthandYheight and left by player3OuthandXwidth.
						if (!(table.seats[pid].hasHu == true)) {
							for (complete = 0; complete < table.revealedTiles[pid][14]; ++complete) {
								String resKey = new StringBuilder()
										.append(tilePrefixes[pid])
										.append(Short.toString((short) (table.revealedTiles[pid][complete] + tileOffsets[pid])))
										.toString();
								if (GameConfig.curMode == 1) {
									resKey = (new StringBuilder())
											.append("s").toString() + resKey;
								}
								int resId = GameUtils.getDrawableId(
										context, resKey);
								Bitmap bmp = GameUtils.decodeRawBitmap(
										context.getResources(), resId);
								table.seats[pid].handCards
										.get(complete).bitmap = bmp;
								table.seats[pid].handCards.get(complete).setValue(table.revealedTiles[pid][complete]);
								table.seats[pid].handCards.get(complete).visible = true;
							}
							for (complete = 1; complete < table.revealedTiles[pid][14]; ++complete) {
								table.seats[pid].handCards.get(complete).y = (short) (table.seats[pid].handCards
										.get(complete - 1).y - layout.player3OuthandYheight);
								table.seats[pid].handCards.get(complete).x = (short) (table.seats[pid].handCards
										.get(complete - 1).x - layout.player3OuthandXwidth);
							}
							break;
						} else {
							for (complete = 0; complete < table.revealedTiles[pid][14]; ++complete) {
								String resKey = new StringBuilder()
										.append(tilePrefixes[pid])
										.append(Short.toString((short) (table.revealedTiles[pid][complete] + tileOffsets[pid])))
										.toString();
								if (GameConfig.curMode == 1) {
									resKey = (new StringBuilder())
											.append("s").toString() + resKey;
								}
								int resId = GameUtils.getDrawableId(
										context, resKey);
								Bitmap bmp = GameUtils.decodeRawBitmap(
										context.getResources(), resId);
								table.seats[pid].handCards
										.get(complete).bitmap = bmp;
								table.seats[pid].handCards.get(complete).setValue(table.revealedTiles[pid][complete]);
								table.seats[pid].handCards.get(complete).visible = true;
							}
							break;
						}
					default:
						break;
					}
				}
				// Dropping revealedTiles means a later call before it is assigned again throws
				// NullPointerException, which the catch below logs while setting the field to null
				// again.
				table.revealedTiles = null;
			}
		} catch (Exception ex) {
			// A failure anywhere, such as a null revealedTiles or an index out of range, also throws
			// away the partial reveal data.
			table.revealedTiles = null;
			Logger.log("Exception in showLeftMj err:" + ex.toString());
		}
	}

	// ---- 摸牌 ----
	public final void takeTile(byte msgSeat, MahjongTable table, int tileWord, TableLayout layout) {
		try {
			// Only the low 16 bits of tileWord carry the tile value.
			table.drawnTile = (short) (tileWord & 0xFFFF);
			// The sender's server seat is in the low four bits of msgSeat and is turned into a
			// local seat index relative to seat 0's server code.
			byte logicalSeat = GameUtils.rotationSteps(
					(byte) (msgSeat & 0x0F), table.seats[0].serverSeat);

			short destX;
			short destY;
			// A hand already holding 12 cards takes the position of the laid-out slot at index 12.
			// Otherwise the spot is derived from the first card plus handCount card steps with a
			// 10-pixel gap; for seat 0 with the first card at x = 50, 13 cards and width 40 that
			// is 50 + 520 + 10 = 580. lastDraw is set only in this second path.
			if (12 == table.seats[logicalSeat].handCount) {
				destX = table.seats[logicalSeat].handCards
						.get(table.seats[logicalSeat].handCount).x;
				destY = table.seats[logicalSeat].handCards
						.get(table.seats[logicalSeat].handCount).y;
			} else {
				switch (logicalSeat) {
				case 0:
					destX = (short) (table.seats[logicalSeat].handCards.get(0).x
							+ table.seats[logicalSeat].handCount
							* layout.player0InhandWidth + 10);
					destY = (short) (layout.player0InhandTop + 6);
					break;
				case 1:
					destX = (short) (table.seats[logicalSeat].handCards
							.get(0).x - table.seats[logicalSeat].handCount
							* layout.player1InhandXwidth);
					destY = (short) (table.seats[logicalSeat].handCards
							.get(0).y + table.seats[logicalSeat].handCount
							* layout.player1InhandYheight + 10);
					break;
				case 2:
					destX = (short) (table.seats[logicalSeat].handCards
							.get(0).x - table.seats[logicalSeat].handCount
							* layout.player2InhandWidth - 10);
					destY = table.seats[logicalSeat].handCards
							.get(table.seats[logicalSeat].handCount).y;
					break;
				case 3:
					destX = (short) (table.seats[logicalSeat].handCards
							.get(0).x - table.seats[logicalSeat].handCount
							* layout.player3InhandXwidth);
					destY = (short) (table.seats[logicalSeat].handCards
							.get(0).y - table.seats[logicalSeat].handCount
							* layout.player3InhandYheight - 10);
					break;
				default:
					destX = 0;
					destY = 0;
					break;
				}
				table.lastDraw = logicalSeat;
			}
			// The drawn tile fills slot handCount before handCount is incremented, so handCards
			// must already hold a slot past the current count. Other seats show the seat's
			// handBitmaps image; seat 0 loads its face with a fixed 100 added to the mj value
			// instead of tileOffsets.
			table.seats[logicalSeat].handCards
					.get(table.seats[logicalSeat].handCount).bitmap = table.handBitmaps[logicalSeat];
			table.seats[logicalSeat].handCards
					.get(table.seats[logicalSeat].handCount).setValue(table.drawnTile);
			table.seats[logicalSeat].handCards
					.get(table.seats[logicalSeat].handCount).x = destX;
			table.seats[logicalSeat].handCards
					.get(table.seats[logicalSeat].handCount).y = destY;
			if (logicalSeat == 0) {
				String resKey = new StringBuilder()
						.append(table.tilePrefixes[logicalSeat])
						.append(Short.toString((short) (table.seats[0].handCards
								.get(table.seats[0].handCount).getMjValue() + 100))).toString();
				if (1 == GameConfig.curMode)
					resKey = (new StringBuilder()).append("s").toString() + resKey;
				int resId = GameUtils.getDrawableId(context, resKey);
				Bitmap bmp = GameUtils.decodeRawBitmap(
						context.getResources(), resId);
				table.seats[0].handCards
						.get(table.seats[0].handCount).bitmap = bmp;
				table.seats[0].handCards
						.get(table.seats[0].handCount).visible = true;
			} else {
				table.seats[logicalSeat].handCards
						.get(table.seats[logicalSeat].handCount).visible = true;
			}
			table.seats[logicalSeat].handCount++;

			// A discard still floating from the previous turn is settled here and becomes visible
			// in the discarder's row at discardsSize. Outside mode 1 the row tile shares the
			// floating tile's Bitmap object; in mode 1 it gets a freshly loaded one and the
			// floating bitmap is recycled, with isResetting true only for the span of the recycle.
			if (-1 != table.discardSeat && table.discardTile.visible) {
				if (1 == GameConfig.curMode)
					table.seats[table.discardSeat].discards
					.get(table.seats[table.discardSeat].discardsSize).bitmap = loadTileBitmap(
							table, table.discardSeat,
							table.discardTile.getMjValue());
				else
					table.seats[table.discardSeat].discards
					.get(table.seats[table.discardSeat].discardsSize).bitmap = table.discardTile.bitmap;
				table.seats[table.discardSeat].discards
				.get(table.seats[table.discardSeat].discardsSize).visible = true;
				table.seats[table.discardSeat].discardsSize++;
				table.discardTile.visible = false;
				if (1 == GameConfig.curMode) {
					table.isResetting = true;
					Bitmap oldBmp = table.discardTile.bitmap;
					if (null != oldBmp && !oldBmp.isRecycled())
						oldBmp.recycle();
					table.isResetting = false;
				}
				// Resetting discardSeat to -1 keeps the same discard from being added to a row
				// twice.
				table.discardSeat = -1;
			}

			// Clearing these on every draw limits a robbed-kong win (handleAction case 128 and
			// showHu) to the window between an added kong and the next draw.
			table.addGangRef = -1;
			table.addGangSeat = 0;
		} catch (Exception ex) {
			// Any failure is only logged, so fields already written above keep their new values.
			Logger.log("in jiepai Exception err:" + ex.toString());
		}
	}

	// ---- 记录杠牌分数 ----
	private static void recordGang(byte who, int gangType, short gangTile,
			RoundScore score, MahjongTable table, byte dianpaoSeat) {
		// Writes one kong into row gangCount of the score tables and sets the payment tip text for
		// the seats involved; gangType uses the codes handleAction dispatches on: 16 for an
		// exposed kong, 32 for a concealed one, 64 for an added one.
		Logger.log("SuanFen_proc-->seatindex="
				+ who + "lx=" + gangType + "mj=" + gangTile + "hu_value="
				+ dianpaoSeat);

		// Players who have already won are marked in hasHu. winnerWinds holds up to three winner
		// seat codes, where 0 means empty.
		for (byte k = 0; k < 3; k++) {
			if (score.winnerWinds[k] > 0) {
				score.hasHu[GameUtils.rotationSteps(
						score.winnerWinds[k],
						table.seats[0].serverSeat)] = 1;
			}
		}
		// dianpaoSeat arrives as a server seat code and is mapped to a local seat index; only the
		// exposed-kong case uses it.
		byte dianpao = GameUtils.rotationSteps(dianpaoSeat,
				table.seats[0].serverSeat);
		Logger.log("SuanFen_proc-->hu_value=" + dianpaoSeat + "seat=" + dianpao);

		// payerCount counts seats that have not won and are not the kong maker: 3 when nobody has
		// won, 2 after one win.
		short payerCount = 0;
		for (byte m = 0; m < 4; m++) {
			if (score.hasHu[m] == 0 && m != who) {
				payerCount++;
			}
		}
		Logger.log("Num1=" + payerCount);

		switch (gangType) {
				// Exposed kong: only the local seat mapped from dianpaoSeat pays, at twice
				// baseStake, and only the maker and that seat get a tip; with baseStake 5 they
				// read +10金币 and -10金币. gangFrom records the payer for this row.
				case 16:
				score.gangKind[score.gangCount] = 1;
				score.gangTiles[score.gangCount][who] = gangTile;
				score.gangFrom[score.gangCount] = dianpao;
				table.gangTipShown[who] = true;
				table.gangTipShown[dianpao] = true;
				table.gangTips[who] = "+" + 2 * score.baseStake + "金币";
				table.gangTips[dianpao] = "-" + 2 * score.baseStake + "金币";
				table.gangTipTimeMs = System.currentTimeMillis();
				break;
			// Concealed kong: every seat that has not won pays twice baseStake and the maker gets
			// payerCount times that. With baseStake 5 and one winner, the maker shows +20金币, the
			// two others -10金币 each and the winner an empty tip.
			case 32:
				score.gangKind[score.gangCount] = 2;
				score.gangTiles[score.gangCount][who] = gangTile;
				table.gangTips[who] = "+" + payerCount * 2
						* score.baseStake + "金币";
				// i runs from 2 to 5 and i - 2 is the seat, so skipping who + 2 skips the maker.
				for (byte i = 2; i < 6; ++i) {
					if (i == who + 2)
						continue;
					if (score.hasHu[i - 2] == 1)
						table.gangTips[i - 2] = "";
					else
						table.gangTips[i - 2] = "-" + 2 * score.baseStake
								+ "金币";
				}
				table.gangTipShown[0] = true;
				table.gangTipShown[1] = true;
				table.gangTipShown[2] = true;
				table.gangTipShown[3] = true;
				table.gangTipTimeMs = System.currentTimeMillis();
				break;
			// Added kong: same split as a concealed kong at a single baseStake; with baseStake 5
			// and no winners the maker shows +15金币 and each other seat -5金币.
			case 64:
				score.gangKind[score.gangCount] = 3;
				score.gangTiles[score.gangCount][who] = gangTile;
				table.gangTips[who] = "+" + payerCount * score.baseStake
						+ "金币";
				for (byte i = 2; i < 6; ++i) {
					if (i == who + 2)
						continue;
					if (score.hasHu[i - 2] == 1)
						table.gangTips[i - 2] = "";
					else
						table.gangTips[i - 2] = "-" + score.baseStake + "金币";
				}
				table.gangTipShown[0] = true;
				table.gangTipShown[1] = true;
				table.gangTipShown[2] = true;
				table.gangTipShown[3] = true;
				table.gangTipTimeMs = System.currentTimeMillis();
				break;
			// An unknown gangType writes no kind or tip, but the lines below still mark the row
			// and advance gangCount.
			default:
				break;
		}

		// Columns 4 to 7 of the row flag seats that had already won when the kong was made, while
		// columns 0 to 3 hold the tile under the maker's column. gangCount moves to the next row
		// last, so every write above lands in the same row.
		for (byte n = 0; n < 4; n++) {
			if (score.hasHu[n] == 1) {
				score.gangTiles[score.gangCount][n + 4] = 1;
			}
		}
		score.gangMeta[score.gangCount][who] = 1;
		score.gangCount++;
		Logger.log("gangNum=" + score.gangCount);
	}

	// ---- 处理服务器动作 ----
	public final void handleAction(ActionMessage action, MahjongTable table,
			RoundScore score, TableLayout layout, byte numDealPlayers) {
		// valueA holds the operation in its upper 16 bits and tile1 in its low 12 bits; valueB
		// holds tile2 in bits 16 to 27 and tile3 in its low 12 bits. For example valueA =
		// 0x00080023 gives operation 8 and tile1 0x023.
		short opType = (short) (action.valueA >> 16);
		short tile1 = (short) (action.valueA & 0xFFF);
		short tile2 = (short) (action.valueB >> 16 & 0xFFF);
		short tile3 = (short) (action.valueB & 0xFFF);

		// The seat is read from the low four bits of action.seat and mapped to a local index as in
		// takeTile.
		byte seat = GameUtils.rotationSteps(
				(byte) (action.seat & 0x0F),
				table.seats[0].serverSeat);
		// data[1] goes to recordGang as the server seat of the seat that pays an exposed kong, and
		// to showHu as the value it stores in huTile.
		byte dianpaoVal = action.data[1];

		Logger.log("In daoPu:opt = " + opType + "   seatindex = " + seat
				+ "  mj1 = " + tile1
				+ "  mj2 = " + tile2
				+ "  mj3 = " + tile3
				+ "  valueA = " + action.valueA
				+ "  valueB = " + action.valueB);

		switch (opType) {
			// Codes 4 and 8 both lay a three-tile meld down through showChiPeng and set turnPhase
			// to 1.
			case 4:
			table.turnPhase = 1;
			showChiPeng(table, seat, tile1, tile2, tile3, layout);
			break;
			case 8:
				// isWaitingAck is set by case 128; the first code-8 meld after a win hides the
				// last slot of the seat recorded in mySeat and drops its bitmap, then clears the
				// flag so this happens once.
				if (table.isWaitingAck) {
					table.isWaitingAck = false;
				table.seats[table.mySeat].handCards
						.get(table.seats[table.mySeat].handCount - 1).visible = false;
				table.seats[table.mySeat].handCards
						.get(table.seats[table.mySeat].handCount - 1).bitmap = null;
				}
			table.turnPhase = 1;
			showChiPeng(table, seat, tile1, tile2, tile3, layout);
				break;
			case 16:
				// isConnected is also set by case 128 and plays the same one-time role for an
				// exposed kong.
				if (table.isConnected) {
				table.isConnected = false;
				table.seats[table.mySeat].handCards
						.get(table.seats[table.mySeat].handCount - 1).visible = false;
				table.seats[table.mySeat].handCards
						.get(table.seats[table.mySeat].handCount - 1).bitmap = null;
				}
			// Exposed kongs are counted in slot 0 of the seat's tileGrid row, and each stores its
			// tile's low nibble then high nibble at slots 2n - 1 and 2n; tile 0x25 as the first
			// gives slot 0 = 1, slot 1 = 5, slot 2 = 2. Four such kongs fill slots 1 to 8, just
			// before the added-kong count in slot 9.
			table.tileGrid[seat][0] += 1;
			table.tileGrid[seat][table.tileGrid[seat][0] * 2 - 1] = (short) (tile1 & 0x0F);
			table.tileGrid[seat][table.tileGrid[seat][0] * 2] = (short) ((tile1 >> 4) & 0x0F);
			table.turnPhase = 2;
			showGangPai(table, seat, tile1, layout);
			recordGang(seat, 16, tile1, score, table,
					dianpaoVal);
				break;
			case 32:
			// Concealed kongs are counted in slot 18 and write pairs at 2n + 17 and 2n + 18, so
			// the first lands in slots 19 and 20.
			table.tileGrid[seat][18] += 1;
			table.tileGrid[seat][table.tileGrid[seat][18] * 2 + 18 - 1] = (short) (tile1 & 0x0F);
			table.tileGrid[seat][table.tileGrid[seat][18] * 2 + 18] = (short) ((tile1 >> 4) & 0x0F);
			table.turnPhase = 2;
			showAnGang(table, seat, tile1, layout);
			recordGang(seat, 32, tile1, score, table,
					dianpaoVal);
				break;
			case 64:
			// Added kongs use the block starting at index 9, and their tile comes from tile3.
			table.tileGrid[seat][9] += 1;
			// The first added kong writes slots 10 and 11 and the fourth slots 16 and 17, just
			// short of the concealed-kong count in slot 18.
			table.tileGrid[seat][table.tileGrid[seat][9] * 2 + 9 - 1] = (short) (tile3 & 0x0F);
			table.tileGrid[seat][table.tileGrid[seat][9] * 2 + 9] = (short) ((tile3 >> 4) & 0x0F);
			table.turnPhase = 2;
			showOpenGang(table, seat, tile3);
			// The seat switch limits recording to local seats 0 to 3; any other value records
			// nothing and leaves addGangSeat unchanged.
			switch (seat) {
				case 0:
					recordGang((byte) 0, 64, tile3, score, table,
						dianpaoVal);
					// addGangSeat is one more than the seat that just made an added kong. A
					// robbed-kong win uses it to undo that kong's score.
					table.addGangSeat = 1;
					break;
				case 1:
					recordGang((byte) 1, 64, tile3, score, table,
						dianpaoVal);
					table.addGangSeat = 2;
					break;
				case 2:
					recordGang((byte) 2, 64, tile3, score, table,
						dianpaoVal);
					table.addGangSeat = 3;
					break;
				case 3:
					recordGang((byte) 3, 64, tile3, score, table,
						dianpaoVal);
					table.addGangSeat = 4;
					break;
				default:
					break;
			}
			break;
			case 128:
			// Both flags are consumed by the next meld message of code 8 or 16, and mySeat points
			// those messages at this winner's hand.
			table.isWaitingAck = true;
			table.isConnected = true;
			table.mySeat = seat;
			table.turnPhase = 1;
			// The win is recorded in the table, in score.hasHu and in the score's seat record
			// before showHu lays out the hand; recordGang reads score.hasHu to leave winners out
			// when charging later kongs.
			table.actionCount += numDealPlayers;
			score.hasHu[seat] = 1;
			score.seats[seat].hasHu = true;
			// A win made right after an added kong robs that kong. The last kong record is rolled
			// back and addGangSeat is cleared.
			if (table.addGangSeat > 0
					&& score.gangCount > 0) {
				Logger.log("DealMsg7-->玩家" + seat + "抢杠");
				score.gangCount--;
				score.gangKind[score.gangCount] = 0;
				// gangCount is decremented first so the cleared cells belong to the last recorded
				// kong; addGangSeat - 1 is the seat that made it.
				score.gangTiles[score.gangCount][table.addGangSeat - 1] = 0;
				score.gangFrom[score.gangCount] = 0;
				table.addGangSeat = 0;
			}
			showHu(table, seat, dianpaoVal, layout);
				break;
			default:
				break;
		}
	}

	// ---- 胡牌倒铺显示 ----
	private void showHu(MahjongTable table, byte seatIndex, short tile,
			TableLayout layout) {
		Logger.log("DealMsg-->in showHuPai: seatindex=" + seatIndex + " huValue="
				+ tile);
		// disp is the winner's PlayerState; hasHu and huTile are set first because sortHand and
		// showLeftMj read them.
		PlayerState disp = table.seats[seatIndex];
		disp.hasHu = true;
		disp.huTile = tile;
		Logger.log("DealMsg7HU-->in showHuPai: 玩家" + seatIndex + ".isHu=" + disp.hasHu
				+ " huValue=" + disp.huTile);

		// A win is by discard when a discard is still on display, an added kong can be robbed or
		// the hand lacks its winning tile (a second winner on the same discard). Otherwise it is
		// a self-drawn win.
		if (table.discardTile.visible || table.addGangRef != -1 || (disp.handCount - 2) % 3 != 0) {
			Logger.log("DealMsg7HU-->in showHuPai: 玩家" + seatIndex + "吃炮");
			disp.selfDrawn = false;

			short huTileVal;
			// The winning tile has three sources: the floating discard, which is hidden and whose
			// bitmap is recycled; a robbed added kong, found through addGangRef; or, for a second
			// winner, the value the discard tile still holds after the first winner hid it.
			if (table.discardTile.visible) {
				huTileVal = table.discardTile.getMjValue();
				table.discardTile.visible = false;
				if (table.discardTile.bitmap != null
						&& !table.discardTile.bitmap.isRecycled()) {
					table.discardTile.bitmap.recycle();
					table.discardTile.bitmap = null;
				}
			} else if (table.addGangRef != -1) {
				// addGangRef keeps the seat in its high nibble and the meld index in its low
				// nibble, so 0x21 means seat 2, meld 1. Setting that meld's index to 0 stops
				// countOptions from offering it again.
				huTileVal = table.seats[table.addGangRef >> 4].pongGroups
						.get(table.addGangRef & 0x0F).index;
				table.seats[table.addGangRef >> 4].pongGroups
						.get(table.addGangRef & 0x0F).index = 0;
			} else {
				// the first winner on this discard took it off the table
				huTileVal = table.discardTile.getMjValue();
			}
			String resKey = new StringBuilder()
					.append(table.tilePrefixes[seatIndex])
					.append(Short.toString((short) (table.tileOffsets[seatIndex] + huTileVal)))
					.toString();
			if (GameConfig.curMode == 1) {
				resKey = "s" + resKey;
			}
			int rid = GameUtils.getDrawableId(context, resKey);
			Bitmap bmp = GameUtils.decodeRawBitmap(context.getResources(), rid);
			// The tile is appended at slot handCount, which is why showLeftMj expects one revealed
			// tile fewer than handCount for a discard winner. A hand of 13 becomes 14.
			disp.handCards.get(disp.handCount).setValue(huTileVal);
			disp.handCards.get(disp.handCount).bitmap = bmp;
			disp.handCount++;
			Logger.log("inHandCount=" + disp.handCount);
		} else {
			Logger.log("DealMsg7HU-->in showHuPai: 玩家" + seatIndex + "自摸");
			disp.selfDrawn = true;
			// For a self-drawn win the drawn tile is already the last slot; other seats get its
			// face loaded from the tile argument so it shows face up while the rest of the hand is
			// turned to backs below.
			if ((disp.handCount - 2) % 3 == 0) {
				if (seatIndex != 0) {
					String resKey = new StringBuilder()
							.append(table.tilePrefixes[seatIndex])
							.append(Short.toString((short) (table.tileOffsets[seatIndex] + tile)))
							.toString();
					if (GameConfig.curMode == 1) {
						resKey = "s" + resKey;
					}
					int rid = GameUtils.getDrawableId(context, resKey);
					Bitmap bmp = GameUtils.decodeRawBitmap(
							context.getResources(), rid);
					disp.handCards.get(disp.handCount - 1).bitmap = bmp;
				}
			}
		}

		switch (seatIndex) {
		case 0: {
			// Seat 0 shows every card face up: the first moves to the inhand top row and 200
			// pixels right, scaled by scaleX in mode 1, and each next card sits one
			// player0MjOuthandWidth to the right.
			short huMj = disp.handCards.get(0).getMjValue();
			String resKey = new StringBuilder()
					.append(table.tilePrefixes[0]).append(Short.toString((short) (huMj + table.tileOffsets[0])))
					.toString();
			int rid = GameUtils.getDrawableId(context, resKey);
			Bitmap bmp = GameUtils.decodeRawBitmap(context.getResources(), rid);
			disp.handCards.get(0).bitmap = bmp;
			table.seats[0].handCards.get(0).y = layout.player0InhandTop;
			if (GameConfig.curMode == 1) {
				table.seats[0].handCards.get(0).x = (short) (table.seats[0].handCards
						.get(0).x + 200F * GameConfig.scaleX);
			} else {
				table.seats[0].handCards.get(0).x += 200;
			}
			disp.handCards.get(0).visible = true;
			byte cnt = disp.handCount;
			for (byte j = 1; j < cnt; ++j) {
				short mjVal = disp.handCards.get(j).getMjValue();
				String rk = new StringBuilder()
						.append(table.tilePrefixes[0]).append(Short.toString((short) (mjVal + table.tileOffsets[0])))
						.toString();
				int id = GameUtils.getDrawableId(context, rk);
				Bitmap b = GameUtils.decodeRawBitmap(context.getResources(), id);
				disp.handCards.get(j).bitmap = b;
				disp.handCards.get(j).visible = true;
				disp.handCards.get(j).x = (short) (disp.handCards.get(j - 1).x + layout.player0MjOuthandWidth);
				disp.handCards.get(j).y = disp.handCards.get(0).y;
			}
			// A hand of 3n + 2 cards, such as 14, sets its last tile 20 pixels apart from the
			// rest; otherwise the last tile sits at the normal step after the one before.
			if ((disp.handCount - 2) % 3 == 0) {
				disp.handCards.get(disp.handCount - 1).x = (short) ((disp
						.handCards.get(disp.handCount - 1).x + 20));
			} else {
				disp.handCards.get(disp.handCount - 1).x = (short) (disp.handCards
						.get(disp.handCount - 2).x + layout.player0MjOuthandWidth);
			}
			break;
		}
		case 1: {
			Logger.log("daopu-->玩家1倒铺");
			// Other seats show backs except the last slot, whose face was loaded above; the loop
			// steps down by player1OuthandYheight and left by player1OuthandXwidth.
			Bitmap backBmp = table.backBitmaps[1];
			disp.handCards.get(0).bitmap = backBmp;
			disp.handCards.get(0).visible = true;
			int total = disp.handCount;
			for (byte j = 1; j < total; ++j) {
				if (j != total - 1) {
					disp.handCards.get(j).bitmap = backBmp;
				}
				disp.handCards.get(j).visible = true;
				disp.handCards.get(j).y = (short) (disp.handCards.get(j - 1).y + layout.player1OuthandYheight);
				disp.handCards.get(j).x = (short) (disp.handCards.get(j - 1).x - layout.player1OuthandXwidth);
			}
			// With 3n + 2 cards the face-up last tile is nudged 15 down and 2 left; otherwise it
			// is turned to a back and placed at the normal step.
			if ((disp.handCount - 2) % 3 == 0) {
				disp.handCards.get(disp.handCount - 1).y = (short) ((disp
						.handCards.get(disp.handCount - 1).y + 15));
				disp.handCards.get(disp.handCount - 1).x = (short) ((disp
						.handCards.get(disp.handCount - 1).x - 2));
			} else {
				disp.handCards.get(disp.handCount - 1).bitmap = backBmp;
				disp.handCards.get(disp.handCount - 1).y = (short) (disp.handCards
						.get(disp.handCount - 2).y + layout.player1OuthandYheight);
				disp.handCards.get(disp.handCount - 1).x = (short) (disp.handCards
						.get(disp.handCount - 2).x - layout.player1OuthandXwidth);
			}
			break;
		}
		case 2: {
			// Seat 2 uses the same rule with a row stepping left only; its face-up last tile gets
			// an extra 10-pixel gap.
			Bitmap backBmp = table.backBitmaps[2];
			disp.handCards.get(0).bitmap = backBmp;
			disp.handCards.get(0).visible = true;
			int total = disp.handCount;
			for (byte j = 1; j < total; ++j) {
				if (j != total - 1) {
					disp.handCards.get(j).bitmap = backBmp;
				}
				disp.handCards.get(j).visible = true;
				disp.handCards.get(j).x = (short) (disp.handCards.get(j - 1).x - layout.player2OuthandWidth);
			}
			if ((disp.handCount - 2) % 3 == 0) {
				disp.handCards.get(disp.handCount - 1).x = (short) ((disp
						.handCards.get(disp.handCount - 2).x
						- layout.player2OuthandWidth - 10));
			} else {
				disp.handCards.get(disp.handCount - 1).bitmap = backBmp;
				disp.handCards.get(disp.handCount - 1).x = (short) (disp.handCards
						.get(disp.handCount - 2).x - layout.player2OuthandWidth);
			}
			break;
		}
		case 3: {
			// Seat 3 mirrors seat 1 upward: the row steps up and left, and the face-up last tile
			// is nudged 15 up and 2 right.
			Bitmap backBmp = table.backBitmaps[3];
			disp.handCards.get(0).bitmap = backBmp;
			disp.handCards.get(0).visible = true;
			int total = disp.handCount;
			for (byte j = 1; j < total; ++j) {
				if (j != total - 1) {
					disp.handCards.get(j).bitmap = backBmp;
				}
				disp.handCards.get(j).visible = true;
				disp.handCards.get(j).y = (short) (disp.handCards.get(j - 1).y - layout.player3OuthandYheight);
				disp.handCards.get(j).x = (short) (disp.handCards.get(j - 1).x - layout.player3OuthandXwidth);
			}
			if ((disp.handCount - 2) % 3 == 0) {
				disp.handCards.get(disp.handCount - 1).y = (short) ((disp
						.handCards.get(disp.handCount - 1).y - 15));
				disp.handCards.get(disp.handCount - 1).x = (short) ((disp
						.handCards.get(disp.handCount - 1).x + 2));
			} else {
				disp.handCards.get(disp.handCount - 1).bitmap = backBmp;
				disp.handCards.get(disp.handCount - 1).y = (short) (disp.handCards
						.get(disp.handCount - 2).y - layout.player3OuthandYheight);
				disp.handCards.get(disp.handCount - 1).x = (short) (disp.handCards
						.get(disp.handCount - 2).x - layout.player3OuthandXwidth);
			}
			break;
		}
		}
	}

	// ---- 碰/吃牌显示 ----
	private void showChiPeng(MahjongTable table, byte seat, short tile1,
			short tile2, short tile3, TableLayout layout) {
		PlayerState p = table.seats[seat];
		Tile tmpA = new Tile();
		Tile tmpB = new Tile();

		// Seat 0 must hold tile1 and tile2 at two different slots; only these two leave the hand,
		// while tile3 is shown in the meld without being looked for.
		byte idxA = -1;
		byte idxB = -1;

		if (seat == 0) {
			for (byte x = 0; x < p.handCount; ++x) {
				if (tile1 == p.handCards.get(x).getMjValue()) {
					idxA = x;
					break;
				}
			}
			for (byte x = 0; x < p.handCount; ++x) {
				if (x == idxA) {
					continue;
				}
				if (tile2 == p.handCards.get(x).getMjValue()) {
					idxB = x;
					break;
				}
			}
			// If either tile is missing, nothing changes: no meld is added, the hand keeps its
			// cards and the floating discard stays.
			if (-1 == idxA || -1 == idxB) {
				Logger.log("showChi_Peng：出错,在用户手上没有找到要吃碰的牌");
				return;
			}
		}

		// The meld shows its three tiles, the same one three times for a pong.
		Bitmap bmpA = loadTileBitmap(table, seat, tile1);
		Bitmap bmpB = loadTileBitmap(table, seat, tile2);
		Bitmap bmpC = loadTileBitmap(table, seat, tile3);

		p.pongGroups.get(p.pongCount).bitmapA = bmpA;
		p.pongGroups.get(p.pongCount).bitmapB = bmpB;
		p.pongGroups.get(p.pongCount).bitmapC = bmpC;

		// index is set only for a pong, where tile1 equals tile2; countOptions uses it to offer an
		// added kong later, so a chow's meld keeps whatever index that slot held before.
		if (tile1 == tile2) {
			Logger.log("碰牌倒铺!");
			p.pongGroups.get(p.pongCount).index = tile1;
		}

		switch (seat) {
		case 0: {
			// Seat 0's remaining cards slide right by three meld widths plus 8 pixels to make
			// room. The two used cards' bitmaps are recycled, then the last two slots' contents
			// fill the two freed slots so the hand stays packed in the first handCount - 2 slots.
			short w = layout.player0OptWidth;
			for (byte j = 0; j < p.handCount; ++j) {
				p.handCards.get(j).x = (short) ((p.handCards.get(j).x
						+ w * 3 + 8));
			}
			Bitmap origB1 = p.handCards.get(idxA).bitmap;
			Bitmap origB2 = p.handCards.get(idxB).bitmap;
			if (origB1 != null && !origB1.isRecycled()) origB1.recycle();
			if (origB2 != null && !origB2.isRecycled()) origB2.recycle();
			// Both used cards already sit at the end, so they are just hidden and the count drops.
			if (idxA == p.handCount - 2 && idxB == p.handCount - 1) {
				p.handCards.get(idxA).visible = false;
				p.handCards.get(idxB).visible = false;
				p.handCount -= 2;
				break;
			}
			if (idxB == p.handCount - 1) {
				tmpA.setValue(p.handCards.get(p.handCount - 2).getValue());
				tmpA.bitmap = p.handCards.get(p.handCount - 2).bitmap;
				p.handCards.get(idxA).setValue(tmpA.getValue());
				p.handCards.get(idxA).bitmap = tmpA.bitmap;
				p.handCards.get(p.handCount - 1).visible = false;
				p.handCards.get(p.handCount - 2).visible = false;
				p.handCount -= 2;
				break;
			}
			if (idxB == p.handCount - 2) {
				tmpA.setValue(p.handCards.get(p.handCount - 1).getValue());
				tmpA.bitmap = p.handCards.get(p.handCount - 1).bitmap;
				p.handCards.get(idxA).setValue(tmpA.getValue());
				p.handCards.get(idxA).bitmap = tmpA.bitmap;
				p.handCards.get(p.handCount - 1).visible = false;
				p.handCards.get(p.handCount - 2).visible = false;
				p.handCount -= 2;
				break;
			}
			// General case: slot handCount - 2 moves into idxA and the last slot into idxB, then
			// the hand is re-sorted. For example with 14 cards and used slots 3 and 7, slot 12
			// goes to 3 and slot 13 to 7, slots 12 and 13 are hidden and 12 cards remain.
			tmpA.setValue(p.handCards.get(p.handCount - 1).getValue());
			tmpA.bitmap = p.handCards.get(p.handCount - 1).bitmap;
			tmpB.setValue(p.handCards.get(p.handCount - 2).getValue());
			tmpB.bitmap = p.handCards.get(p.handCount - 2).bitmap;
			p.handCards.get(idxA).setValue(tmpB.getValue());
			p.handCards.get(idxA).bitmap = tmpB.bitmap;
			p.handCards.get(idxB).setValue(tmpA.getValue());
			p.handCards.get(idxB).bitmap = tmpA.bitmap;
			p.handCards.get(p.handCount - 1).visible = false;
			p.handCards.get(p.handCount - 2).visible = false;
			p.handCards.get(idxA).visible = true;
			p.handCards.get(idxB).visible = true;
			p.handCount -= 2;
			sortHand(p);
			break;
		}
		case 1: {
			// Other seats' hands are not searched: the row shifts by (h - 1) * 3 and the last two
			// slots are hidden.
			short h = layout.player1OptYheight;
			for (byte j = 0; j < p.handCount; ++j) {
				p.handCards.get(j).y = (short) ((p.handCards.get(j).y + (h - 1)
						* 3));
			}
			p.handCards.get(p.handCount - 1).visible = false;
			p.handCards.get(p.handCount - 2).visible = false;
			p.handCount -= 2;
			break;
		}
		case 2: {
			short w = layout.player2OptWidth;
			for (byte j = 0; j < p.handCount; ++j) {
				p.handCards.get(j).x = (short) ((p.handCards.get(j).x
						- w * 3 - 8));
			}
			p.handCards.get(p.handCount - 1).visible = false;
			p.handCards.get(p.handCount - 2).visible = false;
			p.handCount -= 2;
			break;
		}
		case 3: {
			short h = layout.player3OptYheight;
			for (byte j = 0; j < p.handCount; ++j) {
				p.handCards.get(j).y = (short) ((p.handCards.get(j).y - (h - 1)
						* 3));
			}
			p.handCards.get(p.handCount - 1).visible = false;
			p.handCards.get(p.handCount - 2).visible = false;
			p.handCount -= 2;
			break;
		}
		default:
			break;
		}

		// The meld is committed by marking it loaded and advancing pongCount. The floating discard
		// is hidden and its bitmap recycled, so the next takeTile finds it invisible and does not
		// put it in a discard row.
		p.pongGroups.get(p.pongCount).loaded = true;
		p.pongCount++;
		table.discardTile.visible = false;
		if (table.discardTile.bitmap != null && !table.discardTile.bitmap.isRecycled()) {
			table.discardTile.bitmap.recycle();
			table.discardTile.bitmap = null;
		}
	}

	// ---- 暗杠 ----
	private void showAnGang(MahjongTable table, byte seat, short gangTile,
			TableLayout layout) {
		PlayerState p = table.seats[seat];
		Tile tmpA = new Tile();
		Tile tmpC = new Tile();
		Tile tmpD = new Tile();
		Tile tmpE = new Tile();

		// A concealed kong shows the seat's backBitmaps image three times and the tile's face in
		// bitmapD; index records the tile.
		Bitmap back = table.backBitmaps[seat];
		p.pongGroups.get(p.pongCount).bitmapA = back;
		p.pongGroups.get(p.pongCount).bitmapB = back;
		p.pongGroups.get(p.pongCount).bitmapC = back;
		p.pongGroups.get(p.pongCount).index = gangTile;
		Bitmap face = loadTileBitmap(table, seat, gangTile);
		p.pongGroups.get(p.pongCount).bitmapD = face;

		switch (seat) {
		case 0: {
			byte idxA = -1, idxB = -1, idxC = -1, idxD = -1;
			short w = layout.player0OptWidth;
			for (byte j = 0; j < p.handCount; ++j) {
				p.handCards.get(j).x = (short) ((p.handCards.get(j).x
						+ w * 3 + 8));
			}
			// Four copies are located in increasing slot order, each search starting after the
			// previous find, so idxA < idxB < idxC < idxD when all are found.
			for (byte j = 0; j < p.handCount; ++j) {
				if (gangTile == p.handCards.get(j).getMjValue()) {
					idxA = j;
					break;
				}
			}
			for (byte j = (byte) (idxA + 1); j < p.handCount; ++j) {
				if (j == idxA) continue;
				if (gangTile == p.handCards.get(j).getMjValue()) {
					idxB = j;
					break;
				}
			}
			for (byte j = (byte) (idxB + 1); j < p.handCount; ++j) {
				if (j == idxA || j == idxB) continue;
				if (gangTile == p.handCards.get(j).getMjValue()) {
					idxC = j;
					break;
				}
			}
			for (byte j = (byte) (idxC + 1); j < p.handCount; ++j) {
				if (j == idxA || j == idxB || j == idxC) continue;
				if (gangTile == p.handCards.get(j).getMjValue()) {
					idxD = j;
					break;
				}
			}
			// On failure the method returns before pongCount advances, so the meld slot just
			// written is reused by the next meld.
			if (-1 == idxA || -1 == idxB || -1 == idxC || -1 == idxD) {
				Logger.log("showAnGang出错,在用户手上没有找到相应的暗杠的牌!");
				return;
			}
			Bitmap b1 = p.handCards.get(idxA).bitmap;
			Bitmap b2 = p.handCards.get(idxB).bitmap;
			Bitmap b3 = p.handCards.get(idxC).bitmap;
			Bitmap b4 = p.handCards.get(idxD).bitmap;
			if (b1 != null && !b1.isRecycled()) b1.recycle();
			if (b2 != null && !b2.isRecycled()) b2.recycle();
			if (b3 != null && !b3.isRecycled()) b3.recycle();
			if (b4 != null && !b4.isRecycled()) b4.recycle();
			// The branches below cover where the four copies sit relative to the last four slots.
			// In each, the non-kong cards among the last four move into the freed lower slots, all
			// four trailing slots are hidden, handCount drops by four and the hand is re-sorted.
			if (idxA == p.handCount - 4 && idxB == p.handCount - 3
					&& idxC == p.handCount - 2 && idxD == p.handCount - 1) {
				p.handCards.get(idxA).visible = false;
				p.handCards.get(idxB).visible = false;
				p.handCards.get(idxC).visible = false;
				p.handCards.get(idxD).visible = false;
				p.handCount -= 4;
				break;
			}
			// For example with 14 cards and copies at 2, 10, 11 and 13, idxB is 14 - 4, idxC 14 -
			// 3 and idxD 14 - 1, so slot 12's card moves into slot 2.
			if (idxB == p.handCount - 4) {
				if (idxC == p.handCount - 3) {
					if (idxD == p.handCount - 2) {
						tmpA.setValue(p.handCards.get(p.handCount - 1).getValue());
						tmpA.bitmap = p.handCards.get(p.handCount - 1).bitmap;
					} else if (idxD == p.handCount - 1) {
						tmpA.setValue(p.handCards.get(p.handCount - 2).getValue());
						tmpA.bitmap = p.handCards.get(p.handCount - 2).bitmap;
					}
					p.handCards.get(idxA).setValue(tmpA.getValue());
					p.handCards.get(idxA).bitmap = tmpA.bitmap;
					p.handCards.get(p.handCount - 4).visible = false;
					p.handCards.get(p.handCount - 3).visible = false;
					p.handCards.get(p.handCount - 2).visible = false;
					p.handCards.get(p.handCount - 1).visible = false;
					p.handCount -= 4;
					sortHand(p);
					break;
				}
				if (idxC == p.handCount - 2) {
					if (idxD == p.handCount - 1) {
						tmpA.setValue(p.handCards.get(p.handCount - 3).getValue());
						tmpA.bitmap = p.handCards.get(p.handCount - 3).bitmap;
						p.handCards.get(idxA).setValue(tmpA.getValue());
						p.handCards.get(idxA).bitmap = tmpA.bitmap;
						p.handCards.get(p.handCount - 4).visible = false;
						p.handCards.get(p.handCount - 3).visible = false;
						p.handCards.get(p.handCount - 2).visible = false;
						p.handCards.get(p.handCount - 1).visible = false;
						p.handCount -= 4;
						sortHand(p);
						break;
					}
					Logger.log("error in showAnGang!");
				}
				break;
			}
			if (idxB == p.handCount - 3) {
				if (idxC == p.handCount - 2 && idxD == p.handCount - 1) {
					tmpA.setValue(p.handCards.get(p.handCount - 4).getValue());
					tmpA.bitmap = p.handCards.get(p.handCount - 4).bitmap;
					p.handCards.get(idxA).setValue(tmpA.getValue());
					p.handCards.get(idxA).bitmap = tmpA.bitmap;
					p.handCards.get(p.handCount - 4).visible = false;
					p.handCards.get(p.handCount - 3).visible = false;
					p.handCards.get(p.handCount - 2).visible = false;
					p.handCards.get(p.handCount - 1).visible = false;
					p.handCount -= 4;
					sortHand(p);
					break;
				}
				Logger.log("err in AnGang1111");
				break;
			}
			// Two copies sit below the trailing block, so the two non-kong cards among the last
			// four fill idxA and idxB.
			if (idxC == p.handCount - 4) {
				if (idxD == p.handCount - 3) {
					tmpA.setValue(p.handCards.get(p.handCount - 2).getValue());
					tmpA.bitmap = p.handCards.get(p.handCount - 2).bitmap;
					tmpC.setValue(p.handCards.get(p.handCount - 1).getValue());
					tmpC.bitmap = p.handCards.get(p.handCount - 1).bitmap;
				} else if (idxD == p.handCount - 2) {
					tmpA.setValue(p.handCards.get(p.handCount - 3).getValue());
					tmpA.bitmap = p.handCards.get(p.handCount - 3).bitmap;
					tmpC.setValue(p.handCards.get(p.handCount - 1).getValue());
					tmpC.bitmap = p.handCards.get(p.handCount - 1).bitmap;
				} else if (idxD == p.handCount - 1) {
					tmpA.setValue(p.handCards.get(p.handCount - 2).getValue());
					tmpA.bitmap = p.handCards.get(p.handCount - 2).bitmap;
					tmpC.setValue(p.handCards.get(p.handCount - 3).getValue());
					tmpC.bitmap = p.handCards.get(p.handCount - 3).bitmap;
				} else {
					Logger.log("err in AnGang222");
				}
				p.handCards.get(idxA).setValue(tmpA.getValue());
				p.handCards.get(idxA).bitmap = tmpA.bitmap;
				p.handCards.get(idxB).setValue(tmpC.getValue());
				p.handCards.get(idxB).bitmap = tmpC.bitmap;
				p.handCards.get(p.handCount - 4).visible = false;
				p.handCards.get(p.handCount - 3).visible = false;
				p.handCards.get(p.handCount - 2).visible = false;
				p.handCards.get(p.handCount - 1).visible = false;
				p.handCount -= 4;
				sortHand(p);
				break;
			}
			if (idxC == p.handCount - 3) {
				if (idxD == p.handCount - 2) {
					tmpA.setValue(p.handCards.get(p.handCount - 4).getValue());
					tmpA.bitmap = p.handCards.get(p.handCount - 4).bitmap;
					tmpC.setValue(p.handCards.get(p.handCount - 1).getValue());
					tmpC.bitmap = p.handCards.get(p.handCount - 1).bitmap;
				} else if (idxD == p.handCount - 1) {
					tmpA.setValue(p.handCards.get(p.handCount - 4).getValue());
					tmpA.bitmap = p.handCards.get(p.handCount - 4).bitmap;
					tmpC.setValue(p.handCards.get(p.handCount - 2).getValue());
					tmpC.bitmap = p.handCards.get(p.handCount - 2).bitmap;
				} else {
					Logger.log("err in AnGang3333!");
				}
				p.handCards.get(idxA).setValue(tmpA.getValue());
				p.handCards.get(idxA).bitmap = tmpA.bitmap;
				p.handCards.get(idxB).setValue(tmpC.getValue());
				p.handCards.get(idxB).bitmap = tmpC.bitmap;
				p.handCards.get(p.handCount - 4).visible = false;
				p.handCards.get(p.handCount - 3).visible = false;
				p.handCards.get(p.handCount - 2).visible = false;
				p.handCards.get(p.handCount - 1).visible = false;
				p.handCount -= 4;
				sortHand(p);
				break;
			}
			if (idxC == p.handCount - 2) {
				if (idxD == p.handCount - 1) {
					tmpA.setValue(p.handCards.get(p.handCount - 4).getValue());
					tmpA.bitmap = p.handCards.get(p.handCount - 4).bitmap;
					tmpC.setValue(p.handCards.get(p.handCount - 3).getValue());
					tmpC.bitmap = p.handCards.get(p.handCount - 3).bitmap;
				} else {
					Logger.log("err in AnGang444!");
				}
				p.handCards.get(idxA).setValue(tmpA.getValue());
				p.handCards.get(idxA).bitmap = tmpA.bitmap;
				p.handCards.get(idxB).setValue(tmpC.getValue());
				p.handCards.get(idxB).bitmap = tmpC.bitmap;
				p.handCards.get(p.handCount - 4).visible = false;
				p.handCards.get(p.handCount - 3).visible = false;
				p.handCards.get(p.handCount - 2).visible = false;
				p.handCards.get(p.handCount - 1).visible = false;
				p.handCount -= 4;
				sortHand(p);
				break;
			}
			// Three copies sit below the trailing block, so the three non-kong trailing cards fill
			// idxA, idxB and idxC.
			if (idxD == p.handCount - 4) {
				tmpA.setValue(p.handCards.get(p.handCount - 3).getValue());
				tmpA.bitmap = p.handCards.get(p.handCount - 3).bitmap;
				tmpC.setValue(p.handCards.get(p.handCount - 2).getValue());
				tmpC.bitmap = p.handCards.get(p.handCount - 2).bitmap;
				tmpD.setValue(p.handCards.get(p.handCount - 1).getValue());
				tmpD.bitmap = p.handCards.get(p.handCount - 1).bitmap;
				p.handCards.get(idxA).setValue(tmpA.getValue());
				p.handCards.get(idxA).bitmap = tmpA.bitmap;
				p.handCards.get(idxB).setValue(tmpC.getValue());
				p.handCards.get(idxB).bitmap = tmpC.bitmap;
				p.handCards.get(idxC).setValue(tmpD.getValue());
				p.handCards.get(idxC).bitmap = tmpD.bitmap;
				p.handCards.get(p.handCount - 4).visible = false;
				p.handCards.get(p.handCount - 3).visible = false;
				p.handCards.get(p.handCount - 2).visible = false;
				p.handCards.get(p.handCount - 1).visible = false;
				p.handCount -= 4;
				sortHand(p);
				break;
			}
			if (idxD == p.handCount - 3) {
				tmpA.setValue(p.handCards.get(p.handCount - 4).getValue());
				tmpA.bitmap = p.handCards.get(p.handCount - 4).bitmap;
				tmpC.setValue(p.handCards.get(p.handCount - 2).getValue());
				tmpC.bitmap = p.handCards.get(p.handCount - 2).bitmap;
				tmpD.setValue(p.handCards.get(p.handCount - 1).getValue());
				tmpD.bitmap = p.handCards.get(p.handCount - 1).bitmap;
				p.handCards.get(idxA).setValue(tmpA.getValue());
				p.handCards.get(idxA).bitmap = tmpA.bitmap;
				p.handCards.get(idxB).setValue(tmpC.getValue());
				p.handCards.get(idxB).bitmap = tmpC.bitmap;
				p.handCards.get(idxC).setValue(tmpD.getValue());
				p.handCards.get(idxC).bitmap = tmpD.bitmap;
				p.handCards.get(p.handCount - 4).visible = false;
				p.handCards.get(p.handCount - 3).visible = false;
				p.handCards.get(p.handCount - 2).visible = false;
				p.handCards.get(p.handCount - 1).visible = false;
				p.handCount -= 4;
				sortHand(p);
				break;
			}
			if (idxD == p.handCount - 2) {
				tmpA.setValue(p.handCards.get(p.handCount - 3).getValue());
				tmpA.bitmap = p.handCards.get(p.handCount - 3).bitmap;
				tmpC.setValue(p.handCards.get(p.handCount - 4).getValue());
				tmpC.bitmap = p.handCards.get(p.handCount - 4).bitmap;
				tmpD.setValue(p.handCards.get(p.handCount - 1).getValue());
				tmpD.bitmap = p.handCards.get(p.handCount - 1).bitmap;
				p.handCards.get(idxA).setValue(tmpA.getValue());
				p.handCards.get(idxA).bitmap = tmpA.bitmap;
				p.handCards.get(idxB).setValue(tmpC.getValue());
				p.handCards.get(idxB).bitmap = tmpC.bitmap;
				p.handCards.get(idxC).setValue(tmpD.getValue());
				p.handCards.get(idxC).bitmap = tmpD.bitmap;
				p.handCards.get(p.handCount - 4).visible = false;
				p.handCards.get(p.handCount - 3).visible = false;
				p.handCards.get(p.handCount - 2).visible = false;
				p.handCards.get(p.handCount - 1).visible = false;
				p.handCount -= 4;
				sortHand(p);
				break;
			}
			if (idxD == p.handCount - 1) {
				tmpA.setValue(p.handCards.get(p.handCount - 3).getValue());
				tmpA.bitmap = p.handCards.get(p.handCount - 3).bitmap;
				tmpC.setValue(p.handCards.get(p.handCount - 2).getValue());
				tmpC.bitmap = p.handCards.get(p.handCount - 2).bitmap;
				tmpD.setValue(p.handCards.get(p.handCount - 4).getValue());
				tmpD.bitmap = p.handCards.get(p.handCount - 4).bitmap;
				p.handCards.get(idxA).setValue(tmpA.getValue());
				p.handCards.get(idxA).bitmap = tmpA.bitmap;
				p.handCards.get(idxB).setValue(tmpC.getValue());
				p.handCards.get(idxB).bitmap = tmpC.bitmap;
				p.handCards.get(idxC).setValue(tmpD.getValue());
				p.handCards.get(idxC).bitmap = tmpD.bitmap;
				p.handCards.get(p.handCount - 4).visible = false;
				p.handCards.get(p.handCount - 3).visible = false;
				p.handCards.get(p.handCount - 2).visible = false;
				p.handCards.get(p.handCount - 1).visible = false;
				p.handCount -= 4;
				sortHand(p);
				break;
			}
			// All four copies lie below the last four slots, so all four trailing cards move into
			// the freed slots.
			tmpA.setValue(p.handCards.get(p.handCount - 3).getValue());
			tmpA.bitmap = p.handCards.get(p.handCount - 3).bitmap;
			tmpC.setValue(p.handCards.get(p.handCount - 2).getValue());
			tmpC.bitmap = p.handCards.get(p.handCount - 2).bitmap;
			tmpD.setValue(p.handCards.get(p.handCount - 4).getValue());
			tmpD.bitmap = p.handCards.get(p.handCount - 4).bitmap;
			tmpE.setValue(p.handCards.get(p.handCount - 1).getValue());
			tmpE.bitmap = p.handCards.get(p.handCount - 1).bitmap;
			p.handCards.get(idxA).setValue(tmpA.getValue());
			p.handCards.get(idxA).bitmap = tmpA.bitmap;
			p.handCards.get(idxB).setValue(tmpC.getValue());
			p.handCards.get(idxB).bitmap = tmpC.bitmap;
			p.handCards.get(idxC).setValue(tmpD.getValue());
			p.handCards.get(idxC).bitmap = tmpD.bitmap;
			p.handCards.get(idxD).setValue(tmpE.getValue());
			p.handCards.get(idxD).bitmap = tmpE.bitmap;
			p.handCards.get(p.handCount - 4).visible = false;
			p.handCards.get(p.handCount - 3).visible = false;
			p.handCards.get(p.handCount - 2).visible = false;
			p.handCards.get(p.handCount - 1).visible = false;
			p.handCount -= 4;
			sortHand(p);
			break;
		}
		case 1: {
			// Other seats are not searched: the row shifts by (h - 1) * 3 and the last four slots
			// are hidden.
			short h = layout.player1OptYheight;
			for (byte j = 0; j < p.handCount; ++j) {
				p.handCards.get(j).y = (short) ((p.handCards
						.get(j).y + (h - 1) * 3));
			}
			p.handCards.get(p.handCount - 1).visible = false;
			p.handCards.get(p.handCount - 2).visible = false;
			p.handCards.get(p.handCount - 3).visible = false;
			p.handCards.get(p.handCount - 4).visible = false;
			p.handCount -= 4;
			break;
		}
		case 2: {
			short w = layout.player2OptWidth;
			for (byte j = 0; j < p.handCount; ++j) {
				p.handCards.get(j).x = (short) ((p.handCards.get(j).x
						- w * 3 - 8));
			}
			p.handCards.get(p.handCount - 1).visible = false;
			p.handCards.get(p.handCount - 2).visible = false;
			p.handCards.get(p.handCount - 3).visible = false;
			p.handCards.get(p.handCount - 4).visible = false;
			p.handCount -= 4;
			break;
		}
		case 3: {
			short h = layout.player3OptYheight;
			for (byte j = 0; j < p.handCount; ++j) {
				p.handCards.get(j).y = (short) ((p.handCards
						.get(j).y - (h - 1) * 3));
			}
			p.handCards.get(p.handCount - 1).visible = false;
			p.handCards.get(p.handCount - 2).visible = false;
			p.handCards.get(p.handCount - 3).visible = false;
			p.handCards.get(p.handCount - 4).visible = false;
			p.handCount -= 4;
			break;
		}
		default:
			break;
		}

		// Unlike the pong and exposed-kong paths, the floating discard is left alone here.
		p.pongGroups.get(p.pongCount).loaded = true;
		p.pongCount++;
	}

	// ---- 加杠 ----
	private static void showOpenGang(MahjongTable table, byte seat, short gangTile) {
		byte idxToRemove = -1;
		PlayerState p = table.seats[seat];
		Tile tmp = new Tile();
		// Seat 0 must hold the fourth copy; other seats simply lose their last slot.
		if (seat == 0) {
			for (byte x = 0; x < p.handCount; ++x) {
				if (gangTile != p.handCards.get(x).getMjValue()) {
					continue;
				}
				idxToRemove = x;
				break;
			}
			if (-1 == idxToRemove) {
				Logger.log("showKaiGang出错，在用户手上没有找到要杠的牌!");
				return;
			}
		}
		byte count = p.pongCount;
		// Only the first meld whose index equals the tile is extended. If none matches, the hand
		// keeps its card and addGangRef is not set.
		for (byte idx = 0; idx < count; idx++) {
			if (p.pongGroups.get(idx).index != gangTile) {
				continue;
			}
			Logger.log("找到碰杠的牌  牌值为:" + gangTile);
			// The added tile shows with the same face as the meld's first tile.
			p.pongGroups.get(idx).bitmapD = p.pongGroups.get(idx).bitmapA;
			// addGangRef packs the meld index in the low nibble and the seat in the high nibble,
			// so seat 1 and meld 2 give 0x12; showHu reads it back if this kong is robbed, and
			// takeTile clears it on the next draw.
			table.addGangRef = (byte) ((idx & 0x0F) | (seat << 4 & 0xF0));
			if (seat != 0) {
				p.handCards.get(p.handCount - 1).visible = false;
				p.handCount -= 1;
				break;
			}
			Bitmap origBmp = table.seats[seat].handCards.get(idxToRemove).bitmap;
			if (origBmp != null && !origBmp.isRecycled()) {
				origBmp.recycle();
			}
			p.handCards.get(idxToRemove).visible = false;
			tmp.setValue(p.handCards.get(p.handCount - 1).getValue());
			tmp.bitmap = p.handCards.get(p.handCount - 1).bitmap;
			// If the removed card was not last, the last card moves into its slot and the hand is
			// re-sorted; otherwise the count just drops.
			if (idxToRemove != table.seats[seat].handCount - 1) {
				p.handCards.get(idxToRemove).setValue(tmp.getValue());
				p.handCards.get(idxToRemove).bitmap = tmp.bitmap;
				p.handCards.get(p.handCount - 1).visible = false;
				p.handCards.get(idxToRemove).visible = true;
				p.handCount -= 1;
				sortHand(p);
				break;
			}
			p.handCount -= 1;
			break;
		}
	}

	// ---- 明杠 ----
	private void showGangPai(MahjongTable table, byte seat, short gangTile,
			TableLayout layout) {
		PlayerState p = table.seats[seat];
		Tile tmpA = new Tile();
		Tile tmpB = new Tile();
		Tile tmpC = new Tile();

		byte idxA = -1, idxB = -1, idxC = -1;
		// Seat 0 must hold three copies, found in increasing slot order; the meld shows four faces
		// and the floating discard is cleared at the end.
		if (seat == 0) {
			for (byte j = 0; j < p.handCount; ++j) {
				if (gangTile == p.handCards.get(j).getMjValue()) {
					idxA = j;
					break;
				}
			}
			for (byte j = (byte) (idxA + 1); j < p.handCount; ++j) {
				if (j != idxA && gangTile == p.handCards.get(j).getMjValue()) {
					idxB = j;
					break;
				}
			}
			for (byte j = (byte) (idxB + 1); j < p.handCount; ++j) {
				if (j == idxA || j == idxB) continue;
				if (gangTile == p.handCards.get(j).getMjValue()) {
					idxC = j;
					break;
				}
			}
			if (-1 == idxA || -1 == idxB || -1 == idxC) {
				Logger.log("showGangPai出错,在用户手上没有找到要杠的牌!");
				return;
			}
		}

		// All four meld images share one Bitmap object, loaded once for the meld.
		Bitmap bmp = loadTileBitmap(table, seat, gangTile);
		p.pongGroups.get(p.pongCount).bitmapA = bmp;
		p.pongGroups.get(p.pongCount).bitmapB = bmp;
		p.pongGroups.get(p.pongCount).bitmapC = bmp;
		p.pongGroups.get(p.pongCount).bitmapD = bmp;
		p.pongGroups.get(p.pongCount).index = gangTile;

		switch (seat) {
		case 0: {
			short w = layout.player0OptWidth;
			for (byte j = 0; j < p.handCount; ++j) {
				p.handCards.get(j).x = (short) ((p.handCards.get(j).x
						+ w * 3 + 8));
			}
			// Removal follows the packing scheme of showAnGang with three slots: freed slots are
			// filled from the last three, the last three are hidden, handCount drops by three and
			// the hand is re-sorted, except when the copies already fill the last three slots.
			Bitmap b1 = p.handCards.get(idxA).bitmap;
			Bitmap b2 = p.handCards.get(idxB).bitmap;
			Bitmap b3 = p.handCards.get(idxC).bitmap;
			if (b1 != null && !b1.isRecycled()) b1.recycle();
			if (b2 != null && !b2.isRecycled()) b2.recycle();
			if (b3 != null && !b3.isRecycled()) b3.recycle();
			if (idxA == p.handCount - 3 && idxB == p.handCount - 2
					&& idxC == p.handCount - 1) {
				p.handCards.get(idxA).visible = false;
				p.handCards.get(idxB).visible = false;
				p.handCards.get(idxC).visible = false;
				p.handCount -= 3;
				break;
			}
			// For example with 14 cards and copies at 4, 11 and 12, idxB is 14 - 3 and idxC 14 -
			// 2, so slot 13's card moves into slot 4.
			if (idxB == p.handCount - 3) {
				if (idxC == p.handCount - 2) {
					tmpA.setValue(p.handCards.get(p.handCount - 1).getValue());
					tmpA.bitmap = p.handCards.get(p.handCount - 1).bitmap;
				} else if (idxC == p.handCount - 1) {
					tmpA.setValue(p.handCards.get(p.handCount - 2).getValue());
					tmpA.bitmap = p.handCards.get(p.handCount - 2).bitmap;
				} else {
					Logger.log("showGangPai  出错1111");
				}
				p.handCards.get(idxA).setValue(tmpA.getValue());
				p.handCards.get(idxA).bitmap = tmpA.bitmap;
				p.handCards.get(p.handCount - 1).visible = false;
				p.handCards.get(p.handCount - 2).visible = false;
				p.handCards.get(p.handCount - 3).visible = false;
				p.handCount -= 3;
				sortHand(p);
				break;
			}
			if (idxB == p.handCount - 2) {
				if (idxC == p.handCount - 1) {
					tmpA.setValue(p.handCards.get(p.handCount - 3).getValue());
					tmpA.bitmap = p.handCards.get(p.handCount - 3).bitmap;
					p.handCards.get(idxA).setValue(tmpA.getValue());
					p.handCards.get(idxA).bitmap = tmpA.bitmap;
					p.handCards.get(p.handCount - 1).visible = false;
					p.handCards.get(p.handCount - 2).visible = false;
					p.handCards.get(p.handCount - 3).visible = false;
					p.handCount -= 3;
					sortHand(p);
					break;
				}
				Logger.log("showGangPai   出错2222");
				break;
			}
			if (idxC == p.handCount - 3) {
				tmpA.setValue(p.handCards.get(p.handCount - 1).getValue());
				tmpA.bitmap = p.handCards.get(p.handCount - 1).bitmap;
				tmpB.setValue(p.handCards.get(p.handCount - 2).getValue());
				tmpB.bitmap = p.handCards.get(p.handCount - 2).bitmap;
				p.handCards.get(idxA).setValue(tmpB.getValue());
				p.handCards.get(idxA).bitmap = tmpB.bitmap;
				p.handCards.get(idxB).setValue(tmpA.getValue());
				p.handCards.get(idxB).bitmap = tmpA.bitmap;
				p.handCards.get(p.handCount - 1).visible = false;
				p.handCards.get(p.handCount - 2).visible = false;
				p.handCards.get(p.handCount - 3).visible = false;
				p.handCards.get(idxA).visible = true;
				p.handCards.get(idxB).visible = true;
				p.handCount -= 3;
				sortHand(p);
				break;
			}
			if (idxC == p.handCount - 2) {
				tmpA.setValue(p.handCards.get(p.handCount - 1).getValue());
				tmpA.bitmap = p.handCards.get(p.handCount - 1).bitmap;
				tmpB.setValue(p.handCards.get(p.handCount - 3).getValue());
				tmpB.bitmap = p.handCards.get(p.handCount - 3).bitmap;
				p.handCards.get(idxA).setValue(tmpB.getValue());
				p.handCards.get(idxA).bitmap = tmpB.bitmap;
				p.handCards.get(idxB).setValue(tmpA.getValue());
				p.handCards.get(idxB).bitmap = tmpA.bitmap;
				p.handCards.get(p.handCount - 1).visible = false;
				p.handCards.get(p.handCount - 2).visible = false;
				p.handCards.get(p.handCount - 3).visible = false;
				p.handCards.get(idxA).visible = true;
				p.handCards.get(idxB).visible = true;
				p.handCount -= 3;
				sortHand(p);
				break;
			}
			if (idxC == p.handCount - 1) {
				tmpA.setValue(p.handCards.get(p.handCount - 2).getValue());
				tmpA.bitmap = p.handCards.get(p.handCount - 2).bitmap;
				tmpB.setValue(p.handCards.get(p.handCount - 3).getValue());
				tmpB.bitmap = p.handCards.get(p.handCount - 3).bitmap;
				p.handCards.get(idxA).setValue(tmpB.getValue());
				p.handCards.get(idxA).bitmap = tmpB.bitmap;
				p.handCards.get(idxB).setValue(tmpA.getValue());
				p.handCards.get(idxB).bitmap = tmpA.bitmap;
				p.handCards.get(p.handCount - 1).visible = false;
				p.handCards.get(p.handCount - 2).visible = false;
				p.handCards.get(p.handCount - 3).visible = false;
				p.handCards.get(idxA).visible = true;
				p.handCards.get(idxB).visible = true;
				p.handCount -= 3;
				sortHand(p);
				break;
			}
			// All three copies lie below the last three slots, so all three trailing cards move
			// into the freed slots.
			p.handCards.get(idxA).visible = false;
			p.handCards.get(idxB).visible = false;
			p.handCards.get(idxC).visible = false;
			tmpA.setValue(p.handCards.get(p.handCount - 1).getValue());
			tmpA.bitmap = p.handCards.get(p.handCount - 1).bitmap;
			tmpB.setValue(p.handCards.get(p.handCount - 2).getValue());
			tmpB.bitmap = p.handCards.get(p.handCount - 2).bitmap;
			tmpC.setValue(p.handCards.get(p.handCount - 3).getValue());
			tmpC.bitmap = p.handCards.get(p.handCount - 3).bitmap;
			p.handCards.get(idxA).setValue(tmpB.getValue());
			p.handCards.get(idxA).bitmap = tmpB.bitmap;
			p.handCards.get(idxB).setValue(tmpA.getValue());
			p.handCards.get(idxB).bitmap = tmpA.bitmap;
			p.handCards.get(idxC).setValue(tmpC.getValue());
			p.handCards.get(idxC).bitmap = tmpC.bitmap;
			p.handCards.get(p.handCount - 1).visible = false;
			p.handCards.get(p.handCount - 2).visible = false;
			p.handCards.get(p.handCount - 3).visible = false;
			p.handCards.get(idxA).visible = true;
			p.handCards.get(idxB).visible = true;
			p.handCards.get(idxC).visible = true;
			p.handCount -= 3;
			sortHand(p);
			break;
		}
		case 1: {
			// Other seats are not searched: the row shifts and the last three slots are hidden.
			short h = layout.player1OptYheight;
			for (byte j = 0; j < p.handCount; ++j) {
				p.handCards.get(j).y = (short) ((p.handCards.get(j).y + (h - 1)
						* 3));
			}
			p.handCards.get(p.handCount - 1).visible = false;
			p.handCards.get(p.handCount - 2).visible = false;
			p.handCards.get(p.handCount - 3).visible = false;
			p.handCount -= 3;
			break;
		}
		case 2: {
			short w = layout.player2OptWidth;
			for (byte j = 0; j < p.handCount; ++j) {
				p.handCards.get(j).x = (short) ((p.handCards.get(j).x
						- w * 3 - 8));
			}
			p.handCards.get(p.handCount - 1).visible = false;
			p.handCards.get(p.handCount - 2).visible = false;
			p.handCards.get(p.handCount - 3).visible = false;
			p.handCount -= 3;
			break;
		}
		case 3: {
			short h = layout.player3OptYheight;
			for (byte j = 0; j < p.handCount; ++j) {
				p.handCards.get(j).y = (short) ((p.handCards.get(j).y - (h - 1)
						* 3));
			}
			p.handCards.get(p.handCount - 1).visible = false;
			p.handCards.get(p.handCount - 2).visible = false;
			p.handCards.get(p.handCount - 3).visible = false;
			p.handCount -= 3;
			break;
		}
		default:
			break;
		}

		// As in showChiPeng, hiding and recycling the floating discard keeps the next takeTile
		// from placing it in a discard row.
		p.pongGroups.get(p.pongCount).loaded = true;
		p.pongCount++;
		table.discardTile.visible = false;
		if (table.discardTile.bitmap != null && !table.discardTile.bitmap.isRecycled()) {
			table.discardTile.bitmap.recycle();
			table.discardTile.bitmap = null;
		}
	}

	// ---- 出牌动画 ----
	public final void outCard(byte msgSeat, short outTile, MahjongTable table,
			TableLayout layout) throws InterruptedException {
		// msgSeat is passed to rotationSteps as is, without the four-bit mask takeTile applies.
		byte seat = GameUtils.rotationSteps(
				msgSeat, table.seats[0].serverSeat);
		byte cardIdx = -1;
		Tile tmp = new Tile();
		Logger.log("in outcard seatindex=" + seat);

		switch (seat) {
		case 0: {
			Logger.log("case 0");
			// Seat 0's last card is pulled 10 pixels left before the discard leaves the hand.
			table.seats[seat].handCards
					.get(table.seats[seat].handCount - 1).x = (short) (table.seats[seat].handCards
					.get(table.seats[seat].handCount - 1).x - 10);
			// discardIndex, when in range and holding outTile, picks the exact slot; otherwise the
			// first slot with outTile is used. It is reset to -1 after one use.
			if (table.discardIndex >= 0 && table.discardIndex < table.seats[seat].handCount) {
				if (outTile == table.seats[seat].handCards.get(table.discardIndex).getMjValue()) {
					cardIdx = table.discardIndex;
				} else {
				for (byte k = 0; k < table.seats[seat].handCount; ++k) {
					if (outTile != table.seats[seat].handCards.get(k).getMjValue()) {
						continue;
					}
					cardIdx = k;
					break;
				}
				}
				table.discardIndex = -1;
			} else {
				for (byte k = 0; k < table.seats[seat].handCount; ++k) {
					if (outTile != table.seats[seat].handCards.get(k).getMjValue()) {
						continue;
					}
					cardIdx = k;
					break;
				}
			}
			Logger.log("in outCard :card_index = " + cardIdx);
			// If the tile is not in hand the method stops without moving anything else; the last
			// card keeps its 10-pixel shift.
			if (-1 == cardIdx) {
				Logger.log("打牌里面出错了,在用户手上没有找到对应的牌!");
				break;
			}

			table.seats[seat].handCards.get(cardIdx).visible = false;
			// The played slot takes the last slot's y and, below, its value and bitmap, so the
			// hand closes the gap from the end.
			table.seats[0].handCards.get(cardIdx).y = table.seats[0].handCards
					.get(table.seats[0].handCount - 1).y;
			tmp.setValue(table.seats[0].handCards.get(table.seats[0].handCount - 1).getValue());
			tmp.bitmap = table.seats[0].handCards.get(table.seats[0].handCount - 1).bitmap;
			// discardTile floats over the table. Its value must already be set by the
			// caller, because only its image is loaded here.
			table.discardTile.bitmap = loadTileImage(table, seat, table.discardTile.getMjValue());

			// Thread.sleep blocks the caller for 90 ms between hiding the card and showing the
			// flying discard. outFrames is restarted with direction equal to the local seat, and
			// isMoving marks the animation as running.
			Thread.sleep(90L);

			table.discardTile.x = layout.player0OutcardLeft;
			table.discardTile.y = layout.player0OutcardTop;
			table.outFrames.frameIndex = 0;
			table.outFrames.direction = 0;
			table.outFrames.lastFrameTime = System.currentTimeMillis();
			table.discardTile.visible = true;
			table.isMoving = true;

			Bitmap origCardBmp = table.seats[seat].handCards.get(cardIdx).bitmap;
			if (origCardBmp != null && !origCardBmp.isRecycled()) {
				origCardBmp.recycle();
			}
			// When the played card was not last, the last card fills its slot after a second 90 ms
			// pause, the last slot is hidden and the hand re-sorted; when it was last, the count
			// just drops.
			if (cardIdx != table.seats[seat].handCount - 1) {
				table.seats[seat].handCards.get(cardIdx).setValue(tmp.getValue());
				table.seats[seat].handCards.get(cardIdx).bitmap = tmp.bitmap;
				table.seats[seat].handCards.get(cardIdx).visible = true;
				Thread.sleep(90L);
				table.seats[seat].handCards.get(table.seats[seat].handCount - 1).visible = false;
				table.seats[seat].handCount -= 1;
				sortHand(table.seats[0]);
				break;
			}
			table.seats[seat].handCount -= 1;
			break;
		}
		case 1: {
			Logger.log("case 1");
			table.seats[seat].handCards
					.get(table.seats[seat].handCount - 1).y = (short) (table.seats[seat].handCards
					.get(table.seats[seat].handCount - 1).y - 10);
			// Math.random() * 100 lies in [0, 100), and the remainder keeps the slot below
			// handCount; for example 57.3 % 13 = 5.3, cast to slot 5. Other seats' cards are not
			// matched against outTile, so the slot only decides which card blinks.
			cardIdx = (byte)((Math.random() * 100.0) % table.seats[seat].handCount);
			Logger.log("1:card_index = " + cardIdx);
			table.seats[seat].handCards.get(cardIdx).visible = false;
			table.discardTile.bitmap = loadTileImage(table, seat, table.discardTile.getMjValue());

			Thread.sleep(90L);

			table.discardTile.x = layout.player1OutcardLeft;
			table.discardTile.y = layout.player1OutcardTop;
			table.outFrames.frameIndex = 0;
			table.outFrames.direction = 1;
			table.outFrames.lastFrameTime = System.currentTimeMillis();
			table.discardTile.visible = true;
			table.isMoving = true;
			// The blinking slot is shown again and the last slot hidden, so the row shortens from
			// the end.
			table.seats[seat].handCards.get(cardIdx).visible = true;
			table.seats[seat].handCards.get(table.seats[seat].handCount - 1).visible = false;
			table.seats[seat].handCount -= 1;
			break;
		}
		case 2: {
			// Seats 2 and 3 follow seat 1's steps with their own nudge of the last card, layout
			// point and animation direction.
			Logger.log("case 2");
			table.seats[seat].handCards
					.get(table.seats[seat].handCount - 1).x = (short) (table.seats[seat].handCards
					.get(table.seats[seat].handCount - 1).x + 10);
			cardIdx = (byte)((Math.random() * 100.0) % table.seats[seat].handCount);
			Logger.log("2:card_index = " + cardIdx);
			table.seats[seat].handCards.get(cardIdx).visible = false;
			table.discardTile.bitmap = loadTileImage(table, seat,
					table.discardTile.getMjValue());

			Thread.sleep(90L);

			table.discardTile.x = layout.player2OutcardLeft;
			table.discardTile.y = layout.player2OutcardTop;
			table.outFrames.frameIndex = 0;
			table.outFrames.direction = 2;
			table.outFrames.lastFrameTime = System.currentTimeMillis();
			table.discardTile.visible = true;
			table.isMoving = true;
			table.seats[seat].handCards.get(cardIdx).visible = true;
			table.seats[seat].handCards.get(table.seats[seat].handCount - 1).visible = false;
			table.seats[seat].handCount -= 1;
			break;
		}
		case 3: {
			Logger.log("case 3");
			table.seats[seat].handCards
					.get(table.seats[seat].handCount - 1).y = (short) (table.seats[seat].handCards
					.get(table.seats[seat].handCount - 1).y + 10);
			cardIdx = (byte)((Math.random() * 100.0) % table.seats[seat].handCount);
			Logger.log("3:card_index = " + cardIdx);
			table.seats[seat].handCards.get(cardIdx).visible = false;
			table.discardTile.bitmap = loadTileImage(table, seat,
					table.discardTile.getMjValue());

			Thread.sleep(90L);

			table.discardTile.x = layout.player3OutcardLeft;
			table.discardTile.y = layout.player3OutcardTop;
			table.outFrames.frameIndex = 0;
			table.outFrames.direction = 3;
			table.outFrames.lastFrameTime = System.currentTimeMillis();
			table.discardTile.visible = true;
			table.isMoving = true;
			table.seats[seat].handCards.get(cardIdx).visible = true;
			table.seats[seat].handCards.get(table.seats[seat].handCount - 1).visible = false;
			table.seats[seat].handCount -= 1;
			break;
		}
		}
	}
}
