/*
 * Checks on a worker thread whether a nickname is free. It reports to LoginActivity's handler with
 * code 10 and stores the answer in nicknameAccepted for the registration confirm.
 */
package com.login;

import android.os.Message;

import com.fendatia.util.GameUtils;
import com.util.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks nickname availability on background thread
 */
final class NicknameCheckThread extends Thread {
    final NicknameFocusListener listener;
    private final String nickname;

    NicknameCheckThread(NicknameFocusListener l, String nickname) {
        super();
        this.listener = l;
        this.nickname = nickname;
    }

    @Override
    public final void run() {
        final String checkUrl = "http://m.game-portal.example/reg/mobile_checkuser.php";
        Message msg = new Message();
        msg.what = 10;
        Map<String, String> params = new HashMap<String, String>();
        // The nickname is sent under the uname key without trimming, because NicknameFocusListener
        // trims it first. Type 2 selects the nickname check.
        params.put("uname", this.nickname);
        params.put("type", "2");
        InputStream responseStream = GameUtils.postForm(checkUrl, params, "UTF-8");
        try {
            String response = GameUtils.readStreamAsString(responseStream);
            // A leading '1' means free and anything else means taken. Any exception, including
            // charAt on an empty reply, leaves arg1 at 0 and nicknameAccepted false.
            if ('1' == response.charAt(0)) {
                msg.arg1 = 1;
                listener.activity.nicknameAccepted = true;
            } else {
                msg.arg1 = 2;
                listener.activity.nicknameAccepted = false;
            }
        } catch (Exception e) {
            Logger.log("err in checkname type = 2 " + e.toString());
            listener.activity.nicknameAccepted = false;
        }
        listener.activity.messageHandler.sendMessage(msg);
    }
}
