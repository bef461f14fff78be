package com.account;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the saved-account list: the account name, which selects the account when tapped, and a
 * delete control, which deletes it. The list is the caller's own list, so removals made there show
 * after notifyDataSetChanged().
 */
public class AccountAdapter extends BaseAdapter {
    private final Context context;
    public List<String> accounts;
    private AccountListener listener;

    public AccountAdapter(Context context, List<String> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    public void setListener(AccountListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        TextView name;
        ImageButton delete;
        if (row == null) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding / 2, padding / 2, padding / 2);

            name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            name.setSingleLine(true);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            delete = new ImageButton(context);
            delete.setImageResource(android.R.drawable.ic_menu_delete);
            delete.setFocusable(false);
            row.addView(delete, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.selectAccount(((Integer) v.getTag()).intValue());
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.deleteAccount(((Integer) v.getTag()).intValue());
                }
            });
        } else {
            name = (TextView) row.getChildAt(0);
            delete = (ImageButton) row.getChildAt(1);
        }
        name.setText(accounts.get(position));
        row.setTag(Integer.valueOf(position));
        delete.setTag(Integer.valueOf(position));
        return row;
    }
}
