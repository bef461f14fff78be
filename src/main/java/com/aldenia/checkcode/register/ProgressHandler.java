/*
 * Carries out ProgressManager's dialog changes on this handler's thread. Message 1 closes any open
 * dialog and shows a new one with owner.message that touches outside do not cancel. Message 2 only
 * closes the current dialog, and an exception from either is printed and dropped.
 */
package com.aldenia.checkcode.register;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler{
    private final ProgressManager owner;

    ProgressHandler(ProgressManager owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {

            switch (msg.what) {
                case 1:
                    owner.dismissDialog();
                    // Uses owner.activity as it is when the message is handled, which may differ
                    // from the activity at the time showProgress was called.
                    owner.progressDialog = new ProgressDialog(owner.activity);
                    owner.progressDialog.setMessage(owner.message);
                    owner.progressDialog.setCanceledOnTouchOutside(false);
                    owner.progressDialog.show();
                    break;
                case 2:
                    owner.dismissDialog();
                    break;
            }
        } catch (Exception e) {
            System.out.println("ProgressShow err "+e.toString());
        }
    }
}
