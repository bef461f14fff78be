package com.login;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

public final class TrialAccountNotifier {
    private static String appName = "示例娱乐平台";

    /**
     * Writes the trial account details into the device's sent-SMS store, with the app name as the
     * address, and then posts a notification with the same text.
     */
    public static void sendTrialAccountSms(Context context, String trialId,
            String trialPassword) {
        ContentValues values = new ContentValues();
        values.put("address", appName);
        values.put("date", System.currentTimeMillis());
        values.put("read", 1);
        // These columns follow the Android SMS provider's sent-box row format.
        values.put("status", -1);
        values.put("type", 1);
        String message = "您本次登录的试玩账号是：" + trialId + "   密码是:" +
                trialPassword +
                "  如果您想拥有个性账号，请您自己注册游戏账号!";
        values.put("body", message);
        context.getContentResolver().insert(Uri.parse("content://sms/sent"),
                values);

        // Get the notification manager service.
        final NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification notification = new Notification();
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        long[] vibrate = { 0, 100, 200, 300 }; // 停止 开启 停止 开启
        notification.vibrate = vibrate;
        String from = appName;
        String data = from + ":" + message;
        notification.icon = android.R.drawable.ic_menu_send;
        notification.tickerText = data;
        // Plain assignment: this replaces FLAG_SHOW_LIGHTS set above, leaving only auto-cancel.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        final Intent intent = new Intent();
        // Tapping the notification opens the system messaging app's conversation list.
        intent.setComponent(new ComponentName("com.android.mms",
                "com.android.mms.ui.ConversationList"));
        intent.setAction(Intent.ACTION_VIEW);
        final PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        notification.setLatestEventInfo(context, from, message, pi);

        // After preparing the notification information, we notify the
        // notification manager with the real notification object.
        manager.notify(0, notification);
    }
}
