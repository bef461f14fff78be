/*
 * A shared singleton that lets any thread show or hide a single progress dialog by posting message
 * 1 or 2 to a ProgressHandler. The handler does the dialog work, reading activity, message and
 * progressDialog from this object.
 */
package com.aldenia.checkcode.register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

public final class ProgressManager {

    /**
     * Created along with the first instance, so it posts to the looper of the thread that first
     * calls getInstance.
     */
    private Handler handler = new ProgressHandler(this);
    private static ProgressManager instance = null;
    Activity activity;
    String message;
    ProgressDialog progressDialog;

    public static synchronized ProgressManager getInstance(Activity activity) {
        if (instance != null) {
            instance.activity = activity;
            return instance;
        } else {
            instance = new ProgressManager();
            instance.activity = activity;
            return instance;
        }
    }

    final void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public final void hideProgress() {
        handler.sendEmptyMessage(2);
    }

    public final void showProgress(String message) {
        // message is set before posting so the handler shows the new text; this dismissal runs on
        // the calling thread, not the handler's.
        dismissDialog();
        this.message = message;
        handler.sendEmptyMessage(1);
    }
}
