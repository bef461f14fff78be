/*
 * Handler that reacts to message codes. Codes 1 and 2 log and toast a failure text, code 3 asks
 * the PayManager singleton to check the network, and any other code does nothing.
 */
package com.evrevan;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.util.Logger;
import com.evrevan.network.PayManager;

final class PayHallMessageHandler extends Handler
{
    PayHallMessageHandler(PayHallActivity payhallactivity)
    {
        // The no-argument Handler constructor binds to the Looper of the thread that creates it,
        // so it must be built on a thread that has one, such as the UI thread.
        super();
        activity = payhallactivity;
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
            Logger.log("----dev \u83b7\u53d6\u8ba2\u5355\u5931\u8d25");
            // The toasts for codes 1 and 2 go through the static PayHallActivity.instance, so it
            // must be set when these messages arrive.
            Toast.makeText(PayHallActivity.instance, "\u83b7\u53d6\u8ba2\u5355\u5931\u8d25", Toast.LENGTH_SHORT).show();
            break;

        case 2:
            Logger.log("\u8d2d\u4e70\u5931\u8d25");
            Toast.makeText(PayHallActivity.instance, "\u8d2d\u4e70\u5931\u8d25", Toast.LENGTH_SHORT).show();
            break;

        case 3:
            Logger.log("---dev before goToPay");
            PayManager.getInstance().checkNetwork();
            Logger.log("---dev after goToPay");
            break;
        }
    }

    final PayHallActivity activity;
}
