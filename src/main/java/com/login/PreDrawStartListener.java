package com.login;

import android.view.ViewTreeObserver;

final class PreDrawStartListener implements ViewTreeObserver.OnPreDrawListener {
    final PhoneMajiongActivity activity;

    PreDrawStartListener(PhoneMajiongActivity a) {
        activity = a;
    }

	@Override
	public final boolean onPreDraw(){
		activity.anim1Drawable.start();
		return true;
	}
}
