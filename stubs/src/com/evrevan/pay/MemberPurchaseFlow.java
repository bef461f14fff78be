// Stand-in for the billing SDK: no real payment, no network; it answers "not paid".
package com.evrevan.pay;

import android.content.Context;
import android.os.Handler;

import com.evrevan.shop.ShopManager;

/**
 * Stand-in for the billing SDK: the purchase of a membership (price per month, grade name,
 * months, grade number). It charges nothing and answers "not paid" (what 0) through the Handler
 * it is given; what 1 ("paid") only after a test's ShopManager.setPaid(true).
 */
public final class MemberPurchaseFlow
{
    private final Context context;
    private final String userName;
    private final String pricePerMonth;
    private final String gradeName;
    private final String months;
    private final String gradeNo;
    private final Handler handler;

    public MemberPurchaseFlow(Context context, String userName, String pricePerMonth, String gradeName, String months, String gradeNo, Handler handler)
    {
        this.context = context;
        this.userName = userName;
        this.pricePerMonth = pricePerMonth;
        this.gradeName = gradeName;
        this.months = months;
        this.gradeNo = gradeNo;
        this.handler = handler;
    }

    public void startOrder()
    {
        handler.sendEmptyMessage(ShopManager.isPaid() ? 1 : 0);
    }
}
