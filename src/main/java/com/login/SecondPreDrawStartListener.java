package com.login;

import android.view.ViewTreeObserver;

final class SecondPreDrawStartListener implements ViewTreeObserver.OnPreDrawListener {
    final PhoneMajiongActivity activity;

    SecondPreDrawStartListener(PhoneMajiongActivity a) {
        activity = a;
    }

	@Override
	public final boolean onPreDraw(){
		activity.anim2Drawable.start();
		return true;
	}
}
