/*
 * Starts anim1Drawable on every pre-draw pass and returns true, so the frame still draws.
 */
package com.login;

import android.view.ViewTreeObserver;

final class LoginAnim1Starter implements ViewTreeObserver.OnPreDrawListener {
    final PhoneMajiongActivity activity;

    LoginAnim1Starter(PhoneMajiongActivity a) {
        activity = a;
    }

	@Override
	public final boolean onPreDraw(){
		activity.anim1Drawable.start();
		return true;
	}
}
