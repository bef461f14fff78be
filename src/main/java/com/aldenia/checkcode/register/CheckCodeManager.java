/*
 * Holds the user details and activity for one check-code registration and starts it. setUserInfo
 * stores the fields. submitRegistration shows a progress dialog and starts a RegisterThread, which
 * reads those fields, posts them and reports back through listener, the caller's handler and
 * messageHandler. listener must be assigned before submitting, because the thread calls it on
 * every outcome.
 */
package com.aldenia.checkcode.register;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

public final class CheckCodeManager {

    String userId = "";
    String userName = "";
    String userPwd = "";
    String game = "";
    String spId = "";
    String actId = "";
    public Activity activity;
    public RegisterListener listener;
    public Handler handler;
    /**
     * RegisterHandler does not pass a looper, so this handler binds to the looper of the thread
     * that first builds the singleton, and that thread must have a Looper.
     */
    Handler messageHandler = new RegisterHandler(this);
    private boolean loading = false;
    public static CheckCodeManager instance;

    public static synchronized CheckCodeManager getInstance(Activity activity){
        if (instance == null) {
            instance = new CheckCodeManager();
        }
        // The activity is replaced on every call, so toasts and the progress dialog use the latest
        // caller's activity.
        instance.activity = activity;
        return instance;
    }

    public final void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public final void submitRegistration(String code, String tel, Handler handler) {
        // Kept so the worker thread can send message 2 to the caller once registration succeeds.
        this.handler = handler;

        ProgressManager.getInstance(activity).showProgress("正在加载中...");
        RegisterThread t = new RegisterThread(this, code, tel);
        t.start();
    }

    public final void setUserInfo(String userId, String userName, String userPwd, String game, String spId, String actId){
        this.userId = userId;
        this.userName = userName;
        this.userPwd = userPwd;
        this.game = game;
        this.spId = spId;
        this.actId = actId;
    }
}
