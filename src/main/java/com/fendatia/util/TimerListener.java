package com.fendatia.util;

/**
 * What a DeskTimer calls back.
 */
public interface TimerListener
{
    /** Once a second while counting down, with the seconds left. */
    void onTimerTick(byte secondsLeft);

    /** When the countdown reaches zero, with the timer's state. */
    void onTimeout(byte state);

    /** Every few seconds while the timer is kept running without a countdown. */
    void onWaitDone();
}
