package com.login;

import android.content.DialogInterface;

/**
 * Dialog button that closes the login activity.
 */
final class ExitClickListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    ExitClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
