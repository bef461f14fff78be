/*
 * Handler that turns a purchase outcome message into the activity's result: code 1 finishes with
 * true, code 0 finishes with false, and any other code is ignored.
 */
package com.evrevan;

import android.os.Handler;
import android.os.Message;

import com.util.Logger;

final class PurchaseResultHandler extends Handler
{
    PurchaseResultHandler(PayHallActivity payhallactivity)
    {
        super();
        activity = payhallactivity;
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 0:
            Logger.log("\u8d2d\u4e70\u5931\u8d25");
            activity.finishWithResult(false);
            break;

        case 1:
            Logger.log("\u8d2d\u4e70\u6210\u529f");
            activity.finishWithResult(true);
            break;
        }
    }

    final PayHallActivity activity;
}
