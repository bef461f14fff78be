/*
 * Runs one registration request off the UI thread. It encrypts the user id, name and password with
 * a fixed key, posts them with tel, code and the game fields, and retries while no stream comes
 * back. The first character of the reply picks the outcome. Each outcome notifies owner.listener
 * and queues a toast on owner.messageHandler; failures hide the progress dialog, and success
 * instead sends 2 to owner.handler.
 */
package com.aldenia.checkcode.register;

import android.os.Message;

import com.aldenia.checkcode.codec.DesEncryptor;
import com.util.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

final class RegisterThread extends Thread{
    private final CheckCodeManager owner;
    private final String code;
    private final String tel;

    RegisterThread(CheckCodeManager owner, String code, String tel) {
        this.owner = owner;
        this.code = code;
        this.tel = tel;
    }

    @Override
    public final void run(){
        // Only id, name and password are encrypted; tel, code, game, spid and actid are sent as
        // given.
        String id = DesEncryptor.encrypt(owner.userId,
                "changeme");
        String name = DesEncryptor.encrypt(owner.userName,
                "changeme");
        String pwd = DesEncryptor.encrypt(owner.userPwd, "changeme");

        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", id);
        params.put("username", name);
        params.put("userpwd", pwd);
        params.put("tel", tel);
        params.put("code", code);
        params.put("game", owner.game);
        params.put("spid", owner.spId);
        params.put("actid", owner.actId);

        InputStream inputStream = HttpHelper.getInstance()
                .postForStream(
                        "http://func.service.example:81/reg/mobile_zmreg.php",
                        params, "UTF-8");

        // up to six retries; still no stream is a failure
        byte errTimes = 0;
        // Counting the first post, at most seven are made: errTimes reaches 7 on the seventh null
        // and the loop breaks.
        while (inputStream == null) {
            errTimes++;
            if (errTimes > 6) {
                break;
            }

            inputStream = HttpHelper.getInstance()
                    .postForStream(
                            "http://func.service.example:81/reg/mobile_zmreg.php",
                            params, "UTF-8");

        }

        // Every attempt returned null, so the thread reports failure without reading any reply.
        if (inputStream == null) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = "注册失败,请重试";
            owner.listener.onRegisterFailed();

            owner.messageHandler.sendMessage(msg);

            ProgressManager.getInstance(owner.activity).hideProgress();

        } else {
            String responseData = HttpHelper.getInstance().readToString(inputStream);
            Logger.log(" 在注册的时候regstr  ==" + responseData);

            System.out.println(responseData);

            Logger.log(" 在注册的时候regstr  ==222222" + responseData);

            // An empty reply maps to '0', which falls through to the general failure branch.
            char status = responseData.length() > 0 ? responseData.charAt(0) : '0';

            Logger.log(" 在注册的时候regstr  ==333333" + responseData);

            Message msg = new Message();
            msg.what = 3;
            if ('1' == status) {
                // The reply is split on '|' and its second field becomes the toast. For example,
                // "1|Welcome|x" shows "Welcome", and a reply with no '|' shows an empty toast.
                String[] userinfo = responseData.split("[|]");
                msg.obj = userinfo.length > 1 ? userinfo[1] : "";
                owner.messageHandler.sendMessage(msg);

                // Passes the plain id and password held in owner, not the encrypted values that
                // were posted.
                owner.listener.saveCredentials(owner.userId, owner.userPwd);

                // This branch does not hide the progress dialog; only the handler passed to
                // submitRegistration is told about success.
                owner.handler.sendEmptyMessage(2);

            } else if ('2' == status) {
                msg.obj = "用户信息不合法";
                owner.listener.onRegisterFailed();

                owner.messageHandler.sendMessage(msg);
                ProgressManager.getInstance(owner.activity).hideProgress();
            } else if ('3' == status) {
                msg.obj = "验证码填写不正确";
                owner.listener.onRegisterFailed();

                owner.messageHandler.sendMessage(msg);
                ProgressManager.getInstance(owner.activity).hideProgress();
            } else {
                // Reached for any other first character, including '0' from an empty reply.
                msg.obj = "注册失败,请重试";
                owner.listener.onRegisterFailed();

                owner.messageHandler.sendMessage(msg);

                ProgressManager.getInstance(owner.activity).hideProgress();
            }

        }
    }
}
