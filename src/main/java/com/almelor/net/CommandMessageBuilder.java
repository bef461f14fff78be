/*
 * Builds outgoing ActionMessage packets for leaving, chat and setup, which GameUtils.buildPacket
 * then serialises. Each builder draws its sequence number from the shared GameConfig.sendIndex
 * counter.
 */
package com.almelor.net;

import com.priledor.ActionMessage;
import com.fendatia.util.GameConfig;
import com.fendatia.util.GameUtils;
import com.util.Logger;

import java.io.UnsupportedEncodingException;

public final class CommandMessageBuilder {

	public static byte[] buildLeaveRequest(byte seat) {
		ActionMessage msg = new ActionMessage();
		msg.cmd = 16;
		msg.targetId = -1;
		msg.seat = seat;
		// The index takes the counter value from before the increment, wrapped modulo 65535. The
		// short cast turns results above 32767 negative, so 40000 becomes -25536.
		msg.index = (short) (GameConfig.sendIndex++ % 65535);
		return GameUtils.buildPacket(msg);
	}

	public static byte[] buildChatMessage(byte seat, String text, int valueB) {
		ActionMessage msg = new ActionMessage();
		msg.cmd = 19;
		msg.targetId = -1;
		msg.seat = seat;
		msg.valueA = (1 << 16);
		msg.valueB = valueB;
		msg.index = (short) (GameConfig.sendIndex++ % 65536);
		try {
			GameUtils.copyBytes(text.getBytes("GB2312"), 0, msg.data, 0,
					GameUtils.displayWidth(text));
		} catch (UnsupportedEncodingException e) {
			// If GB2312 is unavailable, the stack trace is printed and the packet is still built,
			// with data left unfilled.
			e.printStackTrace();
		}
		Logger.log("发送聊天消息 index=" + msg.index + " cmd=" + msg.cmd + " seat=" + msg.seat
				+ " valueA=" + msg.valueA + " valueB=" + msg.valueB);
		return GameUtils.buildPacket(msg);
	}

	public static byte[] buildSetupRequest(int valueA) {
		ActionMessage msg = new ActionMessage();
		msg.cmd = 834;
		msg.targetId = -1;
		msg.valueA = valueA;
		msg.index = (short) (GameConfig.sendIndex++ % 65535);			
		return GameUtils.buildPacket(msg);
	}
}
