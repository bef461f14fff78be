/*
 * Dismisses the activity's promotion popup on click, and skips the call when the popup has not
 * been created yet.
 */
package com.login;

import android.view.View;

// 这个类是消除推广窗口的点击监听
final class DismissPopupListener implements View.OnClickListener{
    final PhoneMajiongActivity activity;

    DismissPopupListener(PhoneMajiongActivity a) {
        this.activity = a;
    }

	public final void onClick(View v) {
		if (activity.extendPopup != null) {
			activity.extendPopup.dismiss();// 让推广窗口消失
		}
	}
}
