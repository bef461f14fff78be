/*
 * Stores the selected pager page in hallPageIndex, which GridItemClickListener uses to locate
 * rooms, and mirrors it on hallGallery. Scroll callbacks are ignored.
 */
package com.login;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class PageChangeListener implements OnPageChangeListener {
	
	final PhoneMajiongActivity activity;
	
	PageChangeListener(final PhoneMajiongActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void onPageSelected(int position) {
		activity.hallPageIndex=position;
		activity.hallGallery.setSelection(position);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
};
