/*
 * Builds outgoing ActionMessage packets for ready, option, card-play, pass and win messages,
 * drawing indexes from the shared GameConfig.sendIndex counter. Cards travel in the low 12 bits of
 * a field, with a flag bit set above them.
 */
package com.almelor.net;

import com.priledor.ActionMessage;
import com.fendatia.util.GameConfig;
import com.fendatia.util.GameUtils;
import com.util.Logger;

public final class OptionMessageBuilder {
	public static byte[] buildReadyMessage(byte seat) {
		ActionMessage msg = new ActionMessage();
		msg.cmd = 16;
		msg.targetId = -1;
		msg.seat = seat;
		// This has the same command and fields as a leave request, except that valueB is 1.
		msg.valueB = 1;
		msg.index = (short) (GameConfig.sendIndex++ % 65535);
		Logger.log("send.index = " + msg.index);
		return GameUtils.buildPacket(msg);
	}

	public static byte[] buildOptionMessage(byte seat, byte action,
			short card) {
		ActionMessage msg = new ActionMessage();
		// Because & binds before |, the low 12 bits of card are kept and bit 13 (0x2000) is set,
		// so card 0x0123 gives 0x2123.
		short cardWithFlag = (short) (card & 0x0FFF | 0x2000);
		msg.cmd = 7;
		msg.targetId = -1;
		msg.seat = seat;
		if (action == 0) {
			msg.valueA = 0;
			msg.valueB = 0;
			msg.data[0] = 1;
		} else {
			// valueA packs the action above the card: action 2 with card 0x0123 gives 0x00022123,
			// and valueB repeats 0x2123 in both halves.
			msg.valueA = (action << 16);
			msg.valueA |= cardWithFlag;
			msg.valueB = cardWithFlag | (cardWithFlag << 16);
		}
		msg.index = (short) (GameConfig.sendIndex++ % 65535);
		Logger.log("send.index = " + msg.index);
		Logger.log("SendOptMsg7: type = " + action + " mj = " + card + "  seat = "
				+ seat + " valueA = " + msg.valueA + " valueB = " + msg.valueB);
		return GameUtils.buildPacket(msg);
	}

	public static byte[] buildPlayCardMessage(byte seat, short card) {
		ActionMessage msg = new ActionMessage();
		msg.cmd = 2;
		msg.targetId = -1;
		msg.seat = seat;
		// The card is marked with 0x4000 instead of the 0x2000 used for options, so card 0x0123
		// gives 0x4123.
		msg.valueB = card & 0x0FFF | 0x4000;
		msg.index = (short) (GameConfig.sendIndex++ % 65535);
		Logger.log("send.index = " + msg.index);
		Logger.log("发送出牌指令:牌值为 " + msg.valueB + " mj = " + card + "  座位号为:"
				+ seat);
		return GameUtils.buildPacket(msg);
	}

	public static byte[] buildPassOption(byte seat) {
		ActionMessage msg = new ActionMessage();
		msg.cmd = 7;
		msg.targetId = -1;
		msg.seat = seat;
		msg.valueA = 65536;
		msg.index = (short) (GameConfig.sendIndex++ % 65535);
		Logger.log("send.index = " + msg.index);
		return GameUtils.buildPacket(msg);
	}

	public static byte[] buildHuOption(byte seat) {
		ActionMessage msg = new ActionMessage();
		msg.cmd = 7;
		msg.targetId = -1;
		msg.seat = seat;
		// 8388608 is 1 << 23, which puts 0x80 in the action half of valueA with no card bits.
		msg.valueA = 8388608;
		msg.index = (short) (GameConfig.sendIndex++ % 65535);
		Logger.log("send.index = " + msg.index);
		return GameUtils.buildPacket(msg);
	}
}
