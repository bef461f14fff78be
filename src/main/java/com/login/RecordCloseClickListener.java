/*
 * On click, posts message 202 with arg1 = 3 to the activity's static handler, and the clicked view
 * is ignored.
 */
package com.login;

import android.os.Message;
import android.view.View;

// 这个类是战绩窗口关闭按钮的点击监听
final class RecordCloseClickListener implements View.OnClickListener {
    final PhoneMajiongActivity activity;

    RecordCloseClickListener(PhoneMajiongActivity a) {
        activity = a;
    }

	public final void onClick(View v){
		Message msg=new Message();
		msg.what=202;
		msg.arg1=3;
		PhoneMajiongActivity.handler.sendMessage(msg);
	}
}
