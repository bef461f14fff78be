/*
 * Supplies one gallery item per entry in the activity's roomTypes. Each item is freshly inflated
 * from galleryitem, its image is sized from dimensions scaled by GameConfig, and its yellow label
 * shows the room amount followed by 金.
 */
package com.login;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendatia.util.GameConfig;

final class GalleryAdapter extends BaseAdapter {
    final PhoneMajiongActivity activity;

    GalleryAdapter(PhoneMajiongActivity a) {
        activity = a;
    }

	// 房间列表中的个数
	public final int getCount() {
		return activity.roomTypes.size();
	}

	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		// Besides returning the position, this stores it in activity.galleryPosition, so that
		// field tracks whichever position the gallery last asked an id for.
		activity.galleryPosition = position;
		return position;
	}

	// 返回一个显示房间金额的视图
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new layout is inflated on every call and convertView is never reused.
		RelativeLayout layout = (RelativeLayout) RelativeLayout.inflate(
				activity, R.layout.galleryitem, null);

		int imgWidth = (int) (GameConfig.scaleX * activity.getResources()
				.getDimension(R.dimen.jinbikuang_width));
		int imgHeight = (int) (GameConfig.scaleY * activity.getResources()
				.getDimension(R.dimen.jinbikuang_height));

		TextView roomMoneyView = (TextView) layout
				.findViewById(R.id.roomMoney);
		ImageView imageview = (ImageView) layout
				.findViewById(R.id.galleryImage);
		RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) imageview
				.getLayoutParams();
		imgLayoutParams.width = imgWidth;
		imgLayoutParams.height = imgHeight;

		// Left padding is the scaled image height plus 10 px, so a height of 60 gives 70, and top
		// padding comes from scaled jinbitext_paddingtop.
		roomMoneyView.setPadding(
				imgHeight + 10,
				(int) (GameConfig.scaleY * activity.getResources().getDimension(
						R.dimen.jinbitext_paddingtop)), 0, 0);
		roomMoneyView.setText(activity.roomTypes.get(position) + "金");
		roomMoneyView.setTextColor(Color.rgb(255, 234, 0));

		return layout;

	}
}
