package com.login;

/**
 * Loads local account information on a background thread
 */
final class LoginInitThread extends Thread {
    final LoginActivity activity;

    LoginInitThread(LoginActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public final void run() {
        activity.loadLocalInfo();
    }
}
