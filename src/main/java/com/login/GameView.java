package com.login;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.priledor.ActionMessage;
import com.fendatia.util.GameUtils;
import com.util.Logger;

/**
 * Surface view that hosts the desk engine and a render thread, and forwards engine output to the
 * registered GameListener.
 */
public final class GameView extends SurfaceView implements SurfaceHolder.Callback, MessageSender {
    private RenderThread renderThread = null;
    public DeskController engine;
    private Context context;
    private SurfaceHolder holder = null;
    boolean running = false;
    /**
     * Zero-length array used only as a monitor for touch handling; release() sets it to null, so
     * touches after release fall into the outer catch.
     */
    private byte[] lock = new byte[0];
    private GameListener listener;
    private boolean paused = false;

    // buffer to save the msg(queue
    private byte[][] messageBuffer = null;
    // 新的一条消息在msg_buffer数组里的插入位置
    private byte bufferIndex = 0;

    /**
     * While true, send blocks in 20 ms steps; resendMissedMessages clears it when a replay
     * finishes.
     */
    public boolean sending = false;
    NotificationManager notificationManager;

    public GameView(Context c) {
        super(c);
        Logger.log("gameMJ-->11");
        context = c;
        // 取得焦点
        setFocusable(true);

        holder = getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
        holder.setFormat(PixelFormat.RGB_565);
        holder.addCallback(this);

        // always on
        setKeepScreenOn(true);

        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Logger.log("gameMJ-->22");
        // initialize the game engine
        engine = new DeskController(context);
        Logger.log("gameMJ-->33");
        // The engine reports its output back through this view's MessageSender methods, so the
        // sender must be set before any engine work starts.
        engine.setMessageSender(this);

        // save for send missed messages(272 bytes per msg
        messageBuffer = new byte[4][272];

    }

    public final void setListener(GameListener gl) {
        this.listener = gl;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {
            synchronized (lock) {
                try {
                    Logger.log("onTouchEvent");
                    if (engine != null) {
                        engine.onTouchEvent(event);
                    }
                    // Holds the touch thread for up to 50 ms after each event, which limits how
                    // fast touch events reach the engine.
                    lock.wait(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Logger.log("Exception in onTouchEvent err:" + e.toString());
        }

        return true;
    }

    @Override
    public final void showLowCoins() {
        listener.showLowCoins();
    }

    @Override
    public final void toggleChat(byte b) {
        listener.toggleChat(b);
    }

    public final void handleCommand(final ActionMessage message) {
        if (engine != null) {
            engine.handleCommand(message);
        }
    }

    @Override
    public final void postNotice(String s) {
        // Posts a notification only while the surface is gone, so messages are still seen when the
        // game is in the background.
        if (paused) {
            if (paused) {
                Notification notification = new Notification();
                notification.icon = R.drawable.ic_launcher;
                notification.tickerText = s;
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                long[] vibrate = { 0, 100, 200, 300 }; // 停止 开启 停止 开启
                notification.vibrate = vibrate;
                Intent intent = new Intent(context, PhoneMajiongActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Single-top intent brings the running activity back instead of stacking a new
                // one.
                PendingIntent pi = PendingIntent.getActivity(context, 0,
                        intent, PendingIntent.FLAG_IMMUTABLE);
                notification.setLatestEventInfo(context, "内江麻将", s, pi);
                notificationManager.notify(0, notification);
            }
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int w,
            int h) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        try {
            Logger.log("set running1");

            // Coming back to the foreground clears any notifications posted while paused.
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
            paused = false;
            if (listener != null) {
                listener.setPaused(paused);
            }
            running = true;

            if (engine != null) {
                engine.deskInfo.isInBackground = false;
            }

            // A thread is created only once per surface; surfaceDestroyed clears the reference so
            // the next surface gets a new thread.
            if (renderThread == null) {
                if (this.holder == null) {
                    this.holder = getHolder();
                    this.holder.addCallback(this);
                }
                if (this.holder != null) {
                    renderThread = new RenderThread(this, this.holder, this);
                    renderThread.start();
                    // Blocks the UI thread for one second after the render loop starts.
                    Thread.sleep(1000);
                }
            }
        } catch (Exception e) {
            Logger.log("Exception in surfaceCreated err:" + e.toString());
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        Logger.log("set running2");
        paused = true;
        if (listener != null) {
            listener.setPaused(paused);
        }
        // Clearing running ends the render loop at its next check, since RenderThread polls this
        // field.
        running = false;
        if (engine != null) {
            engine.deskInfo.isInBackground = true;
            // Runs after isInBackground is set, so the engine sees itself in the background while
            // it handles pending work.
            engine.checkPendingWork();
        }
        renderThread = null;
    }

    @Override
    public final void playSound(short s) {
        // Player actions are not reported while the surface is destroyed.
        if (!paused) {
            listener.playSound(s);
        }
    }

    @Override
    public final void send(byte[] b) {
        while (sending) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Stores the message, then advances the index modulo 4; e.g. index 3 wraps to 0, replacing
        // the oldest entry.
        this.messageBuffer[bufferIndex] = b;
        bufferIndex = (byte) ((bufferIndex + 1) % 4);
        listener.send(b);
    }

    @Override
    public final void showScores(StringBuffer[] s, int isUpdate) {
        Logger.log("gamemj-->isUpdate=" + isUpdate);
        listener.showScores(s, isUpdate);
    }

    @Override
    public final void openSettings() {
        listener.openSettings();
    }

    /**
     * Replays every buffered message whose sequence value, a little-endian short at byte offset
     * 260, is greater than i. It goes oldest to newest, starting at bufferIndex, and after four
     * steps the index is back where it began.
     */
    public final void resendMissedMessages(short i) {
        for (byte j = 0; j < 4; ++j) {
            if (messageBuffer[bufferIndex] != null) {
                short sequence = GameUtils.readShortLe(
                        messageBuffer[bufferIndex], 260);
                Logger.log("last_msg_tail = " + bufferIndex + "需要补发消息的index = "
                        + sequence);
                if (i < sequence) {
                    listener.send(messageBuffer[bufferIndex]);
                }
            }
            bufferIndex = (byte) ((bufferIndex + 1) % 4);
        }
        sending = false;
    }

    @Override
    public final void confirmExit() {
        listener.confirmExit();
    }

    @Override
    public final void stopSounds() {
        listener.stopSounds();
    }

    public final void release() {
        this.running = false;
        // Marking the desk busy makes RenderThread stop drawing and hold the canvas before
        // unlocking; the 200 ms sleep lets a frame in progress finish before the desk is
        // destroyed.
        engine.deskInfo.busy = true;
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (engine != null) {
            engine.destroyDesk();
            engine = null;
        }
        if (holder != null) {
            holder = null;
        }
        if (lock != null) {
            lock = null;
        }
        if (notificationManager != null) {
            notificationManager.cancelAll();
            notificationManager = null;
        }
        if (listener != null) {
            listener = null;
        }
        if (renderThread != null) {
            renderThread = null;
        }
    }
}
