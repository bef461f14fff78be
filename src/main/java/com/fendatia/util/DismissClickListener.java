package com.fendatia.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final UpdateTask owner;

    DismissClickListener(UpdateTask uia) {
        owner = uia;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // Closes the prompt, then reports the cancellation to the callback.
        dialog.dismiss();
        owner.callback.onCancel();
    }
}
