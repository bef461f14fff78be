/*
 * List adapter that shows ShopItem rows with name, description and price. It gives even and odd
 * rows different backgrounds and wires each buy button to a BuyClickListener. The payType given at
 * construction and the buyListener set later are package fields that those listeners read when
 * clicked. Rows reuse inflated views through a ViewHolder kept as the view's tag.
 */
package com.evrevan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.login.R;

import java.util.List;

public final class ShopListAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Every element must be a ShopItem, since getView casts each one.
     */
    private List items;
        
    public ShopListAdapter(Context context, List items, int pay)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        payType = pay;
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int i)
    {
        return null;
    }

    public final long getItemId(int i)
    {
        return 0L;
    }

    public final View getView(int position, View rowView, ViewGroup viewgroup)
    {

        ViewHolder vhHolder;
        // Only a fresh row inflates the layout and looks up its views; a recycled row gets its
        // holder back from the tag, which skips the findViewById calls.
        if(rowView == null)
        {
        	vhHolder = new ViewHolder(this);                    
            rowView = inflater.inflate(R.layout.item, null);
            
            vhHolder.numberView = (TextView)rowView.findViewById(R.id.moneyNum);
            vhHolder.priceView = (TextView)rowView.findViewById(R.id.moneyPrice);
            vhHolder.costView = (TextView)rowView.findViewById(R.id.moneyCost);            
            vhHolder.buyButton = (Button)rowView.findViewById(R.id.btnbuy);

            rowView.setTag(vhHolder);
        }
        else
        {
            vhHolder = (ViewHolder)rowView.getTag();
        }
        // Positions 0, 2, 4 get item_bg1 and odd positions get item_bg2; the background is set on
        // every call because a recycled view still has the previous row's background.
        if (position % 2 == 0)
        {
        	rowView.setBackgroundResource(R.drawable.item_bg1);            	
        }
        else
        {
        	rowView.setBackgroundResource(R.drawable.item_bg2);            	
        }
        vhHolder.numberView.setText(((ShopItem)items.get(position)).itemName);
        vhHolder.priceView.setText(((ShopItem)items.get(position)).desc);
        // The price text is a fixed one-character prefix followed by prize, e.g. prize 6 shows
        // that prefix then "6".
        vhHolder.costView.setText((new StringBuilder("\uffe5")).append(((ShopItem)items.get(position)).prize).toString());
        
        // A new listener is attached on every call, so a recycled button reports this row's
        // position, not the position it was first built for.
        vhHolder.buyButton.setOnClickListener(new BuyClickListener(this, position));
        return rowView;
    }

    OnBuyListener buyListener;
    int payType = 0;

    public final void setBuyListener(OnBuyListener onBuyListener)
    {
    	buyListener = onBuyListener;
    }    
}
