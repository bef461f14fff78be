package com.login;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class PageChangeListener implements OnPageChangeListener {
	
	final PhoneMajiongActivity activity;
	
	PageChangeListener(final PhoneMajiongActivity n){
		activity=n;
	}
	
	@Override
	public final void onPageSelected(int arg0) {
		activity.hallPageIndex=arg0;
		activity.hallGallery.setSelection(arg0);
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}
};
