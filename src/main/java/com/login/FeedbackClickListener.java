/*
 * Once listLoaded is true, opens FeedbackActivity with the username as the "name" extra.
 * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance and finishes the activities above it instead
 * of stacking another copy.
 */
package com.login;

import android.content.Intent;
import android.view.View;

// 这个类是反馈按钮的点击监听
final class FeedbackClickListener implements View.OnClickListener {
    final PhoneMajiongActivity activity;

    FeedbackClickListener(PhoneMajiongActivity a) {
        activity = a;
    }

	public final void onClick(View v) {
		if (activity.listLoaded) {
			Intent intent = new Intent();
			intent.putExtra("name", activity.username);
			intent.setClass(activity.getApplicationContext(),
					FeedbackActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	}
}
