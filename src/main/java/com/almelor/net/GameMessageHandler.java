package com.almelor.net;

import android.content.Context;

import com.priledor.ActionMessage;
import com.priledor.PlayerScore;
import com.priledor.ShowTimeInfo;
import com.login.MahjongTable;
import com.player.PlayerState;
import com.player.Tile;
import com.fendatia.util.GameUtils;
import com.util.Logger;

public final class GameMessageHandler {
	Context context;
	GameCallback callback;

	public GameMessageHandler(Context paramContext) {
		this.context = paramContext;
	}

	// Smallest non-zero multiple, or 1 when all are zero
	private static int getMinNonZero(int[] paramArrayOfInt) {
		byte b1 = (byte) paramArrayOfInt.length;
		int i = 0;
		for (byte j = (byte) 0; j < b1; j = (byte) (j + 1)) {
			if (paramArrayOfInt[j] != 0)
				i = paramArrayOfInt[j];
		}
		for (byte j = (byte) 0; j < b1; j = (byte) (j + 1)) {
			if ((paramArrayOfInt[j] != 0) && (paramArrayOfInt[j] < i))
				i = paramArrayOfInt[j];
		}
		if (i == 0)
			i = 1;
		return i;
	}

	public static void applyScoreRecord(ActionMessage paramActionMessage, PlayerScore paramPlayerScore, MahjongTable paramMahjongTable) {
		byte seatIndex = GameUtils.rotationSteps((byte) (paramActionMessage.seat & 0xF), paramMahjongTable.seats[0].serverSeat);
		for (short j = (short) 100; j < 131; j += 2) {
			if (paramActionMessage.data[j] > 0 && paramActionMessage.data[j] - 1 < 16) {
				if (paramActionMessage.data[j + 1] < 129) {
					paramPlayerScore.results[paramActionMessage.data[j] - 1] = paramActionMessage.data[j + 1];
				} else {
					paramPlayerScore.results[paramActionMessage.data[j] - 1] = (short) -(256 - paramActionMessage.data[j + 1]);
				}
			}
		}
		short linkValue = (short) (paramActionMessage.data[70] * 256 + (paramActionMessage.data[71] & 0xFF));
		Logger.log("link=" + linkValue);
		if (paramPlayerScore.results[1] == 1) {
			paramPlayerScore.results[1] = (short) (linkValue * paramPlayerScore.results[1]);
		} else if (paramPlayerScore.results[1] == 0) {
			paramPlayerScore.results[1] = (short) (linkValue * -1);
		}
		short linkValue2 = (short) (paramActionMessage.data[72] * 256 + (paramActionMessage.data[73] & 0xFF));
		if (paramPlayerScore.results[5] == 1) {
			paramPlayerScore.results[5] = (short) (linkValue2 * paramPlayerScore.results[5]);
		} else if (paramPlayerScore.results[5] == 0) {
			paramPlayerScore.results[5] = (short) (linkValue2 * -1);
		}
		if (paramPlayerScore.handKind == 0) {
			paramPlayerScore.handKind = GameUtils.readIntBe(paramActionMessage.data, 78);
		}
		for (byte j = (byte) 0; j < 2; j = (byte) (j + 1)) {
			paramPlayerScore.flags[j] = paramActionMessage.data[j + 82];
			Logger.log("DealMsg17-->seatindex=" + seatIndex + " check_pig[" + j + "]=" + paramPlayerScore.flags[j]);
		}
		paramPlayerScore.declareKind = GameUtils.readIntBe(paramActionMessage.data, 84);
		paramPlayerScore.declareResult[0] = paramActionMessage.data[95];
		paramPlayerScore.declareResult[1] = (short) (paramActionMessage.data[97] * 256 + (paramActionMessage.data[96] & 0xFF));
		short gangCount = 0;
		for (byte j = (byte) 0; j < 4; j = (byte) (j + 1)) {
			paramPlayerScore.gangSeats[j + 1] = paramActionMessage.data[j + 24];
			if (paramActionMessage.data[j + 24] != 0) {
				gangCount++;
			}
			Logger.log("DealMsg17-->seatindex=" + seatIndex + "zhanji.gangseat[" + (j + 1) + "]=" + paramPlayerScore.gangSeats[j + 1]);
		}
		paramPlayerScore.gangSeats[0] = gangCount;
		Logger.log("DealMsg17-->seatindex=" + seatIndex + "zhanji.gangseat[0]=" + paramPlayerScore.gangSeats[0]);
		short tileCount = 0;
		for (byte j = (byte) 0; j < 12; j = (byte) (j + 1)) {
			paramPlayerScore.gangSeats[j + 6] = paramActionMessage.data[j + 28];
			if (paramActionMessage.data[j + 28] != 0) {
				tileCount++;
			}
			Logger.log("DealMsg17-->seatindex=" + seatIndex + "zhanji.gangseat[" + (j + 6) + "]=" + paramPlayerScore.gangSeats[j + 6]);
		}
		paramPlayerScore.gangSeats[5] = tileCount;
		Logger.log("DealMsg17-->seatindex=" + seatIndex + "zhanji.gangseat[5]=" + paramPlayerScore.gangSeats[5]);
		paramPlayerScore.resultType = paramActionMessage.data[88];
		paramPlayerScore.resultFlag = paramActionMessage.data[89];
	}

	public static void applySeatAssignment(ActionMessage paramActionMessage,PlayerState[] paramArrayOfPlayerState, MahjongTable paramMahjongTable) {
		byte b1 = (byte) (0xF & paramActionMessage.seat);
		Logger.log("in DealMsg20  seat = " + b1);
		if (15 == b1) {
			paramArrayOfPlayerState[0].nickname = GameUtils.readCString(paramActionMessage.data, 0,GameUtils.cStringLength(paramActionMessage.data, 0, 32));
			paramArrayOfPlayerState[0].uid = GameUtils.readCString(paramActionMessage.data, 152,GameUtils.cStringLength(
					paramActionMessage.data, 152, 16));
			paramArrayOfPlayerState[0].coins = GameUtils.readLongLe(paramActionMessage.data, (short) 80);
			paramArrayOfPlayerState[0].gender = paramActionMessage.data[48];
			Logger.log("role 0 = " + paramArrayOfPlayerState[0].gender);
			paramMahjongTable.multiples[0] = GameUtils.readIntLe(paramActionMessage.data,218);
			paramArrayOfPlayerState[0].dataReady = true;
		} else if (b1 == 0) {
			paramMahjongTable.joinCounter++;
			String str = GameUtils.readCString(paramActionMessage.data, 152,GameUtils.cStringLength(paramActionMessage.data, 152, 16));
			byte b2;
			// Look for the seat already held by this user
			for (b2 = (byte) 1; b2 < 4 && ((paramArrayOfPlayerState[b2].uid == null) || (str.compareTo(paramArrayOfPlayerState[b2].uid) != 0)); b2 = (byte) (b2 + 1)) {
			}
			// Otherwise take the first free seat
			if (b2 > 3) {
				for (b2 = (byte) 1; b2 < 4 && paramArrayOfPlayerState[b2].uid != null; b2 = (byte) (b2 + 1)) {
				}
			}
			// Otherwise replace the player who joined earliest
			if (b2 > 3) {
				byte b3 = paramArrayOfPlayerState[1].joinOrder;
				b2 = (byte) 1;
				for (byte b4 = (byte) 2; b4 < 4; b4 = (byte) (b4 + 1)) {
					if (paramArrayOfPlayerState[b4].joinOrder < b3) {
						b3 = paramArrayOfPlayerState[b4].joinOrder;
						b2 = b4;
					}
				}
			}
			if (b2 < 4) {
				paramArrayOfPlayerState[b2].nickname = GameUtils.readCString(paramActionMessage.data, 0, GameUtils.cStringLength(paramActionMessage.data, 0, 32));
				paramArrayOfPlayerState[b2].uid = GameUtils.readCString(paramActionMessage.data, 152, GameUtils.cStringLength(paramActionMessage.data, 152, 16));
				paramArrayOfPlayerState[b2].coins = GameUtils.readLongLe(paramActionMessage.data, (short) 80);
				paramArrayOfPlayerState[b2].gender = paramActionMessage.data[48];
				paramArrayOfPlayerState[b2].joinOrder = paramMahjongTable.joinCounter;
				Logger.log("role i= " + paramArrayOfPlayerState[0].gender);
				paramArrayOfPlayerState[b2].dataReady = true;
				paramMahjongTable.multiples[b2] = GameUtils.readIntLe(paramActionMessage.data, 218);
				Logger.log("20号指令 name = " + paramArrayOfPlayerState[b2].uid);
			} else {
				Logger.log("error:20号指令没找到可用的位置提供给新来的用户!");
			}
		} else {
			byte b3 = GameUtils.rotationSteps(b1,paramArrayOfPlayerState[0].serverSeat);
			paramArrayOfPlayerState[b3].nickname = GameUtils.readCString(paramActionMessage.data, 0, GameUtils.cStringLength(paramActionMessage.data, 0, 32));
			paramArrayOfPlayerState[b3].uid = GameUtils.readCString(paramActionMessage.data, 152,
					GameUtils.cStringLength(paramActionMessage.data, 152, 16));
			paramArrayOfPlayerState[b3].coins = GameUtils.readLongLe(paramActionMessage.data, (short) 80);
			paramArrayOfPlayerState[b3].gender = paramActionMessage.data[48];
			paramArrayOfPlayerState[b3].joinOrder = 0;
			paramArrayOfPlayerState[b3].serverSeat = b1;
			paramArrayOfPlayerState[b3].seatIndex = b3;
			Logger.log("role = " + paramArrayOfPlayerState[0].gender + "nickname = "
					+ paramArrayOfPlayerState[b3].nickname + "seatIndex =" + b3);
			paramMahjongTable.multiples[b3] = GameUtils.readIntLe(paramActionMessage.data, 218);
			Logger.log("mutiple[" + b3 + "]  = " + paramMahjongTable.multiples[b3]);
			paramMahjongTable.joinCounter = 0;
		}
		paramMahjongTable.roundNo = getMinNonZero(paramMahjongTable.multiples);
		Logger.log("curmutiple111 = " + paramMahjongTable.roundNo);
	}

	public static void markPlayerPending(ActionMessage paramActionMessage,MahjongTable paramMahjongTable) {
		String str = GameUtils.readCString(paramActionMessage.data, 0,GameUtils.cStringLength(paramActionMessage.data, 0, 16));
		byte b1 = (byte) paramActionMessage.valueB;
		if (1 == b1)
			for (byte b2 = (byte) 1; b2 < 4; b2 = (byte) (b2 + 1)) {
				if ((paramMahjongTable.seats[b2].uid == null) || (str.compareTo(paramMahjongTable.seats[b2].uid) == 0)) {
					paramMahjongTable.seatSprites[b2].visible = true;
					return;
				}
			}
		return;
	}

	public static void removePlayer(ActionMessage paramActionMessage,MahjongTable paramMahjongTable) {
		String str = GameUtils.readCString(paramActionMessage.data, 0,GameUtils.cStringLength(paramActionMessage.data, 0, 16));
		for (byte b = (byte) 0; b < 4; b = (byte) (b + 1)) {
			if ((paramMahjongTable.seats[b].uid == null) || (str.compareTo(paramMahjongTable.seats[b].uid) != 0))
				continue;
			paramMahjongTable.seats[b].dataReady = false;
			paramMahjongTable.seats[b].uid = null;
			paramMahjongTable.seats[b].offline = 0;
			paramMahjongTable.roomName = new StringBuilder(String.valueOf(paramMahjongTable.seats[b].nickname)).append("退出了游戏").toString();
			break;
		}
	}

	public static void updatePlayerCoins(ActionMessage paramActionMessage,MahjongTable paramMahjongTable) {
		long l1 = GameUtils.readLongLe(paramActionMessage.data, (short) 1);
		if (paramActionMessage.data[0] != 0)
			l1 = 0L - l1;
		String str = GameUtils.readCString(paramActionMessage.data, 9,GameUtils.cStringLength(paramActionMessage.data, 9, 16));
		Logger.log("DealMsg92 tmpCoin = " + l1 + " uid = " + str);
		for (byte b = (byte) 1; b < 4; b = (byte) (b + 1)) {
			if ((paramMahjongTable.seats[b].uid == null) || (str.compareTo(paramMahjongTable.seats[b].uid) != 0))
				continue;
			Logger.log("DealMsg92 deskInfo.players[i].name = " + paramMahjongTable.seats[b].uid + " deskInfo.players[i].coin = "+ paramMahjongTable.seats[b].coins);
			paramMahjongTable.seats[b].coins = (l1 + paramMahjongTable.seats[b].coins);
			if (paramMahjongTable.seats[b].coins < 0L)
				paramMahjongTable.seats[b].coins = 0L;
		}		
	}

	public static void updatePlayerState(ActionMessage paramActionMessage,MahjongTable paramMahjongTable) {
		String str = GameUtils.readCString(paramActionMessage.data, 0,GameUtils.cStringLength(paramActionMessage.data, 0, 16));
		byte b1 = (byte) paramActionMessage.valueA;
		for (byte b2 = (byte) 1; b2 < 4; b2 = (byte) (b2 + 1)) {
			if ((paramMahjongTable.seats[b2].uid == null) || (str.compareTo(paramMahjongTable.seats[b2].uid) != 0))
				continue;
			if (2 == b1) {
				paramMahjongTable.seats[b2].offline = 0;
			} else if ((1 == b1) || (3 == b1) || (4 == b1))
				paramMahjongTable.seats[b2].offline = 1;
			break;
		}		
	}
	public final void reset() {
		this.callback = null;
		this.context = null;
	}

	public final void setCallback(GameCallback paramGameCallback) {
		this.callback = paramGameCallback;
	}

	public final void handleActionResult(ActionMessage paramActionMessage,MahjongTable paramMahjongTable) {
		byte valueB = (byte) paramActionMessage.valueB;
		byte seat = (byte) paramActionMessage.seat;
		Logger.log("in DealMsg16: seat = " + seat + " valueB = " + valueB);
		byte b = 0;
		if (valueB == b) {
			paramMahjongTable.roundNo=GameUtils.readIntLe(paramActionMessage.data, 0);
			this.callback.onAction(b, seat);
			Logger.log("curmutiple222 = " + paramMahjongTable.roundNo);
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

	public final void updateSeatFlags(ActionMessage paramActionMessage,
			PlayerState paramArrayOfPlayerState[]) {
		byte seat = (byte) (0xF & paramActionMessage.seat);
		int length = paramArrayOfPlayerState.length;
		byte b2;
		int i = paramActionMessage.valueA;
		byte b3 = (byte) (i >> 16);
		byte b5 = (byte) length;
		for (b2 = 0; b2 < b5; b2 = (byte) (b2 + 1)) {
			byte b6 = b2;
			if (seat == paramArrayOfPlayerState[b6].serverSeat) {
				paramArrayOfPlayerState[b6].isDealer = true;
				continue;
			}
			paramArrayOfPlayerState[b6].isDealer = false;
		}
		if (b2 == b5)
			Logger.log("error:4号指令里面没有找到庄家");
		int multiplier = ((byte) i & 0xFF) + (b3 << 8);

		this.callback.onGameStart(multiplier);
	}

	public final void assignSeat(ActionMessage paramActionMessage,MahjongTable paramMahjongTable) {
		PlayerState[] arrayOfPlayerState = paramMahjongTable.seats;
		byte b1 = (byte) (0xF & paramActionMessage.seat);
		String str = GameUtils.readCString(paramActionMessage.data, 0,GameUtils.cStringLength(paramActionMessage.data, 0, 16));
		Logger.log("3号指令name = " + str);
		byte b2 = (byte) arrayOfPlayerState.length;
		byte b3;
		for (b3 = (byte) 0; b3 < b2; b3 = (byte) (b3 + 1)) {
			if ((arrayOfPlayerState[b3].uid != null)
					&& (str.compareTo(arrayOfPlayerState[b3].uid) != 0))
				continue;
			arrayOfPlayerState[b3].serverSeat = b1;
			Logger.log("i = " + b3 + " serverseat = " + arrayOfPlayerState[b3].serverSeat);
			break;
		}
		if (b3 == b2)
			Logger.log("error:3号摸风指令,没找到对应的用户!");
		if ((b3 == 0) && (arrayOfPlayerState[0].serverSeat != 0)) {
			String str1 = "east"
					+ Byte.toString(GameUtils.bitIndex(arrayOfPlayerState[0].serverSeat));
			int i = GameUtils.getDrawableId(this.context, str1);
			paramMahjongTable.wallSprite.bitmap = GameUtils.decodeRawBitmap(this.context
					.getResources(), i);
			paramMahjongTable.wallSprite.visible = false;
			paramMahjongTable.wallSprite.visible = true;
		}
	}

	public final void dealCards(ActionMessage paramActionMessage,PlayerState[] paramArrayOfPlayerState) {
		byte b1 = (byte) paramActionMessage.valueA;
		Logger.log("card count = " + b1);
		int maxCards = Math.min(paramArrayOfPlayerState[0].handCards.size(), paramActionMessage.data.length / 2);
		if (b1 > maxCards)
			b1 = (byte) maxCards;
		if (b1 < 0)
			b1 = (byte) 0;
		
		for (byte b2 = (byte) 0; b2 < b1; b2 = (byte) (b2 + 1)) {
			short svalue = (short) (paramActionMessage.data[(2 * b2)] | (short) (paramActionMessage.data[(1 + 2 * b2)] << 4));
			Logger.log("i = " + b2 + " card = " + svalue);
			((Tile) paramArrayOfPlayerState[0].handCards.get(b2)).setValue(svalue);
		}
		for (byte b3 = (byte) 0; b3 < 4; b3 = (byte) (b3 + 1)) {
			 paramArrayOfPlayerState[b3].handCount = b1;
			 paramArrayOfPlayerState[b3].dataReady = true;
		}		
		this.callback.onCardsDealt();
	}

	public final void applyOptions(ActionMessage paramActionMessage, MahjongTable paramMahjongTable) {
		short value = (short) (paramActionMessage.valueA >> 16);

		paramMahjongTable.guoButton.setFrameIndex((byte) 2);
		paramMahjongTable.guoButton.setVisible(true);
		paramMahjongTable.pengButton.setFrameIndex((byte) 2);
		paramMahjongTable.pengButton.setVisible(true);
		paramMahjongTable.gangButton.setFrameIndex((byte) 2);
		paramMahjongTable.gangButton.setVisible(true);
		paramMahjongTable.huButton.setFrameIndex((byte) 2);
		paramMahjongTable.huButton.setVisible(true);
		paramMahjongTable.jiaoButton.setFrameIndex((byte) 2);
		paramMahjongTable.jiaoButton.setVisible(true);
		paramMahjongTable.selectedButton = -1;
		paramMahjongTable.lastTouchIndex = -1;
		paramMahjongTable.pendingAction = -1;
		paramMahjongTable.choicePanel1.setVisible(false);
		paramMahjongTable.choicePanel1.setFrameIndex((byte) 0);
		paramMahjongTable.choicePanel2.setVisible(false);
		paramMahjongTable.choicePanel2.setFrameIndex((byte) 0);
		paramMahjongTable.choicePanel3.setVisible(false);
		paramMahjongTable.choicePanel3.setFrameIndex((byte) 0);
		paramMahjongTable.choicePanel4.setVisible(false);
		paramMahjongTable.choicePanel4.setFrameIndex((byte) 0);
		paramMahjongTable.choicePanel5.setVisible(false);
		paramMahjongTable.choicePanel5.setFrameIndex((byte) 0);
		paramMahjongTable.hintView1.setVisible(false);
		paramMahjongTable.hintView2.setVisible(false);
		paramMahjongTable.hintView3.setVisible(false);
		paramMahjongTable.hintView4.setVisible(false);
		boolean hasAnyOption = false;
		boolean hasMeldOption = false;
		boolean huOffered = false;
		Logger.log("seat = " + (0xF & paramActionMessage.seat) + "opt = " + value + " msg.valueA = " + paramActionMessage.valueA + " time = "+ System.currentTimeMillis());
		if ((paramActionMessage.seat & 0xF) == paramMahjongTable.seats[0].serverSeat) {
			// Each of the 8 low bits of the option word enables one action
			for (byte b3 = (byte) 0; b3 < 8; b3 = (byte) (b3 + 1)) {
				short svalue1 = (short) (value % 2);
				value = (short) (value / 2);

				if (1 == svalue1) {
					switch (b3) {
					case 0:
						paramMahjongTable.jiaoButton.setFrameIndex((byte) 0);
						break;
					case 3:
						paramMahjongTable.pengButton.setFrameIndex((byte) 0);
						hasAnyOption = true;
						hasMeldOption = true;
						break;
					case 4:
					case 5:
					case 6:
						paramMahjongTable.gangButton.setFrameIndex((byte) 0);
						hasAnyOption = true;
						hasMeldOption = true;
						break;
					case 7:
						short huValue = (short) paramActionMessage.valueA;
						Logger.log("zhahu = " + huValue);
						if (1 == (huValue & 0x1)) {
							paramMahjongTable.huResult = 2;
							if (hasMeldOption)
								paramMahjongTable.huResult = 3;
						} else {
							paramMahjongTable.huResult = 1;
						}
						if (paramMahjongTable.seatReady[0]) {
							callback.onWinOption();
							huOffered = true;
							hasAnyOption = false;
						} else {
							paramMahjongTable.huButton.setFrameIndex((byte) 0);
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

			if (paramActionMessage.data[0] == 1) {
				paramMahjongTable.guoButton.setFrameIndex((byte) 0);
				hasAnyOption = true;
			}
			if (paramMahjongTable.seatReady[0]) {
				if (!huOffered) {
					callback.onPassOption();
					paramMahjongTable.isPengShown = false;
					paramMahjongTable.lastDraw = 0;
				}
			} else {
				if (hasAnyOption != false)
					paramMahjongTable.isPengShown = true;
			}
			if ((paramMahjongTable.seats[0].handCount - 2) % 3 == 0) {
				paramMahjongTable.isHuPending = true;
				Logger.log("can outmj");
			} else {
				paramMahjongTable.isHuPending = false;
				Logger.log("can't outmj");
			}
		}
		if (paramMahjongTable.lastDiscard > 1) {
			paramMahjongTable.showTimeInfo.seconds = ((byte) 2);
		} else {
			ShowTimeInfo localShowTimeInfo = paramMahjongTable.showTimeInfo;
			byte b5;
			if (paramActionMessage.data[100] < 2)
				b5 = 15;
			else
				b5 = paramActionMessage.data[100];
			localShowTimeInfo.seconds = b5;
		}
		paramMahjongTable.showTimeInfo.visible = true;
	}
}
