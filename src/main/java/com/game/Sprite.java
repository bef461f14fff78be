/*
 * Holds a sprite's position, type, visibility and three frame bitmaps, with width and height taken
 * from the first frame. getCurrentBitmap returns the frame chosen by frameIndex, and recycle frees
 * every frame, after which no frame may be requested.
 */
package com.game;

import android.graphics.Bitmap;

/**
 * Sprite.
 */
public final class Sprite {
  private float       x, y;
  private boolean     visible;
  private Bitmap[]    frames = null;
  private byte        frameIndex;
  private int         width, height;
  private final short type;
  
  /**
   * Constructs.
   * @param x x postion.
   * @param y y postion.
   * @param type type.
   * @param bitmap0 frame 0.
   * @param bitmap1 frame 1.
   * @param bitmap2 frame 2.
   */
  public Sprite(float x, float y, short type, 
                Bitmap bitmap0, Bitmap bitmap1, Bitmap bitmap2) {
    this.x = x;
    this.y = y;
    // bitmap0 must not be null; the sprite's size is fixed from it and is never updated later.
    this.width = bitmap0.getWidth();
    this.height = bitmap0.getHeight();
    this.type = type;
    this.visible = false;
    this.frameIndex = 0;
    if (null == frames) {
      frames = new Bitmap[3];
    }
    frames[0] = bitmap0;
    frames[1] = bitmap1;
    frames[2] = bitmap2;
  }
  
  public float getX() {
    return this.x;
  }

  public float getY() {
    return this.y;
  }

  public int getWidth() {
    return this.width;
  }

  public int getHeight() {
    return this.height;
  }

  public Bitmap getCurrentBitmap() {
    // An index of 3 or more falls back to frame 0, so after setFrameIndex((byte) 5) this returns
    // frames[0].
    return (frameIndex >= frames.length ? frames[0] : frames[frameIndex]);
  }

  public short getType() {
    return this.type;
  }

  public byte getFrameIndex() {
    return this.frameIndex;
  }

  public void setFrameIndex(byte frameIndex) {
    this.frameIndex = frameIndex;
  }

  public boolean isVisible() {
    return this.visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /** recycle. */
  public void recycle() {
    if (null != frames) {
      byte frameLen = (byte) frames.length;
      for (byte p = 0; p < frameLen; p++) {
        // Null or already recycled slots are skipped. The whole array is then dropped, so
        // getCurrentBitmap must not be called afterwards.
        if (null != frames[p] && !frames[p].isRecycled()) {
          frames[p].recycle();
          frames[p] = null;
        }
      }
      frames = null;
    }

  }
}
