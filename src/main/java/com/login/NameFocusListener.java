/*
 * Validates the registration username whenever its field loses focus. A blank value, or one under
 * six characters after trimming, is rejected locally with an invalid mark and usernameAccepted
 * false; any other value goes to a NameCheckThread for the server check.
 */
package com.login;

import android.view.View;
import android.widget.Toast;

import com.fendatia.util.GameUtils;
import com.util.Logger;

/**
 * Handles username focus events during registration
 */
final class NameFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    NameFocusListener(LoginActivity act) {
        this.activity = act;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The view's own hasFocus is tested, so only losing focus triggers a check, once per blur.
        if (!v.hasFocus()) {
            String name = activity.registerUsernameEdit.getText().toString();
            Logger.log("name = " + name + "name.length = " + name.length());
            if (name.trim().compareTo("") == 0) {
                activity.usernameAccepted = false;
                GameUtils.showToast(activity, "用户名不能为空", Toast.LENGTH_SHORT, false);
                activity.checkIcon1.setImageBitmap(GameUtils.decodeRawBitmap(activity.getResources(), R.drawable.invalid));
                activity.checkIcon1.setVisibility(View.VISIBLE);

            } else if (name.trim().length() < 6) {
                GameUtils.showToast(activity, "用户名不能少于6个字符", Toast.LENGTH_SHORT, false);
                activity.usernameAccepted = false;
                activity.checkIcon1.setImageBitmap(GameUtils.decodeRawBitmap(activity.getResources(), R.drawable.invalid));
                activity.checkIcon1.setVisibility(View.VISIBLE);
            } else {
                // The untrimmed text is passed because the thread trims it itself.
                // usernameAccepted keeps its old value until the thread replies.
                NameCheckThread reg_name_thread = new NameCheckThread(this, name);
                reg_name_thread.start();
            }

        }
    }
}
