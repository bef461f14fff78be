package com.login;

import android.content.DialogInterface;

final class EmptyDialogListenerAlt implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    EmptyDialogListenerAlt(PhoneMajiongActivity a) {
        this.activity = a;
    }

	public final void onClick(DialogInterface dialog, int which) {
	}
}
