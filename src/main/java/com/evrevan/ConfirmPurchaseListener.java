/*
 * Handles a dialog button by starting a MemberPurchaseFlow order. The order uses the stored order
 * id, item name, price and extra string, plus the activity's userName and callbackHandler.
 */
package com.evrevan;

import android.content.DialogInterface;

import com.evrevan.pay.MemberPurchaseFlow;

final class ConfirmPurchaseListener implements android.content.DialogInterface.OnClickListener
{
    ConfirmPurchaseListener(PayHallActivity payhallactivity, String orderId, String itemName, String itemPrice, String extra)
    {
        activity = payhallactivity;
        this.orderId = orderId;
        this.itemName = itemName;
        this.itemPrice = itemPrice;
        this.extra = extra;
    }

    /**
     * Works the same for any button index; userName and callbackHandler are read from the activity
     * when the button is pressed, not when the listener is built.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        (new MemberPurchaseFlow(activity, activity.userName, orderId, itemName, itemPrice, extra, activity.callbackHandler)).startOrder();
    }

    final PayHallActivity activity;
    private final String orderId;
    private final String itemName;
    private final String itemPrice;
    private final String extra;
}
