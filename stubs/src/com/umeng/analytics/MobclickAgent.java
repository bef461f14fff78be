package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK: takes the calls the app makes and sends nothing.
 */
public final class MobclickAgent
{
    public static void setDebugMode(boolean debug)
    {
    }

    public static void updateOnlineConfig(Context context)
    {
    }

    public static void onResume(Context context)
    {
    }

    public static void onPause(Context context)
    {
    }

    public static void onEvent(Context context, String eventId)
    {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values)
    {
    }
}
