package com.priledor;

import com.player.Tile;

/**
 * One choice in the kong picker: the tile that can be konged and the option code that sends it.
 */
public final class GangItem extends Tile {
	/** Shown in the picker. */
	public boolean active = false;
	/** Option code sent for this choice: 32 concealed kong, 64 added kong. */
	public byte kind;

	public GangItem(short x, short y) {
		super(x, y);
	}
}
