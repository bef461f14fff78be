/*
 * Turns the registration thread's messages into toasts on this handler's thread. A what of 2 shows
 * a fixed failure text, and 3 shows the String in msg.obj unless it is null. Any other code is
 * ignored.
 */
package com.aldenia.checkcode.register;

import android.os.Handler;
import android.os.Message;

final class RegisterHandler extends Handler{
    private final CheckCodeManager owner;

    RegisterHandler(CheckCodeManager owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                owner.showToast("获取验证码失败, 请重试!");
                break;
            case 3:
                if (msg.obj != null) {
                    String text=(String) msg.obj;
                    owner.showToast(text);
                }
                break;
            default:
                break;
        }
    }
}
