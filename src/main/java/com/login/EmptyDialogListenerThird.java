package com.login;

import android.content.DialogInterface;

final class EmptyDialogListenerThird implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    EmptyDialogListenerThird(PhoneMajiongActivity a) {
        this.activity = a;
    }

	public final void onClick(DialogInterface dialog, int which) {
	}
}
