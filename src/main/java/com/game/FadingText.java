package com.game;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Fading text.
 */
public final class FadingText {
  private int time = 0;
  private int alpha = 255;
  private int ygap = 0;
  public boolean show = false;
  
  /** Constructor. */
  public FadingText() {}
  
  /**
   * Draws the text rising and fading out; hides it after 26 frames.
   * @param s text content.
   * @param paint paint.
   */
  public void paint(Canvas canvas, String s, Paint paint) {
    // Centres the text around x = 560, assuming about 23 px per character; e.g. 10 chars gives 560
    // - 5*23 = 445.
    int xPos = 560 - (s.length() / 2) * 23;
    // The counter advances on every call, so the fade lasts 26 draws; the 27th call only resets
    // the state and draws nothing.
    time++;
    if (time > 26) {
      // Resetting here lets the same instance show the next message from full opacity and its
      // starting height.
      show = false;
      time = 0;
      alpha = 255;
      ygap = 0;
    } else {
      if (ygap < 160) {
        ygap += 2;
      }

      if (alpha > 0) {
        // Alpha falls by 10 per frame from 255, reaching 5 after 25 frames.
        alpha -= 10;
      }
      // The 26th step would take alpha to -5, so it is held at 0.
      if (alpha < 0) {
        alpha = 0;
      }
      paint.setAlpha(alpha);
      // Each frame the text rises by 2 px from a baseline of 260.
      canvas.drawText(s, xPos, 260 - ygap, paint);
    }
  }
  
}
