/*
 * Handles the buy button of one list row by passing the row position and the adapter's payType to
 * the adapter's buyListener; both fields are read at click time.
 */
package com.evrevan;

import android.view.View;

final class BuyClickListener implements android.view.View.OnClickListener
{
    BuyClickListener(ShopListAdapter shoplistadapter, int position)
    {
        adapter = shoplistadapter;
        this.position = position;
    }

    public final void onClick(View view)
    {
    	adapter.buyListener.onBuy(position, adapter.payType);
    }

    final ShopListAdapter adapter;
    private final int position;
}
