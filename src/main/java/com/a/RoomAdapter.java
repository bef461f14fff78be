package com.a;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendatia.util.GameConfig;
import com.priledor.RoomInfo;

import java.util.List;

/**
 * Adapter of a hall room grid: one cell per RoomInfo, a solid tile showing the room name.
 */
public final class RoomAdapter extends BaseAdapter {
	private final Context context;
	private final List rooms;

	public RoomAdapter(Context context, List rooms) {
		this.context = context;
		this.rooms = rooms;
	}

	public final int getCount() {
		return rooms.size();
	}

	public final Object getItem(int position) {
		return rooms.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(context);
			cell.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, (int) (100 * GameConfig.yZoom)));
			cell.setGravity(Gravity.CENTER);
			cell.setSingleLine(true);
			cell.setBackgroundColor(Color.rgb(46, 125, 50));
			cell.setTextColor(Color.WHITE);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34 * GameConfig.yZoom);
		}
		cell.setText(((RoomInfo) rooms.get(position)).name);
		return cell;
	}
}
