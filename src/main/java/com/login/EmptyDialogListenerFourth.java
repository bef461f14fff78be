package com.login;

import android.content.DialogInterface;

final class EmptyDialogListenerFourth implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    EmptyDialogListenerFourth(PhoneMajiongActivity a) {
        this.activity = a;
    }

	public final void onClick(DialogInterface dialog, int which) {
	}
}
