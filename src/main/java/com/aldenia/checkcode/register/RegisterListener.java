/*
 * Callbacks RegisterThread calls from its worker thread, one to store credentials, one to report
 * failure.
 */
package com.aldenia.checkcode.register;

public interface RegisterListener {
    void saveCredentials(String userId, String userPwd);

    void onRegisterFailed();
}
