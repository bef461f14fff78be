package com.login;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.util.Logger;

/**
 * Redraws the desk about every 50 ms while the owning view's running flag is set.
 */
final class RenderThread extends Thread {
    private long frameDelay = 50l;
    private Canvas canvas;
    private final SurfaceHolder surfaceHolder;
    private final GameView callback;
    final GameView owner;

    public RenderThread(GameView gameView, SurfaceHolder sh, GameView v) {
        owner = gameView;
        callback = v;
        surfaceHolder = sh;
    }

    @Override
    public final void run() {
        while (owner.running) {
            long startTick = System.currentTimeMillis();

            try {
                canvas = surfaceHolder.lockCanvas(null);

                if (canvas != null) {
                    // Drawing is done only when an engine exists and it is not busy.
                    synchronized (surfaceHolder) {

                        if (owner.engine != null
                                && !owner.engine.deskInfo.busy) {
                            if (this.callback.engine != null) {
                                this.callback.engine.drawDesk(canvas);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                Logger.log("Exception in FlushThread err:" + e.toString());
            } finally {
                if (canvas != null) {
                    // While the engine is busy the locked canvas is held and not posted, in 10 ms
                    // waits.
                    while (owner.engine != null && owner.engine.deskInfo.busy) {
                        try {
                            sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }

            // Sleeps off what is left of the frame budget; e.g. a 30 ms frame sleeps 20 ms, and a
            // frame of 50 ms or more does not sleep.
            int frameTicks = (int) (System.currentTimeMillis() - startTick);
            if (frameTicks < frameDelay) {
                try {
                    sleep(frameDelay - frameTicks);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
