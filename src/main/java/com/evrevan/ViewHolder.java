/*
 * Holds the four views of one shop row so ShopListAdapter.getView can refill a recycled row
 * without looking them up again.
 */
package com.evrevan;

import android.widget.Button;
import android.widget.TextView;

public final class ViewHolder
{
	public TextView numberView;
    public TextView priceView;
    public TextView costView;
    public Button buyButton;
    final ShopListAdapter adapter;

    public ViewHolder(ShopListAdapter shoplistadapter)
    {
        adapter = shoplistadapter;
    }
}
