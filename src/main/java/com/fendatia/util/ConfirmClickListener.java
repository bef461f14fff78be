package com.fendatia.util;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final UpdateTask owner;

    ConfirmClickListener(UpdateTask uia) {
        owner = uia;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // Notifies the callback before the dialog closes and the download starts.
        owner.callback.onStart2();
        dialog.dismiss();
        owner.startDownload();
    }
}
