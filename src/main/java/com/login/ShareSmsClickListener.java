/*
 * Each click starts an ACTION_VIEW intent of type vnd.android-dir/mms-sms, and its sms_body extra
 * carries a fixed promotional message for an SMS app to compose.
 */
package com.login;

import android.content.Intent;
import android.view.View;

// 分享活动监听
final class ShareSmsClickListener implements View.OnClickListener{
    final PhoneMajiongActivity activity;

    ShareSmsClickListener(PhoneMajiongActivity a) {
        activity = a;
    }

	public final void onClick(View v){
		Intent smsIntent = new Intent();
		 smsIntent.setAction(Intent.ACTION_VIEW);
		 smsIntent.setType("vnd.android-dir/mms-sms");
		 smsIntent.putExtra("sms_body", "我在玩免费的《好运棋牌内江麻将》，正宗的内江麻将本土实战打法, 3D立体仿真麻将界面，报叫查叫，财富加倍激情不断！http://download.example/down/almelor.apk");
		 activity.startActivity(smsIntent);
	}
}
