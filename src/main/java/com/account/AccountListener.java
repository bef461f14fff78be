package com.account;

/**
 * Receives the choices made in the saved-account list: a row tapped or a row's delete control.
 */
public interface AccountListener {
    void selectAccount(int position);

    void deleteAccount(int position);
}
