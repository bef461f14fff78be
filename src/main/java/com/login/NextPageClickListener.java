/*
 * Next-page button for the hall gallery: unless it is on the last room page, it advances
 * hallPageIndex, keeps it within the last index and selects that page.
 */
package com.login;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener
{
	final PhoneMajiongActivity activity;

	NextPageClickListener(PhoneMajiongActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if (activity.roomViews != null && activity.hallGallery != null)
		{
			if (activity.galleryPosition < activity.roomViews.size() - 1)
			{
				activity.hallPageIndex++;
				// For example, with 3 pages any index of 2 or more is held at 2.
				if (activity.hallPageIndex >= activity.roomViews.size() - 1)
				{
					activity.hallPageIndex = activity.roomViews.size() - 1;
				}
				activity.hallGallery.setSelection(activity.hallPageIndex);
			}
		}
	}
}
