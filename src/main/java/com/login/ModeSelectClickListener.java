package com.login;

import android.os.Message;
import android.view.View;

// 这个类是模式选择的按钮点击监听
final class ModeSelectClickListener implements View.OnClickListener {
    final PhoneMajiongActivity activity;

    ModeSelectClickListener(PhoneMajiongActivity a) {
        activity = a;
    }

	public final void onClick(View v){
		Message msg=new Message();
		msg.what=202;
		msg.arg1=3;
		PhoneMajiongActivity.handler.sendMessage(msg);
	}
}
