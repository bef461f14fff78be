package com.fendatia.util;

import android.content.DialogInterface;

final class CancelDownloadClickListener implements DialogInterface.OnClickListener {
    final UpdateTask owner;

    CancelDownloadClickListener(UpdateTask task) {
        owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismisses the owner's dialog rather than the one passed in, then marks the download
        // cancelled before reporting a cancel.
        owner.dialog.dismiss();
        UpdateTask.onDownloadCancelled(owner);
        owner.callback.onCancel();
    }
}
