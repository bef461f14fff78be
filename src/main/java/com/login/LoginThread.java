/*
 * Runs the login handshake off the UI thread. It creates the socket client with the activity as
 * listener and connects. On failure it posts message 122 with the error text and arg2 = 1. On
 * success it starts the client, waits a second, posts a command-833 login packet, starts the wait
 * timer and stamps lastMsgTime.
 */
package com.login;

import android.os.Message;

import com.fendatia.util.GameConfig;
import com.fendatia.util.GameUtils;
import com.util.Logger;
import com.priledor.ActionMessage;
import com.net.SocketClient;

// 这个是登陆的线程，主要是创建socket，连接服务器
final class LoginThread extends Thread {
    final PhoneMajiongActivity activity;

    LoginThread(PhoneMajiongActivity a) {
        activity = a;
    }

	public final void run() {
                    // lastMessage is replaced with a fresh ActionMessage at the start of each run,
                    // before connecting.
                    activity.lastMessage = new ActionMessage();
                    activity.socketClient = new SocketClient("game-server.example");
                    activity.socketClient.setListener(activity);
                    boolean result = activity.socketClient.connect();
                    if (!result) {
                            Message msg = new Message();
                            msg.obj = "连接服务器失败,请检查网络重新连接!";
                            msg.what = 122;
                            msg.arg2 = 1;
                            PhoneMajiongActivity.handler.sendMessage(msg);
                    } else {
                            if (activity.socketClient != null) {
                                activity.socketClient.start();
                            }
                            try {
                                sleep(1000);
                                String account = activity.username;
                                // Drops the first character of the stored password. An empty
                                // password throws StringIndexOutOfBoundsException here.
                                String pwd = activity.userPassword.substring(1);
                                String deviceKey = activity.deviceKey;
                                Logger.log("SendLoginMsg");
                                ActionMessage actionMessage = new ActionMessage();
                                actionMessage.cmd = 833;
                                actionMessage.targetId = -1;
                                // Takes the shared counter and increments it, then wraps modulo
                                // 65535 before the cast to short. For example, 40000 stays 40000
                                // as an int but becomes -25536 as a short.
                                actionMessage.index = (short) ((GameConfig.sendIndex++) % 65535);
                                // Fields sit at fixed offsets in data: account at 0, password at
                                // 16 and device key at 48. copyBytes' return value is stored back
                                // each time.
                                actionMessage.data = GameUtils.copyBytes(account.toString()
                                                .getBytes(), 0, actionMessage.data, 0, account.getBytes().length);
                                actionMessage.data = GameUtils.copyBytes(pwd.toString()
                                                .getBytes(), 0, actionMessage.data, 16, pwd.length());

                                Logger.log("imei = " + deviceKey);
                                // A null device key just skips this copy, and the login packet is
                                // still sent.
                                if (deviceKey != null) {
                                        actionMessage.data = GameUtils.copyBytes(deviceKey
                                                        .toString().getBytes(), 0, actionMessage.data, 48,
                                                        deviceKey.length());
                                }
                                // Byte 112 is set to 1, and writeIntLe writes 42 at offset 130.
                                actionMessage.data[112] = 1;
                                actionMessage.data = GameUtils.writeIntLe(
                                                actionMessage.data, 130, 42);
                                byte[] buffer = GameUtils.buildPacket(actionMessage);
                                PhoneMajiongActivity.postBytes(activity, buffer);

                                // The wait timer gets duration 30 and state 15 before start().
                                // This runs only when the sleep was not interrupted.
                                activity.waitTimer.duration = 30;
                                activity.waitTimer.state = 15;
                                activity.waitTimer.start();
                            } catch (InterruptedException e) {
                                    e.printStackTrace();
                            }
                            // NetworkPollingThread compares against this value for its 20-second
                            // silence check.
                            activity.lastMsgTime = System.currentTimeMillis();
			}
	}
}
