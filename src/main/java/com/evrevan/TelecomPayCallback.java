/*
 * Payment result callback: success shows a short toast and then finishes the pay hall with true,
 * and failure logs its own tag and finishes it with false.
 */
package com.evrevan;

import android.widget.Toast;

import com.util.Logger;
import com.evrevan.callback.PayCallback;

final class TelecomPayCallback implements PayCallback
{
    TelecomPayCallback(PayHallActivity payhallactivity)
    {
        activity = payhallactivity;
    }

    public final void onSuccess()
    {
    	Toast.makeText(activity, "\u5145\u503c\u6210\u529f,\u8bf7\u7a0d\u5019\u67e5\u8be2!", Toast.LENGTH_SHORT).show();
        activity.finishWithResult(true);
    }

    public final void onFail()
    {
        Logger.log("dianxin fail");
        activity.finishWithResult(false);
    }

    final PayHallActivity activity;
}
