package com.login;

/**
 * Runs the update check on a background thread
 */
final class LoginInitThread extends Thread {
    final LoginActivity activity;

    LoginInitThread(LoginActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public final void run() {
        activity.checkUpdate();
    }
}
