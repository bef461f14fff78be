/*
 * Keeps one mahjong round's settlement state for four local seats and turns it into on-screen tips
 * and a 12-part score sheet. processRoundSettlement runs first: it marks the seats that won, links
 * the last gang to the winners, sets the rob-gang fields, fills the table's tip arrays and then
 * advances roundIndex. computeHuResults sorts each settlement record into a win type and a hand
 * kind per seat. buildScoreboard then reads those results, the gang arrays and the flags set by
 * processRoundSettlement to build the text, so it gives full gang-transfer and rob lines only
 * after the other two have run. release frees the bitmap, and no other method may run after it.
 */
package com.priledor;

import android.content.Context;
import android.graphics.Bitmap;

import com.login.MahjongTable;
import com.login.R;
import com.fendatia.util.GameUtils;
import com.util.Logger;

/**
 * Shared state for the settlement methods; four-slot arrays are indexed by local seat 0-3, and
 * record arrays by a record index below recordCount (at most 4 by their size).
 */
public final class RoundScore {
	
	private Context context;

	/**
	 * Decoded once in the constructor and recycled only by release.
	 */
	public Bitmap background;
	/**
	 * Always four entries after construction; release sets it to null, so every method that reads
	 * seats must run before release.
	 */
	public PlayerScore[] seats;

	public int status;

	/**
	 * 流局（黄庄）标志
	 */
	public boolean isDraw = false;
	/**
	 * 每条算分记录中各玩家的结算数据
	 */
	public short[][][] settlement = new short[4][4][17];
	/**
	 * 每局各玩家是否胡过
	 */
	public short[][] roundHistory = new short[4][4];
	/**
	 * 每个杠：0-3 为各玩家的杠牌，4-7 为各玩家的标记
	 */
	public short[][] gangTiles = new short[12][8];
	/**
	 * 算分记录数量
	 */
	public short recordCount = 0;
	/**
	 * Only buildScoreboard adds to this, once per seat with a non-negative finalScore, and nothing
	 * here resets it; computeHuResults uses a local variable of the same name instead.
	 */
	public byte winCount = 0;
	public byte turnCount = 0;
	public long timestamps[] = new long[4];
	public long times[] = new long[4];
	/**
	 * Set to 1 by processRoundSettlement when a winner's hand kind has 2 in bits 16-19;
	 * buildScoreboard then adds a rob-transfer pair of lines for every seat in each 巴杠 (kind 3)
	 * entry.
	 */
	public int robGangFlag = 0;
	/**
	 * Written as a local seat index and used as buffer index 4 + robGangSeat, so it must stay
	 * within 0-3.
	 */
	public int robGangSeat = 0;
	public boolean paused = false;
	public byte dealerSeat = 0;

	public String[][] names = new String[4][4];
	/**
	 * Per record and seat: 1 self-draw, 2 won on a discard, 3 the single discarder, 4 discarder
	 * when several seats won, 0 none; filled by computeHuResults.
	 */
	public byte[][] huType = new byte[4][4];
	/**
	 * Per record and seat, the winner's handKind bits, or 0 when no hand type applies;
	 * buildScoreboard shows 一炮多响 when this is 0 and huType is 4.
	 */
	public int[][] huKind = new int[4][4];

	/**
	 * 当前局数
	 */
	public byte roundIndex = 0;
	/**
	 * 房间底金
	 */
	public int baseStake;
	/**
	 * 每个杠的类型：1 刮风，2 暗杠，3 巴杠
	 */
	public byte[] gangKind = new byte[12];
	/**
	 * 点杠的玩家
	 */
	public byte[] gangFrom = new byte[12];
	/**
	 * Wind values of up to three winners, not seat numbers; 0 marks an empty slot.
	 */
	public byte[] winnerWinds = new byte[3];
	/**
	 * 杠的数量
	 */
	public byte gangCount;
	/**
	 * Reference wind passed to rotationSteps when gangMeta slots 5-7 are turned back into seat
	 * indexes.
	 */
	public byte wind;
	/**
	 * 各玩家是否已胡
	 */
	public byte[] hasHu = new byte[4];
	/**
	 * 每个杠的转移信息：0-3 为各玩家，4 为转移对象座位+1，5-7 为接炮的玩家
	 */
	public short[][] gangMeta = new short[12][8];
	/**
	 * 倍率
	 */
	public int doubleFactor;
	/** 封顶分 (cap), from cmd 17. */
	public int capScore;
	public boolean isSettled;

	/**
	 * seats has no initializer, so the null check always passes here, and four new PlayerScore
	 * objects are made.
	 */
	public RoundScore(Context mContext) {
		this.context = mContext;
		this.background = GameUtils.decodeRawBitmap(mContext.getResources(), R.drawable.zhanjibg);
		if (seats == null) {
			seats = new PlayerScore[4];
			for (byte i = 0; i < 4; i++) {
				seats[i] = new PlayerScore();
			}
		}
	}

	
	/**
	 * Recycles the bitmap only if it is not already recycled, then drops every reference this
	 * object holds to the bitmap, the seats and the context.
	 */
	public final void release() {
		if (!(background == null || background.isRecycled())) {
			background.recycle();
			background = null;
		}
		seats = null;
		context = null;
	}
	
	/**
	 * Returns 12 buffers: 0-3 hold each seat's name with a win/loss tag, 4-7 the detail lines, and
	 * 8-11 the final score; most sections append to every seat's detail buffer so the four columns
	 * keep the same number of lines.
	 */
	public final StringBuffer[] buildScoreboard(MahjongTable table) {

		StringBuffer[] sb = new StringBuffer[12];
		for (byte i = 0; i < 12; i++) {
			sb[i] = new StringBuffer();
		}

		// A draw with no gangs gives each seat 黄庄 and a zero score and returns early; a draw with
		// gangs still goes down the full path so the gang payments are shown.
		if (isDraw && (gangCount == 0)) {// 流局, 结算 金币输赢为0
			Logger.log("黄庄");

			for (byte i = 0; i < 4; i++) {
				// name
				String name = seats[i].name;
				sb[i].append(name);

				// result
				sb[4 + i].append("       黄庄");

				// total
				sb[8 + i].append("最终分：0 金币");

				Logger.log("zhanji...huangzhuang2..." + isDraw);
				Logger.log("zhanji...sb[i]..." + i + "..." + sb[i]);
				Logger.log("zhanji...sb[i+4]." + (i + 4) + ".." + sb[i + 4]);
				Logger.log("zhanji...sb[i+8].." + (i + 8) + ".." + sb[i + 8]);
			}
			return sb;
		}

		String annotation;
		for (byte i = 0; i < 4; i++) {
			// A finalScore of 0 counts as a win: for example, 0 gives 胜 and -1 gives 负.
			if (seats[i].finalScore > -1) {
				seats[i].won = true;
			} else {
				seats[i].won = false;
			}
		}
		// 1.get zhanji-name
		
		
		for (byte i = 0; i < 4; i++) {
			if (seats[i].won) {
				winCount++;
			}
		}
		// add name 胜,负
		for (byte i = 0; i < 4; i++) {
			if (seats[i].won) {
				annotation = seats[i].name + "(胜)";
				sb[i].append(annotation);
			} else {
				annotation = seats[i].name + "(负)";
				sb[i].append(annotation);
			}
			Logger.log("getZhanji->i=" + i + annotation);
		}
		// 2.get zhanji-subtotal

		for (byte i = 0; i < 4; i++) {

			annotation = "初始:" + seats[i].initScore + "金币";
			sb[4 + i].append(annotation + "\n");

			annotation = "房间底金:" + baseStake + "金币";
			sb[4 + i].append(annotation);

			sb[4 + i].append("\n---------------------");

			// Non-dealers get an empty line so every column has the same height.
			if (seats[i].isDealer) {// zhuangJia
				sb[4 + i].append("\n" + "         庄家");
			} else {
				sb[4 + i].append("\n");
			}

		}

		
		
		for (byte i = 0; i < 4; i++) {
			Logger.log("玩家" + i + "带" + seats[i].guiCount + "归");
		}

		// winnerWinds has three slots, one per possible caller. Each value is turned into a seat
		// index with the same rotation used in processRoundSettlement.
		for (byte i = 0; i < 3; i++) {// 有胡过的标记
			// Same wind-to-seat mapping as processRoundSettlement; setting an already set hasHu
			// entry to 1 again changes nothing.
			if (winnerWinds[i] > 0) {

				byte st = GameUtils.rotationSteps(winnerWinds[i],
				      table.seats[0].serverSeat);
				hasHu[st] = 1;
			}
		}

		for (byte i = 0; i < 4; i++) {// 1.交代每户牌型
			if ((seats[i].flags[1] == 0) && (hasHu[i] == 0)) {
				GameUtils.describeHandType(seats[i].handKind);
			}
		}

		for (byte i = 0; i < 4; i++) {// 2. add zhanJi information
			// One block per settlement record; a seat with zero in slot 1 of a record gets three
			// blank lines, one for each of the type, amount and 归 lines that other seats show.
			for (byte k = 0; k < recordCount; k++) {
				if (settlement[k][i][1] != 0) {

					String ee = "";
					// huType 3 and 4 both show as 放炮; codes outside 1-4 leave the label empty.
					if (huType[k][i] == 4) {
						ee = "放炮";
					} else if (huType[k][i] == 3) {
						ee = "放炮";
					} else if (huType[k][i] == 2) {
						ee = "吃炮";
					} else if (huType[k][i] == 1) {
						ee = "自摸";
					} else {
						ee = "";
						Logger.log("我也不知道是怎么胡的!");
					}
					String doubled = "";
					if (seats[i].declared > 0) {
						doubled = ee + " （报叫）";
					} else {
						doubled = ee;
					}
					String moneyScores;
					if (huKind[k][i] == 0) {
						moneyScores = "";
						if (huType[k][i] == 4) {
							moneyScores = " 一炮多响";
						}
					} else {
						Logger.log("printZhanJi-->胡牌信息  huKind[" + k + "][" + i
						      + "]=" + huKind[k][i]);
						moneyScores = GameUtils.describeHandType(huKind[k][i]);
					}

					// Slot 1 is a multiplier of the stake: for example, 3 with baseStake 100 shows
					// 300, and -3 shows -300.
					moneyScores += ":" + (settlement[k][i][1] * baseStake)
					      + "金币";
					sb[4 + i].append("\n" + doubled);
					sb[4 + i].append("\n" + moneyScores);

					String guima = "";
					// The 归 note appears only on a positive amount; the record's slot 7 adds to
					// the seat's own count, so guiCount 1 with slot 7 = 2 shows 带3归.
					if (settlement[k][i][1] * baseStake > 0) {
						if (settlement[k][i][7] > 0) {
							guima = "       (带"
							      + (seats[i].guiCount + settlement[k][i][7])
							      + "归)";
						} else if (seats[i].guiCount > 0) {
							guima = "       (带" + seats[i].guiCount + "归)";
						}
					}
					sb[4 + i].append("\n" + guima);
				} else {
					sb[4 + i].append("\n" + "\n" + "\n");
				}
				sb[4 + i].append("\n---------------------");
			}
		}
		// 3.get zhanji-points
		Logger.log("printZhanJi-->杠牌信息  GangNum=" + gangCount);
		for (int j = 0; j < gangFrom.length; j++) {
			Logger.log("Ganged[" + j + "] = " + gangFrom[j]);
		}
		// Each gang adds lines to the seats it moves money between and an empty line to the
		// others; gangKind 1 is 刮风, 2 is 暗杠 and 3 is 巴杠.
		for (byte i = 0; i < gangCount; i++) {
			short manygangpao = 0;

			for (byte s = 0; s < 3; s++) {
				if (gangMeta[i][s + 5] > 0) {
					manygangpao++;
				}
			}
			Logger.log("manygangpao=" + manygangpao);

			switch (gangKind[i]) {
			case 1:
				{
					// 刮风
					for (byte k = 0; k < 4; k++) {

						// A non-zero entry k marks seat k as the gang's owner; its low four bits
						// and the next four bits are passed on to describeWindOrCount to name the
						// tile.
						if (gangTiles[i][k] > 0) {
								// 写刮风杠赢的分数
								String moneyScores = GameUtils.describeWindOrCount((byte) (gangTiles[i][k] % 16),(byte) ((gangTiles[i][k] / 16) % 16))
								      + "杠:  " + (baseStake * 2) + "金币";
								sb[4 + k].append("\n" + moneyScores);
							// 输的分
							String moneyScores2 = GameUtils.describeWindOrCount((byte) (gangTiles[i][k] % 16),(byte) ((gangTiles[i][k] / 16) % 16))
							      + "点杠:  -" + (baseStake * 2) + "金币";
							
							
							sb[4 + gangFrom[i]].append("\n" + moneyScores2);

							// 不变的分数
							for (byte j = 0; j < 4; j++) {
								if (j == k || j == gangFrom[i]) {
									continue;
								}
								sb[4 + j].append("\n" + "");
							}
							// 接炮
							if (gangMeta[i][k] > 999) {
								if (gangMeta[i][4] > 0) {
									String jj = GameUtils.describeWindOrCount((byte) (gangTiles[i][k] % 16),
									      (byte) ((gangTiles[i][k] / 16) % 16))
									      + "杠转移:  -" + (baseStake * 2) + "金币";
									sb[4 + k].append("\n" + jj);
									String jj2 = GameUtils.describeWindOrCount((byte) (gangTiles[i][k] % 16),
									      (byte) ((gangTiles[i][k] / 16) % 16))
									      + "杠转移:  " + (baseStake * 2) + "金币";
									sb[4 + (gangMeta[i][4] - 1)].append("\n"
									      + jj2);

									for (byte j = 0; j < 4; j++) {
										if (j == k || j == (gangMeta[i][4] -1)) {
											continue;
										}
										sb[4 + j].append("\n" + "");
									}
								} else {
									short manydouyu = 0;
									for (byte s = 0; s < 3; s++) {
										if (gangMeta[i][s + 5] > 0) {
											manydouyu++;
										}
									}
									
									// 输钱
									String jj = GameUtils.describeWindOrCount((byte) (gangTiles[i][k] % 16),(byte) ((gangTiles[i][k] / 16) % 16))
									      + "杠转移:  -"
									      + (baseStake * 2 * manydouyu) + "金币";
									sb[4 + k].append("\n" + jj);

									// 赢钱
									for (byte s = 0; s < manydouyu; s++) {
										String jj2 = GameUtils.describeWindOrCount((byte) (gangTiles[i][k] % 16),
										      (byte) ((gangTiles[i][k] / 16) % 16))
										      + "杠转移:  "
										      + (baseStake * 2) + "金币";
										sb[4 + GameUtils.rotationSteps((byte) gangMeta[i][s + 5],wind)].append("\n"
										      + jj2);
									}
									// 不变
									for (byte j = 0; j < 4; j++) {
										if (manydouyu > 0) {
											// In the split case only the first winner slot's seat
											// and the owner are skipped for the blank line; the
											// result is taken modulo 4 before the compare.
											if (j == k || j == GameUtils.rotationSteps((byte) gangMeta[i][5], wind) % 4) {
												continue;
											}
											sb[4 + j].append("\n" + "");
										}
									}

								}
							}
						}
					}
				}
				break;
			case 2:
				{
					Logger.log("GangNum  i=" + i + " 暗杠 ");

					for (byte k = 0; k < 4; k++) {
						if (gangTiles[i][k] > 0) {

							// Counts the seats flagged 1 in columns 4-7; those seats do not pay.
							// The 暗杠 owner gets (3 - flagged) × 2 × stake: for example, one
							// flagged seat with stake 100 gives 400.
							byte gangerNum = 0;
							for (byte my = 0; my < 4; my++) {
								if (gangTiles[i][my + 4] == 1) {
									gangerNum++;
								}
							}

							String moneyScores = GameUtils.describeWindOrCount((byte) (gangTiles[i][k] % 16),(byte) ((gangTiles[i][k] / 16) % 16))
							      + "暗杠:  "
							      + (3 - gangerNum) * 2 * baseStake + "金币";
							sb[4 + k].append("\n" + moneyScores);
							// 其他
							for (byte j = 0; j < 4; j++) {
								// The owner's line was written above, so nothing is added for it
								// here.
								if (j == k) {

								} else {
									// A flagged seat gets an empty line; every other seat gets a
									// loss line of twice the stake.
									if (gangTiles[i][j + 4] == 1) {
										sb[4 + j].append("\n" + "");
									} else {
										String jj2 = GameUtils.describeWindOrCount((byte) (gangTiles[i][k] % 16),
										      (byte) ((gangTiles[i][k] / 16) % 16))
										      + "暗杠:  -"
										      + (baseStake * 2)
										      + "金币";
										sb[4 + j].append("\n" + jj2);
									}
								}
							}

							// 接杠之后
							if (gangMeta[i][k] > 999) {
								if (gangMeta[i][4] > 0) {
									String zz = GameUtils.describeWindOrCount((byte) (gangTiles[i][k] % 16),
									      (byte) ((gangTiles[i][k] / 16) % 16))
									      + "杠转移:  -"
									      + (3 - gangerNum) * 2 * baseStake
									      + "金币";
									sb[4 + k].append("\n" + zz);
									String zz2 = GameUtils.describeWindOrCount((byte) (gangTiles[i][k] % 16),
									      (byte) ((gangTiles[i][k] / 16) % 16))
									      + "杠转移:  "
									      + (3 - gangerNum)
									      * 2 * baseStake + "金币";
									sb[4 + (gangMeta[i][4] - 1)].append("\n"
									      + zz2);

									for (byte j = 0; j < 4; j++) {
										if (j == k
										      || j == (gangMeta[i][4] - 1)) {
											continue;
										}
										sb[4 + j].append("\n" + "");
									}
								} else {
									short manydouyu = 0;
									for (byte s = 0; s < 3; s++) {
										if (gangMeta[i][s + 5] > 0) {
											manydouyu++;
										}
									}

									// Split transfer of a concealed gang: the owner loses the full
									// gang amount once for each winner slot in use, and each
									// winner gains one full amount.
									String jj = GameUtils.describeWindOrCount((byte) (gangTiles[i][k] % 16),
									      (byte) ((gangTiles[i][k] / 16) % 16))
									      + "杠转移:  -"
									      + (3 - gangerNum) * 2
									      * baseStake * manydouyu + "金币";
									sb[4 + k].append("\n" + jj);

									for (byte s = 0; s < manydouyu; s++) {

										String jj2 = GameUtils.describeWindOrCount((byte) (gangTiles[i][k] % 16),
										      (byte) ((gangTiles[i][k] / 16) % 16))
										      + "杠转移:  "
										      + (3 - gangerNum) * 2 * baseStake
										      + "金币";
										sb[4 + GameUtils.rotationSteps(
										      (byte) gangMeta[i][s + 5], wind)]
										      .append("\n" + jj2);
									}
									for (byte j = 0; j < 4; j++) {
										if (manydouyu > 0) {
											if (j == k
											      || j == GameUtils
											            .rotationSteps(
											                  (byte) gangMeta[i][5],
											                  wind) % 4) {
												continue;
											}
											sb[4 + j]
											      .append("\n" + "");
										}
									}
								}
							}
						}
					}
				}
				break;
			case 3:
				{
					// 巴杠
					Logger.log("GangNum  i=" + i + " 巴杠 ");
					for (byte k = 0; k < 4; k++) {
						if (gangTiles[i][k] > 0) {

							byte gangerNum = 0;
							for (byte my = 0; my < 4; my++) {
								if (gangTiles[i][my + 4] == 1) {
									gangerNum++;
								}
							}

							// A 巴杠 uses a single stake rather than a double one: (3 - flagged) ×
							// baseStake, and each paying seat shows -baseStake.
							String moneyScores = GameUtils.describeWindOrCount((byte) (gangTiles[i][k] % 16),(byte) ((gangTiles[i][k] / 16) % 16))
							      + "开杠:  "
							      + (3 - gangerNum) * baseStake + "金币";
							sb[4 + k].append("\n" + moneyScores);
							// 其他
							for (byte j = 0; j < 4; j++) {
								if (j == k) {

								} else {
									if (gangTiles[i][j + 4] == 1) {
										sb[4 + j].append("\n" + "");
									} else {
										String jj2 = GameUtils.describeWindOrCount((byte) (gangTiles[i][k] % 16),
										      (byte) ((gangTiles[i][k] / 16) % 16))
										      + "开杠:  -"
										      + baseStake + "金币";
										sb[4 + j].append("\n" + jj2);
									}
								}
							}

							// 若被抢杠
							if (robGangFlag > 0) {
								String qgh = GameUtils.describeWindOrCount((byte) (gangTiles[i][k] % 16),
								      (byte) ((gangTiles[i][k] / 16) % 16))
								      + "杠转移:  -" + (3 - gangerNum)
								      * baseStake + "金币";
								sb[4 + k].append("\n" + qgh);
								String qgh2 = GameUtils.describeWindOrCount((byte) (gangTiles[i][k] % 16),
								      (byte) ((gangTiles[i][k] / 16) % 16))
								      + "杠转移:  "
								      + (3 - gangerNum)
								      * baseStake + "金币";
								sb[4 + robGangSeat].append("\n" + qgh2);
							}
							// 接杠之后
							if (gangMeta[i][k] > 999) {
								if (gangMeta[i][4] > 0) {
									String zz = GameUtils.describeWindOrCount((byte) (gangTiles[i][k] % 16),
									      (byte) ((gangTiles[i][k] / 16) % 16))
									      + "杠转移:  -"
									      + (3 - gangerNum)
									      * baseStake + "金币";
									sb[4 + k].append("\n" + zz);
									String zz2 = GameUtils.describeWindOrCount((byte) (gangTiles[i][k] % 16),
									      (byte) ((gangTiles[i][k] / 16) % 16))
									      + "杠转移:  "
									      + (3 - gangerNum)
									      * baseStake + "金币";
									sb[4 + (gangMeta[i][4] - 1)].append("\n"
									      + zz2);

									for (byte j = 0; j < 4; j++) {
										if (j == k
										      || j == (gangMeta[i][4] - 1)) {
											continue;
										}
										sb[4 + j].append("\n" + "");
									}
								} else {
									short manydouyu = 0;
									for (byte s = 0; s < 3; s++) {
										if (gangMeta[i][s + 5] > 0) {
											manydouyu++;
										}
									}

									String jj = GameUtils.describeWindOrCount((byte) (gangTiles[i][k] % 16),
									      (byte) ((gangTiles[i][k] / 16) % 16))
									      + "杠转移:  -"
									      + (3 - gangerNum)
									      * baseStake * manydouyu + "金币";
									sb[4 + k].append("\n" + jj);

									for (byte s = 0; s < manydouyu; s++) {
										String jj2 = GameUtils.describeWindOrCount((byte) (gangTiles[i][k] % 16),
										      (byte) ((gangTiles[i][k] / 16) % 16))
										      + "杠转移:  "
										      + (3 - gangerNum)
										      * baseStake + "金币";
										sb[4 + GameUtils.rotationSteps(
										      (byte) gangMeta[i][s + 5], wind)]
										      .append("\n" + jj2);
									}
									for (byte j = 0; j < 4; j++) {
										if (manydouyu > 0) {
											if (j == k
											      || j == GameUtils
											            .rotationSteps(
											                  (byte) gangMeta[i][5],
											                  wind) % 4) {
												continue;
											}
											sb[4 + j]
											      .append("\n" + "");
										}
									}
								}
							}
						}
					}
				}
				break;
			}
		}
		// 4.get zhanji-query_hu
		byte kk = 0;
		// kk counts the seats marked as having won; the declaration check below runs only when
		// fewer than three have.
		for (byte i = 0; i < 4; i++) {
			short[] chahu = seats[i].flags;
			if (hasHu[i] == 1) {// 胡过的
				kk++;
			}
		}

		// For each seat that has not won, declareResult[0] sets the sign (1 gives +, 0 gives -,
		// any other value gives 0), and declareResult[1] × stake is the amount: for example, {0,
		// 4} with stake 10 shows -40.
		if (kk < 3) {// 胡过的不到三家时查叫
			for (byte i = 0; i < 4; i++) {
				String ss;
				if (hasHu[i] != 1) {
					sb[4 + i].append("\n" + "--------查叫--------");
					int small = 0;
					if (seats[i].declareKind != 0) {
						String dxpx = "下叫牌型："
						      + GameUtils.describeHandType(seats[i].declareKind);

						if (seats[i].declareResult[0] == 1) {
							small = 1;
						} else if (seats[i].declareResult[0] == 0) {
							small = -1;
						}
						ss = dxpx + "\n 赢:  " + (small
						          * seats[i].declareResult[1] * baseStake)
						      + "金币";

					} else {
						String dxpx = " 未下叫";
						if (seats[i].declareResult[0] == 1) {
							small = 1;
						} else if (seats[i].declareResult[0] == 0) {
							small = -1;
						}
						ss = dxpx
						      + "\n 输:  "
						      + (small * seats[i].declareResult[1] * baseStake)
						      + "金币";
					}
				} else {
					ss = "\n" + "\n";
				}
				sb[4 + i].append("\n" + ss);
				sb[4 + i].append("\n---------------------");
			}
		}

		for (byte i = 0; i < 4; i++) {
			// Refund lines are written for seats with flags[0] > 0 or flags[1] == 1, and only for
			// that seat's gangs that were not moved on (meta below 1000).
			if (seats[i].flags[0] > 0 || seats[i].flags[1] == 1) {
				for (byte k = 0; k < gangCount; k++) {// 按照每个杠牌修改
					if (gangTiles[k][i] > 0) {
						if (gangMeta[k][i] < 1000) {
							if (gangKind[k] == 3) {
								// Every seat not flagged in columns 4-7 gets the line, the owner
								// included unless it is flagged itself.
								for (byte j = 0; j < 4; j++) {
									if (gangTiles[k][j + 4] == 1) {
									} else {
										String moneyScores = GameUtils.describeWindOrCount((byte) (gangTiles[k][i] % 16),
										      (byte) ((gangTiles[k][i] / 16) % 16))
										      + "刮风退税";
										sb[4 + j].append("\n"
										      + moneyScores);
									}
								}
							} else if (gangKind[k] == 1) {// 刮风退钱
								String moneyScores = GameUtils.describeWindOrCount((byte) (gangTiles[k][i] % 16),
								      (byte) ((gangTiles[k][i] / 16) % 16))
								      + "刮风退税";
								// A wind-gang refund line goes to both the owner and the seat in
								// gangFrom.
								sb[4 + i].append("\n" + moneyScores);
								sb[4 + gangFrom[k]].append("\n" + moneyScores);
							} else if (gangKind[k] == 2) {// 下雨退钱
								for (byte j = 0; j < 4; j++) {
									if (gangTiles[k][j + 4] == 1) {

									} else {
										String moneyScores = GameUtils
										      .describeWindOrCount(
										            (byte) (gangTiles[k][i] % 16),
											      (byte) ((gangTiles[k][i] / 16) % 16))
										      + "下雨退税";
										sb[4 + j].append("\n"
										      + moneyScores);
									}
								}
							}
						}
					}
				}
			}
		}
		// 5.get zhanji-subtotal
		for (byte i = 0; i < 4; i++) {
			// The subtotal comes from seat data and is not computed from the lines above.
			String xx = "小计:" + seats[i].subtotal + "金币";
			sb[4 + i].append("\n" + xx);
			String fj = "财富加倍    X" + doubleFactor;// 最终倍数;

			sb[4 + i].append("\n" + fj);
			sb[4 + i].append("\n" + "---------------------");
		}
		// 6.get zhanji-zhongfen
		for (byte i = 0; i < 4; i++) {
			// Total is subtotal × doubleFactor: for example, 120 × 2 = 240.
			String zf = "总分:" + seats[i].subtotal * doubleFactor + "金币";
			sb[4 + i].append("\n" + zf);
			sb[4 + i].append("\n");
		}
		// 7.get zhanji-final
		for (byte i = 0; i < 4; i++) {
			// When the low four bits of results[1] equal 1, the final score is shown in 金条 instead
			// of 金币: for example, 17 & 0xf = 1.
			if (1 == (seats[i].results[1] & 0xf)) {
				String hj = "最终分:" + seats[i].finalScore + "金条";
				sb[8 + i].append(hj);
			} else {
				String hj = "最终分:" + seats[i].finalScore + "金币";
				sb[8 + i].append(hj);
			}

		}
		for (byte i = 0; i < 4; i++) {
			Logger.log("zhanji...sb[i]..." + i + "..." + sb[i]);
			Logger.log("zhanji...sb[i+4]." + (i + 4) + ".." + sb[i + 4]);
			Logger.log("zhanji...sb[i+8].." + (i + 8) + ".." + sb[i + 8]);
		}
		return sb;

	}

	/**
	 * For each settlement record, counts the seats with positive and negative slot 1, then sets
	 * huType and huKind for all four seats. Each record is reset to 0/0 first, so the entries stay
	 * consistent on every call.
	 */
	public final void computeHuResults() {
		Logger.log("setHu");
		for (byte k = 0; k < recordCount; k++) {// 每一条算分记录
			Logger.log("setHu-->k=" + k + " suanfenNum=" + recordCount);
			byte loseCount = 0;
			byte winCount = 0;
			for (byte st = 0; st < 4; st++) {
				if (settlement[k][st][1] > 0) {
					winCount++;
				} else if (settlement[k][st][1] < 0) {
					loseCount++;
				}
				// 置默认值
				huType[k][st] = 0;
				huKind[k][st] = 0;
			}
			Logger.log("setHu-->winCount=" + winCount + "  loseCount="
			      + loseCount);
			// Exactly one winner with one loser is a self-draw if the winner's slot 10 is positive
			// and a discard win if not. One winner with several losers is a self-draw. Zero or
			// several winners go to the multi-win branch.
			if (winCount == 1) {// 一个赢家
				if (loseCount == 1) {// 一个人输情况，优先判断自摸，其次为吃炮
					Logger.log("setHu-->一个赢一人输，先判断是否是自摸");
					byte winIndex = -1;
					for (byte st = 0; st < 4; st++) {
						Logger.log("setHu-->st=" + st);
						if (settlement[k][st][10] > 0) {
							if (settlement[k][st][1] > 0) {
								huType[k][st] = 1;
								winIndex = st;
							}
						}
					}
					Logger.log("setHu-->k=" + k + " winIndex=" + winIndex);
					// A self-draw gives every seat type 1 and the winner's hand kind, then moves
					// on to the next record.
					if ((winIndex >= 0) && (settlement[k][winIndex][10] > 0)) {// 自摸
						for (byte st = 0; st < 4; st++) {
							huType[k][st] = 1;
							huKind[k][st] = seats[winIndex].handKind;
						}
						continue;
					} else {// 不是自摸先判断是否是吃炮
						Logger.log("setHu-->一个赢一人输，在判断是否是吃炮");
						byte chipao_winIndex = -1;// 胡的人
						byte chipao_loseIndex = -1;// 放炮的人
						for (byte st = 0; st < 4; st++) {// 判断吃炮情况
							Logger.log("setHu-->st=" + st);
							if (settlement[k][st][1] > 0) {
								huType[k][st] = 2;
								chipao_winIndex = st;
							}
							if (settlement[k][st][1] < 0) {
								huType[k][st] = 3;
								chipao_loseIndex = st;
							}
						}
						// Both indexes are set here, because exactly one seat has a positive value
						// and exactly one a negative value; the discarder gets the winner's hand
						// kind too.
						huKind[k][chipao_winIndex] = seats[chipao_winIndex].handKind;
						huKind[k][chipao_loseIndex] = seats[chipao_winIndex].handKind;
						Logger.log("setHu-->点炮 " + chipao_loseIndex + "点"
						      + chipao_winIndex + "的炮");

						Logger.log("huKind[" + k + "][" + chipao_loseIndex + "]="
						      + huKind[k][chipao_loseIndex] + "  huKind" + "[" + k
						      + "][" + chipao_winIndex + "]="
						      + huKind[k][chipao_winIndex]);
						continue;// 没必要继续判断了。
					}
				} else {
					Logger.log("setHu-->多个人输，表示自摸");
					byte winIndex = -1;
					// With exactly one winner, winIndex ends as that seat, so the loop below can
					// index seats safely.
					for (byte st = 0; st < 4; st++) {
						if (settlement[k][st][1] > 0) {// 找出赢的人
							huType[k][st] = 1;
							winIndex = st;
						}
					}
					// 赋值牌型
					for (byte st = 0; st < 4; st++) {
						huType[k][st] = 1;
						huKind[k][st] = seats[winIndex].handKind;
					}
					Logger.log("setHu-->" + winIndex + "自摸");

				}
			} else {// 赢家不是一个的情况
				// Each winner keeps its own hand kind, and each loser gets type 4 with kind 0.
				// With zero winners, the negative seats still get type 4.
				for (byte st = 0; st < 4; st++) {
					Logger.log("setHu-->多个人赢，表示一炮多响");
					if (settlement[k][st][1] > 0) {
						huType[k][st] = 2;
						huKind[k][st] = seats[st].handKind;
					}
					if (settlement[k][st][1] < 0) {
						huType[k][st] = 4;
						Logger.log("setHu-->" + st + "一炮多响");
					}
				}
			}
		}
		// Logs only the first four records, which is all the arrays hold.
		for (byte k = 0; k < 4; k++) {
			for (byte st = 0; st < 4; st++) {
				Logger.log("setHu-->huType[" + k + "][" + st + "]="
				      + huType[k][st] + "  huKind[" + k + "][" + st + "]="
				      + huKind[k][st]);
			}
		}
	}
	/**
	 * 结算处理
	 * @param table
	 */
	public final void processRoundSettlement(MahjongTable table) {
		// Marks the round history, adds the winners' winds to hasHu, links the last gang to the
		// winners, builds one label and tip per winner, then handles wind and rain gangs. Later
		// steps overwrite earlier tips for the same seat.
		Logger.log("DealMsg17-->come in XianShi_proc");
		String chat = "";
		
		// This runs before winnerWinds adds more hu flags, so the history marks only the seats
		// already flagged when the call starts. roundIndex selects the row and must stay below 4.
		for (short i = 0; i < 4; i++) {
			if (hasHu[i] == 1) {
				// 给成绩单打标记
				roundHistory[roundIndex][i] = 1;
			}
		}
		
		for (short i = 0; i < 3; i++) {
			if (winnerWinds[i] > 0) {
				// winnerWinds holds wind values, not seats. rotationSteps maps each one to a seat
				// index relative to seat 0's wind, and a value of 0 means the slot is unused.
				byte st = GameUtils.rotationSteps(winnerWinds[i],table.seats[0].serverSeat);
				hasHu[st] = 1;

			}
		}

		// The last gang's slots 5-7 receive the winner winds in slot order; buildScoreboard splits
		// a moved gang among them when slot 4 is 0.
		for (short i = 0; i < 3; i++) {
			if (winnerWinds[i] > 0) {
				if (gangCount > 0) {
					gangMeta[gangCount - 1][i + 5] = winnerWinds[i];
				}
				chat += seats[GameUtils.rotationSteps(winnerWinds[i],table.seats[0].serverSeat)].name;
			}
		}

		String scoreText = "";
		String moneyScores = "";
		for (short i = 0; i < 4; i++) {
			if (seats[i].results[1] > 0) {
				// Hand kind read four bits at a time: bits 0-3 the base pattern, 4-7 the 龙 counts,
				// 8-11 the 清 flag, 12-15 海捞 when 4, and 16-19 the gang event. For example, 0x20102
				// gives 抢杠, then 清, then 对, making 抢杠清对, and sets robGangFlag.
				int HP_Kind = seats[i].handKind;
				Logger.log("printZhanJi-->获取胡牌类型 HP_Kind=" + HP_Kind);
				if (((HP_Kind / 256) / 256) % 16 == 4) {
					moneyScores = "杠上炮";
				} else if (((HP_Kind / 256) / 256) % 16 == 2) {
					moneyScores = "抢杠";
					robGangFlag = 1;
				} else if (((HP_Kind / 256) / 256) % 16 == 1) {
					moneyScores = "杠开";
				} else {
					moneyScores = "";
				}

				if ((HP_Kind / 256) % 16 == 1) {
					moneyScores += "清";
					if (HP_Kind % 16 == 1) { // 清+一色
						moneyScores += "一色";
					}
				}
				if (((HP_Kind / 16) % 16) == 8) { // 二条
					moneyScores += "卡二条";
				}
				if (((HP_Kind / 16) % 16) == 4) { // 三龙
					moneyScores += "三龙";
				}
				if (((HP_Kind / 16) % 16) == 2) { // 双龙

					moneyScores += "双龙";
				}
				if (((HP_Kind / 16) % 16) == 1) { // 龙
					moneyScores += "龙";
				}

				if (((HP_Kind % 16 == 4) | (HP_Kind % 16 == 12))
				      && ((((HP_Kind / 16) % 16) > 0) | (((HP_Kind / 256) % 16) > 0))) {
					moneyScores += "七对";
				} else if (((HP_Kind % 16 == 4) | (HP_Kind % 16 == 12))
				      && ((((HP_Kind / 16) % 16) == 0) || (((HP_Kind / 256) % 16) == 0))) {
					moneyScores += "暗七对";
				}

				if ((HP_Kind % 16 == 2) | (HP_Kind % 16 == 10)) { // 碰碰胡

					if (((HP_Kind / 256) % 16) > 0) {
						moneyScores += "对";
					} else
						moneyScores += "大对子";
				}
				// 平胡 is used only when no earlier part has added text to the label.
				if ((HP_Kind % 16 == 1 || HP_Kind % 16 == 9)&& (moneyScores == "")) {
					moneyScores = "平胡";
				}
				if (((HP_Kind / 256 / 16) % 16) == 4) {
					moneyScores += "海捞";
				}

				// A label that is just 清 becomes 清一色.
				if (moneyScores.equals("清")) {
					moneyScores = "清一色";
				}
				Logger.log("胡牌类型： " + moneyScores);

				// settleTips 0-3 hold label text and 4-7 hold amounts. Here every seat's label
				// slot gets the current scoreText, which is still empty for the first winner, or
				// the amount built for a winner earlier in this loop.
				for (byte k = 0; k < 4; k++) {
					if (k != i) {
						if (hasHu[k] == 0) { // 未胡牌的人

							String isscore = seats[k].results[1] * baseStake
							      + "金币";
						}
					}
					table.settleTips[k] = scoreText;
					table.settleTipShown[k] = true;
				}


				// A winner with no wind (results[6]) or rain (results[10]) flag is taken as the
				// seat that robbed a gang.
				if ((seats[i].results[1] > 0)
				      && (seats[i].results[6] == 0)
				      && (seats[i].results[10] == 0)) {
					robGangSeat = i;
					table.settleTips[i] = "抢杠";
				}

				if (seats[i].results[7] > 0) {// 带归的数目
					scoreText = "+" + seats[i].results[1] * baseStake
					      + "金币(带" + seats[i].results[7] + "归)";
				} else {
					scoreText = "+" + seats[i].results[1] * baseStake + "金币";
				}
				table.settleTips[i + 4] = scoreText;
				table.settleTipShown[i] = true;
				table.settleTipTimeMs = System.currentTimeMillis();
			}
		}

		// 处理刮风
		for (short i = 0; i < 4; i++) {

			Logger.log("zhanji[" + i + "].result[6]="
			      + seats[i].results[6]);

			// For each winner z, if the last gang's entry for seat i is 2, it becomes 1000 and
			// slot 4 gets z + 1. Once that is set the test fails, so only the lowest-numbered
			// winner is recorded.
			if (seats[i].results[6] == 1) {// 刮风

				for (byte z = 0; z < 4; z++) {// 赢钱的人
					if (seats[z].results[1] > 0) {

						if (gangCount > 0) {
							if (gangMeta[gangCount - 1][i] == 2) {

								gangMeta[gangCount - 1][4] = (short) (z + 1);
								gangMeta[gangCount - 1][i] = 1000;
								Logger.log("玩家" + i + "杠转移了");
							}
						}

						table.settleTips[z] = moneyScores;

						String zzdgui;
						if (seats[z].results[7] > 0) {// 带归的数目
							zzdgui = "+" + seats[z].results[1]
							      * baseStake + "金币(带"
							      + seats[z].results[7] + "归)";
						} else {
							zzdgui = "+" + seats[z].results[1] * baseStake
							      + "金币";
						}

						table.settleTips[z + 4] = zzdgui;
						table.settleTipShown[z] = true;

					}
				}

				// Seat i's label slot shows its own amount, and seats with a zero amount have
				// their tips hidden.
				String xxdfz = seats[i].results[1] * baseStake + "金币";
				table.settleTips[i] = xxdfz;
				table.settleTipShown[i] = true;
				for (byte l = 0; l < 4; l++) {
					if (seats[l].results[1] == 0) {
						table.settleTipShown[l] = false;
					}
				}
				table.settleTipTimeMs = System.currentTimeMillis();
			}
		}

		// 处理下雨

		for (short i = 0; i < 4; i++) {
			// Seats that have won are hidden, and the others show their amount. The rain seat's
			// label is the last label built in the winner loop above, or empty if there was none.
			if (seats[i].results[10] > 0) { // 下雨

				for (short k = 0; k < 4; k++) {
					if (k != i) {
						if (hasHu[k] == 1) {
							table.settleTipShown[k] = false;
						} else { // 输钱的人
							String xxdfz = seats[k].results[1] * baseStake
							      + "金币";
							table.settleTips[k] = xxdfz;
							table.settleTipShown[k] = true;
						}
					}
				}
				table.settleTips[i] = moneyScores;

				String xydgui;
				if (seats[i].results[7] > 0) {// 带归的数目
					xydgui = "+" + seats[i].results[1] * baseStake
					      + "金币 (带" + seats[i].results[7] + "归)";
				} else {
					xydgui = "+" + seats[i].results[1] * baseStake
					      + "金币";
				}
				table.settleTips[i + 4] = xydgui;
				table.settleTipShown[i] = true;
				table.settleTipTimeMs = System.currentTimeMillis();
			}
		}

		// Moves on to the next row of roundHistory for the next call.
		roundIndex++;
	}

}
