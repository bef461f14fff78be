/*
 * A drawable tile whose short value packs the suit in bits 4–7 and the rank in bits 0–3, with the
 * bitmap's size cached on first read.
 */
package com.player;

import com.priledor.DiscardTile;

public class Tile extends DiscardTile {
	private short width;
	private short height;
	private short value;
	
	public Tile(){
	}
	public Tile(short x, short y){
		super(x, y, null);
	}

	public final short getHeight() {
		// Zero marks a size that has not been read yet, so the bitmap must be set before the first
		// call, and a zero-height bitmap is re-read on every call.
		if (this.height == 0)
			this.height = ((short) this.bitmap.getHeight());
		return this.height;
	}

	public final short getWidth() {
		if (this.width == 0)
			this.width = ((short) this.bitmap.getWidth());
		return this.width;
	}

	public final void reset() {
		super.clear();
	}

	/** Hides the tile and clears its value for a new round; the bitmap is kept. */
	public final void clearState() {
		visible = false;
		value = 0;
	}

	public final short getValue() {
		return this.value;
	}

	public final byte getSuit() {
		// Value 0x23 gives suit 2, rank 3 and mjValue 35.
		return (byte)(value >> 4 & 0x0F);
	}

	public final short getMjValue() {
		return (short) (((short) (value & 0x0FF) + 256) % 256);
	}

	public final byte getRank() {
		return (byte)(value & 0x0F);
	}
	

	public final void setValue(short value) {
		this.value = value;
	}
}
