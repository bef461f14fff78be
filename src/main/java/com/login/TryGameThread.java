/*
 * Creates a trial account on a worker thread and, on success, starts the game activity logged in
 * with it. It signs a request with the game and channel ids plus a timestamp, posts it with
 * retries, and decrypts the returned name and password. Those go to PhoneMajiongActivity through
 * an intent. tryGameStarting stays true during the request and is reset on both the success and
 * the failure paths. Failures close the progress dialog and post code 5 so LoginHandler shows the
 * failure toast.
 */
package com.login;

import android.content.Intent;

import com.aldenia.crypto.Rc4Decoder;
import com.umeng.analytics.MobclickAgent;
import com.fendatia.util.Digest;
import com.fendatia.util.GameConfig;
import com.fendatia.util.GameUtils;
import com.util.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Thread to handle free trial game registration
 */
final class TryGameThread extends Thread {
    final LoginActivity activity;

    TryGameThread(LoginActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public final void run() {
        this.activity.tryGameStarting = true;
        Map<String, String> params = new HashMap<String, String>();
        String userName = null;
        String userPassword = null;
        params.put("game", GameConfig.gameName);
        // new StringBuilder(...).toString() yields the same text as String.valueOf alone.
        params.put("spid", new StringBuilder(String.valueOf(GameConfig.spId)).toString());
        params.put("actid", new StringBuilder(String.valueOf(GameConfig.actId)).toString());


        // Whole seconds since the epoch, so 1234567 ms gives 1234. The same value goes into num
        // and into the signed string, so the server can recompute the signature.
        long num = System.currentTimeMillis() / 1000;
        params.put("num", new StringBuilder(String.valueOf(num)).toString());
        params.put("ver", "1");
        // The signature input joins game name, spId, actId, num and a salt in that order with no
        // separators.
        String mstr = Digest.digest(GameConfig.gameName + GameConfig.spId + GameConfig.actId + num + "<TRY_REGISTER_SALT>");

        params.put("mstr", mstr);

        InputStream responseStream = GameUtils.postForm("http://func.game-portal.example:81/reg/senduser_new.php", params, "UTF-8");
        // retryCount++ <= 5 passes for the values 0 through 5. Up to six more posts therefore
        // follow the first, seven in all, with no delay between them.
        byte retryCount = 0;
        // Retry while no response arrives; after the retries are used up the failure message is shown.
        while (responseStream == null && (retryCount++ <= 5)) {
            responseStream = GameUtils.postForm("http://func.game-portal.example:81/reg/senduser_new.php", params, "UTF-8");
        }
        // After a 1 s pause the progress dialog is closed, the starting flag cleared and code 5
        // posted.
        if (responseStream == null) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {

                e1.printStackTrace();
            }
            if (activity.progressDialog != null) {
                activity.progressDialog.cancel();
                activity.progressDialog.dismiss();//隐藏对话框
                activity.progressDialog = null;
            }
            Logger.log("游戏试玩注册失败");
            activity.tryGameStarting = false;
            activity.messageHandler.sendEmptyMessage(5);
        } else {
            String response = GameUtils.readStreamAsString(responseStream);
            Logger.log("try--regstr = " + response);
            // An empty reply is treated as state '0', so it takes the failure branch instead of
            // throwing.
            char tryGameState = response.length() > 0 ? response.charAt(0) : '0';
            Logger.log("try--regstate = " + tryGameState);
            if (tryGameState == '1') {
                // '|' is a regex metacharacter, so it is wrapped in a character class. Fields 1
                // and 2 carry the encrypted user id and password.
                String responseFields[] = response.split("[|]");
                String encodedUserId = responseFields[1];
                String encodedPassword = responseFields[2];
                try {
                    // A decryption failure is only printed, which leaves that value null for the
                    // steps below.
                    userName = Rc4Decoder.decrypt(encodedUserId, Rc4Decoder.defaultKey);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                try {
                    userPassword = Rc4Decoder.decrypt(encodedPassword, Rc4Decoder.defaultKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("解密后--userid = " + userName);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                // The trial flag and credentials are stored on the activity as well as being put
                // in the intent.
                activity.tryGameReady = true;

                activity.tryUsername = userName;
                activity.tryPassword = userPassword;
                Intent startMahjongIntent = new Intent();
                startMahjongIntent.setClass(activity, PhoneMajiongActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP makes an existing PhoneMajiongActivity in the task come
                // forward, with the activities above it closed, instead of stacking another copy.
                startMahjongIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startMahjongIntent.putExtra("username", userName);
                // tryaccount is put as the char '1', not a String, so it has to be read with
                // getCharExtra.
                startMahjongIntent.putExtra("tryaccount", '1');
                startMahjongIntent.putExtra("try", true);
                startMahjongIntent.putExtra("rember", true);
                // userpwd is the character 1 followed by the digest of the digest of the password.
                // The plain password is not placed in the intent.
                startMahjongIntent.putExtra("userpwd", new StringBuilder(String.valueOf('1')).append(Digest.digest(Digest.digest(userPassword))).toString());

                // TrialAccountNotifier receives the new name and password before the game starts.
                TrialAccountNotifier.sendTrialAccountSms(activity, userName, userPassword);

                // Records a trygame event through Umeng analytics.
                MobclickAgent.onEvent(activity, "trygame");
                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                    activity.progressDialog.dismiss();//隐藏对话框
                    activity.progressDialog = null;
                }
                // The starting flag is cleared and the dialog closed before the game activity is
                // started.
                activity.tryGameStarting = false;
                activity.startActivity(startMahjongIntent);
            } else {
                // Any state other than '1' gets the same handling as a missing response: a 1 s
                // pause, the dialog closed, the flag cleared and code 5 posted.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {

                    e1.printStackTrace();
                }
                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                    activity.progressDialog.dismiss();//隐藏对话框
                    activity.progressDialog = null;
                }
                Logger.log("游戏试玩注册失败");
                activity.tryGameStarting = false;
                activity.messageHandler.sendEmptyMessage(5);
            }

        }
    }
}
