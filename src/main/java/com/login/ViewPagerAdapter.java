/*
 * Serves each view in activity.roomViews as one ViewPager page and uses the view itself as the
 * page key. No state is kept: saveState returns null and restoreState ignores its input.
 */
package com.login;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class ViewPagerAdapter extends PagerAdapter {

	final PhoneMajiongActivity activity;
	
	
	ViewPagerAdapter(final PhoneMajiongActivity activity){
		this.activity=activity;
	}
	
	@Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(activity.roomViews.get(position));
    }

    @Override
    public final void finishUpdate(View container) {
    }

    @Override
    public final int getCount() {
        return activity.roomViews.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // The base PagerAdapter reports POSITION_UNCHANGED, so pages already built stay in place
        // when notifyDataSetChanged runs.
        return super.getItemPosition(object);
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(activity.roomViews.get(position));
        // Returning the view as the key is what lets isViewFromObject match pages by identity.
        return activity.roomViews.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void startUpdate(View container) {
    }

	
};
