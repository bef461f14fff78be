package com.util;

import android.util.Log;

/**
 * The app's debug log: one static log(String) for every class.
 */
public final class Logger
{
    private static final String TAG = "mahjong";

    public static void log(String message)
    {
        Log.d(TAG, message);
    }

    /** Nothing to set up again: the log writes straight to android.util.Log. */
    public static void init()
    {
    }
}
