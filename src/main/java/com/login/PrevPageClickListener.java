/*
 * Previous-page button for the hall gallery: when the gallery is past its first position, it steps
 * hallPageIndex back and selects that page.
 */
package com.login;

import android.view.View;

final class PrevPageClickListener implements View.OnClickListener
{
	final PhoneMajiongActivity activity;

	PrevPageClickListener(PhoneMajiongActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if (activity.hallGallery != null)
		{
			if (activity.galleryPosition > 0)
			{
				activity.hallPageIndex--;
				activity.hallGallery.setSelection(activity.hallPageIndex);
			}
		}
	}
}
