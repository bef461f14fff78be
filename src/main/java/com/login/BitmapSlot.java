package com.login;

import android.graphics.Bitmap;

public final class BitmapSlot
{

	public short x;
	public short y;
	public short index;
	public boolean loaded;
	public Bitmap bitmapA;
	public Bitmap bitmapB;
	public Bitmap bitmapC;
	public Bitmap bitmapD;

	public BitmapSlot(short x, short y)
	{
		this.x = x;
		this.y = y;
		index = 0;
		loaded = false;
		bitmapA = null;
		bitmapB = null;
		bitmapC = null;
		bitmapD = null;
	}

	/**
	 * Clears the index and loaded flag, then releases the four bitmaps; x and y are kept,
	 * so the slot can be filled again at the same size.
	 */
	public final void reset()
	{
		index = 0;
		loaded = false;
		recycleBitmaps();
	}

	public final void recycleBitmaps()
	{
		// A bitmap that is already recycled is left in its field, so a field that is not null may
		// still hold an unusable bitmap.
		if (bitmapA != null && !bitmapA.isRecycled())
		{
			bitmapA.recycle();
			bitmapA = null;
		}
		if (bitmapB != null && !bitmapB.isRecycled())
		{
			bitmapB.recycle();
			bitmapB = null;
		}
		if (bitmapC != null && !bitmapC.isRecycled())
		{
			bitmapC.recycle();
			bitmapC = null;
		}
		if (bitmapD != null && !bitmapD.isRecycled())
		{
			bitmapD.recycle();
			bitmapD = null;
		}
	}
}
