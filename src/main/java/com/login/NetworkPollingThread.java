/*
 * Polls the socket every 50 ms while activityAlive is true. When the player's ruleType is 1 and
 * more than 20 s have passed since lastMsgTime, it resets ruleType and reconnects. Whenever more
 * than 271 bytes are readable, it reads one message and hands it to dealMessage.
 */
package com.login;

import com.util.Logger;

// 这个类是网络轮询的线程
final class NetworkPollingThread extends Thread {
    final PhoneMajiongActivity activity;

    NetworkPollingThread(PhoneMajiongActivity a) {
        activity = a;
    }

	public final void run(){
		while (activity.activityAlive) {// activity标识有效
			if (activity.socketClient!=null && activity.socketClient.running) {
				if (activity.player!=null && 1 == activity.player.ruleType) {
					long currentTime = System.currentTimeMillis();
					// 超过20秒没有消息则重新连接
					if (currentTime - activity.lastMsgTime > 20000L) {
						Logger.log("Yes,I found the network wasn't well done!");
						// Clearing ruleType first keeps later 50 ms passes from reconnecting again
						// until something sets it back to 1.
						activity.player.ruleType = 0;
						activity.socketClient.reconnect();
					}
				}
				if (activity.socketClient.hasData() && activity.socketClient.getReadableCount() > 271) {
					byte[] packet = activity.socketClient.readMessage();
					PhoneMajiongActivity.dealMessage(activity, packet);// 消息处理
				}
			}
			try {
				sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
