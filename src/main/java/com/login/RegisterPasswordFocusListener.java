/*
 * Marks the registration password as valid or too simple when its field loses focus, using local
 * rules only and no server call.
 */
package com.login;

import android.view.View;
import android.widget.Toast;

import com.fendatia.util.GameUtils;

/**
 * Handles password focus events during registration
 */
final class RegisterPasswordFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    RegisterPasswordFocusListener(LoginActivity act) {
        this.activity = act;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!v.hasFocus()) {
            String pwd = activity.registerPasswordEdit.getText().toString();
            // An empty password changes nothing. Six or more characters after trimming shows the
            // valid mark and fewer shows the invalid one; for example 12345 is rejected. No
            // acceptance flag is touched here.
            if (pwd.trim().compareTo("") != 0) {
                if (pwd.trim().length() < 6) { //太过简单
                    GameUtils.showToast(activity, "用户密码太过简单", Toast.LENGTH_SHORT, false);
                    activity.checkIcon3.setImageBitmap(GameUtils.decodeRawBitmap(activity.getResources(), R.drawable.invalid));
                    activity.checkIcon3.setVisibility(View.VISIBLE);
                } else {
                    activity.checkIcon3.setImageBitmap(GameUtils.decodeRawBitmap(activity.getResources(), R.drawable.valid));
                    activity.checkIcon3.setVisibility(View.VISIBLE);
                }
            }

        }
    }


}
