/*
 * Turns result codes from ModifyActivity's worker threads into feedback on the thread that built
 * the handler. Each code first closes any open progress dialog with cancel, dismiss and
 * clearProgressDialog, then shows its outcome. Codes 3 and 4 report whether the modification
 * succeeded, 1 and 2 whether a nickname was fetched, and 5 and 6 whether the nickname is free,
 * shown on check1Icon. Codes outside 1 to 6 are ignored.
 */
package com.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.fendatia.util.GameUtils;

/**
 * Handles UI messages in ModifyActivity
 */
final class ModifyHandler extends Handler {
    /**
     * Activity whose dialog, text fields and check icon the cases update.
     */
    final ModifyActivity activity;

    ModifyHandler(ModifyActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Success and failure of the modification share the dialog-closing steps and differ
            // only in the toast text.
            case 3: {
                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                    activity.progressDialog.dismiss();
                    activity.clearProgressDialog();
                }
                GameUtils.showToast(activity, "修改成功", Toast.LENGTH_SHORT, false);
                break;
            }
            case 4: {
                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                    activity.progressDialog.dismiss();
                    activity.clearProgressDialog();
                }
                GameUtils.showToast(activity, "修改失败,请重新修改", Toast.LENGTH_SHORT, false);
                break;
            }
            // The nickname is read from fetchedNickname rather than from the message, so the
            // fetching thread must set that field before posting code 1.
            case 1: {
                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                    activity.progressDialog.dismiss();
                    activity.clearProgressDialog();
                }
                GameUtils.showToast(activity, "获取昵称成功", Toast.LENGTH_SHORT, false);
                activity.nicknameEdit.setText(activity.fetchedNickname);
                break;
            }
            case 2: {
                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                    activity.progressDialog.dismiss();
                    activity.clearProgressDialog();
                }
                GameUtils.showToast(activity, "获取昵称失败,请重新获取", Toast.LENGTH_SHORT, false);
                break;
            }
            // Code 5 shows the valid mark for a free nickname. Code 6 also warns that the name is
            // taken and shows the invalid mark. Both decode the icon through the application
            // context's Resources.
            case 5: {
                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                    activity.progressDialog.dismiss();
                    activity.clearProgressDialog();
                }
                activity.check1Icon.setImageBitmap(GameUtils.decodeRawBitmap(activity.getApplicationContext().getResources(), R.drawable.valid));
                activity.check1Icon.setVisibility(View.VISIBLE);
                break;
            }
            case 6: {
                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                    activity.progressDialog.dismiss();
                    activity.clearProgressDialog();
                }
                GameUtils.showToast(activity, "用户昵称已经被人使用了,请换个昵称试试", Toast.LENGTH_SHORT, false);
                activity.check1Icon.setImageBitmap(GameUtils.decodeRawBitmap(activity.getApplicationContext().getResources(), R.drawable.invalid));
                activity.check1Icon.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
