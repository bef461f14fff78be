// Stand-in for the billing SDK: no real payment, no network; it answers "not paid".
package com.evrevan.shop;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the billing SDK: the recharge channel behind the shop's third pay button. It
 * charges nothing and answers "not paid" (what 0) through the Handler it is given; what 1
 * ("paid") only after a test's ShopManager.setPaid(true). It may be started again.
 */
public final class CoinPayTask
{
    private final Context context;
    private final String userName;
    private final Handler handler;

    public CoinPayTask(Context context, String userName, Handler handler)
    {
        this.context = context;
        this.userName = userName;
        this.handler = handler;
    }

    public void start()
    {
        handler.sendEmptyMessage(ShopManager.isPaid() ? 1 : 0);
    }
}
