package com.priledor;

import android.graphics.Bitmap;

/**
 * Frames looped around the floating discard; direction is the seat (0-3) of the discarder.
 */
public final class Animation {
	public Bitmap[] frames;
	public int frameCount;
	public int frameIndex;
	/** Time each frame stays on screen, in ms. */
	public long frameInterval = 200;
	public long lastFrameTime;
	public byte direction;

	public Animation(Bitmap[] frames) {
		this.frames = frames;
		this.frameCount = frames.length;
	}
}
