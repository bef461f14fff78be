/*
 * Requests the room list until roomInfoReceived is set. Each run sends command 836 with action 42
 * and a fresh sequence index, then reschedules itself 2000 ms later on the shared handler. The
 * chain stops once the flag is true or the handler is null.
 */
package com.login;

import com.fendatia.util.GameConfig;
import com.fendatia.util.GameUtils;
import com.util.Logger;
import com.priledor.ActionMessage;

// 这个类是房间请求任务，未收到房间信息时每2秒重发一次
final class RoomListRequestTask implements Runnable{
    final PhoneMajiongActivity activity;

    RoomListRequestTask(PhoneMajiongActivity a) {
        activity = a;
    }

	public final void run(){
		if(!activity.roomInfoReceived){
			Logger.log("发送请求房间列表!");
			ActionMessage actionMessage = new ActionMessage();
			actionMessage.cmd = 836;
			actionMessage.targetId = -1;
			actionMessage.action = 42;
			actionMessage.index = (short)((GameConfig.sendIndex++)%65535);
			byte[] buffer = GameUtils.buildPacket(actionMessage);
			PhoneMajiongActivity.postBytes(activity, buffer);
			if(PhoneMajiongActivity.handler!=null){
				PhoneMajiongActivity.handler.postDelayed(this, 2000);
			}
		}
	}
}
