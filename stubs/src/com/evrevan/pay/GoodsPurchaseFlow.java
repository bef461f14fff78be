// Stand-in for the billing SDK: no real payment, no network; it answers "not paid".
package com.evrevan.pay;

import android.content.Context;
import android.os.Handler;

import com.evrevan.shop.ShopManager;

/**
 * Stand-in for the billing SDK: the Alipay purchase of one of the shop's Alipay goods. It charges
 * nothing and answers "not paid" (what 0) through the Handler it is given; what 1 ("paid") only
 * after a test's ShopManager.setPaid(true).
 */
public final class GoodsPurchaseFlow
{
    private final Context context;
    private final String userName;
    private final int goodIndex;
    private final Handler handler;

    public GoodsPurchaseFlow(Context context, String userName, int goodIndex, Handler handler)
    {
        this.context = context;
        this.userName = userName;
        this.goodIndex = goodIndex;
        this.handler = handler;
    }

    public void startOrder()
    {
        handler.sendEmptyMessage(ShopManager.isPaid() ? 1 : 0);
    }
}
