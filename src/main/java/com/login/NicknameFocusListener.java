/*
 * Checks the registration nickname whenever its field loses focus. A blank value, or one under six
 * bytes, is rejected locally with an invalid mark and nicknameAccepted false; otherwise a
 * NicknameCheckThread asks the server.
 */
package com.login;

import android.view.View;
import android.widget.Toast;

import com.fendatia.util.GameUtils;

/**
 * Handles nickname focus events during registration
 */
final class NicknameFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    NicknameFocusListener(LoginActivity act) {
        this.activity = act;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // getBytes with a charset name can throw UnsupportedEncodingException, hence the try. Any
        // exception ends the check with nothing shown.
        try {
            if (!v.hasFocus()) {
                String nickname = activity.registerNicknameEdit.getText().toString().trim();
                if (nickname.compareTo("") == 0) {
                    activity.nicknameAccepted = false;
                    GameUtils.showToast(activity, "用户昵称不能为空", Toast.LENGTH_SHORT, false);
                    activity.checkIcon2.setImageBitmap(GameUtils.decodeRawBitmap(activity.getResources(), R.drawable.invalid));
                    activity.checkIcon2.setVisibility(View.VISIBLE);

                } else if (nickname.getBytes("gb2312").length < 6) {
                    GameUtils.showToast(activity, "用户昵称不能少于6位", Toast.LENGTH_SHORT, false);
                    activity.nicknameAccepted = false;
                    activity.checkIcon2.setImageBitmap(GameUtils.decodeRawBitmap(activity.getResources(), R.drawable.invalid));
                    activity.checkIcon2.setVisibility(View.VISIBLE);
                } else {
                    NicknameCheckThread reg_nickname_thread = new NicknameCheckThread(this, nickname);
                    reg_nickname_thread.start();
                }

            }
        } catch (Exception e) {

        }
    }
}
