package com.fendatia.util;

/**
 * A one-second timer on its own thread. start() counts duration seconds down, telling the
 * listener each second and, at zero, calling onTimeout(state); cancel() stops the countdown. A
 * timer whose running flag is set keeps beating and calls onWaitDone every few seconds.
 */
public final class DeskTimer implements Runnable
{
    private static final int BEAT_SECONDS = 5;

    public int duration;
    public byte state;
    public int elapsed;
    public boolean running;
    private boolean counting;
    private TimerListener callback;
    private Thread thread;

    public void setCallback(TimerListener listener)
    {
        callback = listener;
    }

    public synchronized void start()
    {
        elapsed = 0;
        counting = duration > 0;
        if (thread == null)
        {
            thread = new Thread(this, "DeskTimer");
            thread.start();
        }
    }

    public synchronized void cancel()
    {
        counting = false;
    }

    @Override
    public void run()
    {
        while (true)
        {
            try
            {
                Thread.sleep(1000);
            } catch (InterruptedException e)
            {
                return;
            }
            boolean tick = false, timeout = false, beat = false;
            byte left = 0;
            synchronized (this)
            {
                if (!counting && !running)
                {
                    thread = null;
                    return;
                }
                elapsed++;
                if (counting)
                {
                    tick = true;
                    left = (byte) (duration - elapsed);
                    timeout = elapsed >= duration;
                    counting = !timeout;
                } else
                {
                    beat = elapsed % BEAT_SECONDS == 0;
                }
            }
            if (tick)
            {
                callback.onTimerTick(left);
            }
            if (timeout)
            {
                callback.onTimeout(state);
            }
            if (beat)
            {
                callback.onWaitDone();
            }
        }
    }
}
