/*
 * Holds one image with its placement rectangle, an enabled flag and a list of items preallocated
 * for seven entries.
 */
package com.login;

import android.graphics.Bitmap;

import com.priledor.GangItem;

import java.util.ArrayList;
import java.util.List;

public final class ImageBundle
{
	public boolean enabled;
	public Bitmap image;
	public short left;
	public short top;
	public short width;
	public short height;
	public List<GangItem> items;

	public ImageBundle()
	{
		if (items == null)
			items = new ArrayList(7);
	}
}
