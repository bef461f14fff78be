// Stand-in for the billing SDK: no real payment, no network; it answers "not paid".
package com.evrevan.shop;

import android.app.Activity;

import com.evrevan.callback.PayCallback;

/**
 * Stand-in for the billing SDK: the operator SMS billing the shop calls. It takes the calls the
 * app makes, sends nothing and charges nothing, and answers "not paid" (PayCallback.onFail).
 * Only a test may switch every billing stand-in to answer "paid", with setPaid(true).
 */
public class ShopManager
{
    private static volatile boolean paid = false;

    public ShopManager()
    {
    }

    /** For tests only: true makes every billing stand-in answer "paid", false "not paid". */
    public static void setPaid(boolean answerPaid)
    {
        paid = answerPaid;
    }

    public static boolean isPaid()
    {
        return paid;
    }

    public static void init()
    {
    }

    public void startPay(Activity activity, String appId, String gameId, String channel, int prize, String userName, PayCallback callback)
    {
        if (paid)
        {
            callback.onSuccess();
        }
        else
        {
            callback.onFail();
        }
    }
}
