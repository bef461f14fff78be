/*
 * On any dialog button, calls the static PhoneMajiongActivity.openModifyActivity with this
 * activity, ignoring the dialog and button index.
 */
package com.login;

import android.content.DialogInterface;

// 这个是退出的消息对话框监听
final class ExitDialogListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    ExitDialogListener(PhoneMajiongActivity a) {
        this.activity = a;
    }

	public final void onClick(DialogInterface dialog, int which) {
		PhoneMajiongActivity.openModifyActivity(activity);
	}
}
