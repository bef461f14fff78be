package com.fendatia.util;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
    final UpdateTask owner;

    RetryClickListener(UpdateTask task) {
        owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismisses the owner's dialog rather than the one passed in, then runs the retry hook
        // before reporting a cancel.
        owner.dialog.dismiss();
        UpdateTask.onRetry(owner);
        owner.callback.onCancel();
    }
}
