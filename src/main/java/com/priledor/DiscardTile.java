package com.priledor;

import android.graphics.Bitmap;

/**
 * A bitmap placed at a fixed position on the table (wall tile, discard slot, marker, panel); it
 * stays hidden until visible is set.
 */
public class DiscardTile {
	public short x;
	public short y;
	public boolean visible = false;
	public Bitmap bitmap;

	public DiscardTile() {
	}

	public DiscardTile(short x, short y, Bitmap bitmap) {
		this.x = x;
		this.y = y;
		this.bitmap = bitmap;
	}

	/** Empties the slot for a new round: hidden, with no bitmap. */
	public void reset() {
		clear();
	}

	/** Hides the slot and drops its bitmap; the bitmap itself is not recycled. */
	public void clear() {
		visible = false;
		bitmap = null;
	}

	/** Hides the slot and recycles its bitmap, at teardown. */
	public void release() {
		visible = false;
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
	}
}
