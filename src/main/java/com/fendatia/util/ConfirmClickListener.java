/*
 * Dialog button handler: tells the owning task's callback a download is starting, closes the
 * dialog, then starts that task's download.
 */
package com.fendatia.util;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final UpdateTask owner;

    ConfirmClickListener(UpdateTask task) {
        owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.callback.onDownloadStart();
        dialog.dismiss();
        owner.startDownload();
    }
}
