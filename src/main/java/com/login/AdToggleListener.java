/*
 * Toggles the promotion popup on click, but only after listLoaded is true and the popup exists: a
 * hidden popup is shown centred on extendView's window, and a showing popup is dismissed.
 */
package com.login;

import android.view.Gravity;
import android.view.View;

import com.util.Logger;

// 这个类是推广按钮的点击监听
final class AdToggleListener implements View.OnClickListener {
    final PhoneMajiongActivity activity;

    AdToggleListener(PhoneMajiongActivity a) {
        activity = a;
    }

	public final void onClick(View v){
		if(activity.listLoaded && activity.extendPopup != null){
		    if(!activity.extendPopup.isShowing()){
		        Logger.log("推广按钮！");
			    // 推广窗口显示到屏幕正中间
		        activity.extendPopup.showAtLocation(activity.extendView, Gravity.CENTER, 0, 0);
		    }else{
    			activity.extendPopup.dismiss();
		    }
		}
	}
}
