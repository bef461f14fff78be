/*
 * Dialog button handler that closes the dialog, then reports cancellation through the owning
 * task's callback; no download is started.
 */
package com.fendatia.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final UpdateTask owner;

    DismissClickListener(UpdateTask task) {
        owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.callback.onCancel();
    }
}
