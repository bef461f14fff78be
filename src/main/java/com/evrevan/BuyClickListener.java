package com.evrevan;

import android.view.View;

final class BuyClickListener implements android.view.View.OnClickListener
{
    BuyClickListener(ShopListAdapter shoplistadapter, int i)
    {
        adapter = shoplistadapter;
        position = i;
    }

    public final void onClick(View view)
    {
    	adapter.buyListener.onBuy(position, adapter.payType);
    }

    final ShopListAdapter adapter;
    private final int position;
}
