// Stand-in for the billing SDK: the callback type its SMS billing reports through.
package com.evrevan.callback;

/**
 * Stand-in for the billing SDK: the callback of the operator SMS billing (ShopManager.startPay).
 */
public interface PayCallback
{
    void onSuccess();

    void onFail();
}
