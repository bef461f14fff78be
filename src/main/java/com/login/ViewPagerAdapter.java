package com.login;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class ViewPagerAdapter extends PagerAdapter {

	final PhoneMajiongActivity activity;
	
	
	ViewPagerAdapter(final PhoneMajiongActivity n){
		this.activity=n;
	}
	
	@Override
    public final void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(activity.roomViews.get(arg1));
    }

    @Override
    public final void finishUpdate(View arg0) {
    }

    @Override
    public final int getCount() {
        return activity.roomViews.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public final Object instantiateItem(View arg0, int arg1) {
        ((ViewPager) arg0).addView(activity.roomViews.get(arg1));
        return activity.roomViews.get(arg1);
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        return (arg0 == arg1);
    }

    @Override
    public final void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void startUpdate(View arg0) {
    }

	
};
