package com.login;

import android.content.DialogInterface;

final class EmptyDialogListenerSecond implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    EmptyDialogListenerSecond(PhoneMajiongActivity a) {
        this.activity = a;
    }

	public final void onClick(DialogInterface dialog, int which) {
	}
}
