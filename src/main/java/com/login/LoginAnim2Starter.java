/*
 * Starts anim2Drawable on every pre-draw pass and returns true, so the frame still draws.
 */
package com.login;

import android.view.ViewTreeObserver;

final class LoginAnim2Starter implements ViewTreeObserver.OnPreDrawListener {
    final PhoneMajiongActivity activity;

    LoginAnim2Starter(PhoneMajiongActivity a) {
        activity = a;
    }

	@Override
	public final boolean onPreDraw(){
		activity.anim2Drawable.start();
		return true;
	}
}
