/*
 * Requests a suggested nickname from the server on a worker thread. It stores the result in
 * fetchedNickname and then posts 200 to LoginActivity's handler, or posts 201 when no nickname
 * came back.
 */
package com.login;

import com.fendatia.util.Digest;
import com.fendatia.util.GameUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a suggested nickname from the server
 */
final class NicknameFetchThread extends Thread {
    final LoginActivity activity;

    NicknameFetchThread(LoginActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public final void run() {

        final String nicknameUrl = "http://m.game-portal.example/reg/mobile_modify_recv_android.php";
        final String secretKey = "<NICKNAME_SECRET>";
        final String componentType = "2";
        // The signature input is 2222, then the type, then the secret key, joined in that order
        // and passed through Digest. The user fields below all carry the value 2.
        String mstr = "2222";
        mstr += componentType + secretKey;
        final String encodedKey = Digest.digest(mstr);

        Map<String, String> params = new HashMap<String, String>();
        params.put("uname", "2");
        params.put("username", "2");
        params.put("pwd", "2");
        params.put("newdata", "2");
        params.put("newdata2", "2");
        params.put("newdata3", "2");
        params.put("type", componentType);
        params.put("mstr", encodedKey);
        InputStream responseStream = GameUtils.postForm(nicknameUrl, params, "UTF-8");
        if (responseStream != null) {
            String response = GameUtils.readStreamAsString(responseStream);


            // Success requires a non-empty reply starting with '3'. The first two characters are
            // dropped, so a reply such as 3,Nick yields Nick. The field is written before 200 is
            // sent because the handler reads it.
            if (response.length() > 0 && '3' == response.charAt(0)) {
                activity.fetchedNickname = response.substring(2);
                activity.messageHandler.sendEmptyMessage(200);
            } else {
                activity.messageHandler.sendEmptyMessage(201);
            }
        } else {
            activity.messageHandler.sendEmptyMessage(201);
        }
    }
}
