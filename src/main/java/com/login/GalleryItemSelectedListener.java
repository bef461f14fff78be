/*
 * Keeps the guide pager in step with the gallery by moving the pager to the selected position.
 * Losing the selection does nothing.
 */
package com.login;

import android.view.View;
import android.widget.AdapterView;

final class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final PhoneMajiongActivity activity;

    GalleryItemSelectedListener(PhoneMajiongActivity a) {
        activity = a;
    }

	public final void onItemSelected(AdapterView parent, View view, int position, long id){
	    activity.guidePager.setCurrentItem(position);
	}
			    
	public final void onNothingSelected(AdapterView parent){
	}
}
