package com.login;

import android.os.Message;

import com.fendatia.util.GameUtils;
import com.util.Logger;

import java.io.InputStream;

/**
 * Downloads the announcement text on a background thread and passes it to the activity's handler
 * as message 101.
 */
final class AnnouncementLoader extends Thread {
	private final String url;
	final LoginActivity activity;

	AnnouncementLoader(LoginActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void run() {
		byte retries = 0;
		InputStream stream = GameUtils.getInputStreamByGet(url);
		// Up to seven fetch attempts in all.
		while ((stream == null) && (retries <= 5)) {
			stream = GameUtils.getInputStreamByGet(url);
			++retries;
		}
		Message data;
		Logger.log("进入showGongGao!");
		if (stream == null) {
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Logger.log("暂无公告或网络连接不畅!");
		} else {
			Logger.log("读取公告内容!");
			activity.noticeContent = GameUtils.readStreamAsString(stream);
			if (activity.noticeContent != null) {
				Logger.log("公告内容不为空!");
				String[] regArr = activity.noticeContent.split("###");
				StringBuffer gongGaoSB = new StringBuffer();
				// Entries are separated by "###" and shown one per line. A single entry of "0"
				// means there is no announcement.
				if (regArr.length != 1 || !regArr[0].equals("0")) {
					// 有多条公告 拼接，逐行显示
					Logger.log("进入公告显示部分");
					for (byte i = 0; i < regArr.length; i++) {
						gongGaoSB.append(regArr[i] + "\n");
					}
					data = new Message();
					data.what = 101;
					data.obj = gongGaoSB.toString();
					activity.messageHandler.sendMessage(data);
					return;
				} else if (regArr[0].equals("0")) {
					// 返回空公告, 直接显示暂无公告
					Logger.log("暂无公告1，reg不为空");
					data = new Message();
					data.what = 101;
					data.obj = "暂无公告";
					activity.messageHandler.sendMessage(data);
				}
			} else {
				// 连接失败, 显示暂无公告
				Logger.log("暂无公告2，reg为空");
				data = new Message();
				data.what = 101;
				data.obj = "暂无公告";
				activity.messageHandler.sendMessage(data);
			}
		}
	}
}
