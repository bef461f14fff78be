package com.priledor;

import android.graphics.Bitmap;

/**
 * The countdown shown while a player must act: a background bitmap with the seconds drawn on it.
 */
public final class ShowTimeInfo {
	public Bitmap bitmap;
	public short x;
	public short y;
	/** Origin of the seconds text. */
	public short textX;
	public short textY;
	public boolean visible;
	public byte seconds;
}
