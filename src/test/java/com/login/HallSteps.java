package com.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.fendatia.util.Digest;
import com.fendatia.util.SoundPlayer;
import com.priledor.TableLayout;

import java.lang.reflect.Field;
import java.security.Permission;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import standin.Host;
import standin.Servers;

/** Shared steps of the hall tests: the stand-ins up, an account handed over by the login screen. */
final class HallSteps
{
    /** The media players the app made, oldest first. */
    static final List<MediaPlayer> PLAYERS = new CopyOnWriteArrayList<>();
    private static final List<PhoneMajiongActivity> OPENED = new CopyOnWriteArrayList<>();

    private HallSteps()
    {
    }

    /** Opens PhoneMajiongActivity with the Intent the login screen builds for an account. */
    static PhoneMajiongActivity login(String name, String plain, char trial) throws Exception
    {
        Servers.start();
        Host.device();
        // the phone decodes the app's sound files (as an hour long: the shadow repeats a looping sound's events twice each time)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> PLAYERS.add(player));
        PLAYERS.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneMajiongActivity.class);
        intent.putExtra("username", name);
        intent.putExtra("userpwd", trial + Digest.digest(Digest.digest(plain)));
        intent.putExtra("tryaccount", trial);
        intent.putExtra("rember", true);
        PhoneMajiongActivity activity = (PhoneMajiongActivity) Host.open(intent);
        OPENED.add(activity);
        return activity;
    }

    /** Logs a new account in and waits until the hall shows its room grid. */
    static PhoneMajiongActivity hall(String name, long coins, boolean trial) throws Exception
    {
        Servers.ACCOUNTS.add(name, "pw" + name, "昵称" + name, coins, trial);
        PhoneMajiongActivity hall = login(name, "pw" + name, trial ? '1' : '0');
        waitUntil(() -> hall.listLoaded);
        return hall;
    }

    /** Pages the hall to a grid page with the right arrow and taps a room on it. */
    static void tapRoom(PhoneMajiongActivity hall, int page, int room)
    {
        for (int i = 0; i < page; i++)
        {
            hall.findViewById(R.id.rightMove).performClick();
            Host.idle(500);
        }
        GridView grid = (GridView) hall.roomViews.get(page);
        grid.performItemClick(grid.getChildAt(room), room, room);
    }

    /** Taps a room and waits for the table screen. */
    static GameView enter(PhoneMajiongActivity hall, int page, int room) throws Exception
    {
        tapRoom(hall, page, room);
        waitUntil(() -> hall.gameView != null && hall.gameView.getParent() != null);
        return hall.gameView;
    }

    /** Presses a key on the activity, as the phone's keys do. */
    static void key(PhoneMajiongActivity activity, int code)
    {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** A finger down and up at a point of the view. */
    static void tap(View view, float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the table's menu and taps its item (0 chat, 2 settings), as a finger does. */
    static void tableMenu(GameView table, int item)
    {
        TableLayout at = new TableLayout(table.getContext());
        // the menu button's left edge: the open menu's first item lies over the rest of it
        tap(table, (at.windowCloseButtonLeft + at.chatNormalLeft) / 2, at.windowCloseButtonTop + at.windowCloseButtonHeight / 2);
        tap(table, at.chatNormalLeft + at.chatNormalDistance * item + at.chatNormalWidth / 2, at.chatNormalTop + at.chatNormalHeight / 2);
    }

    /** The phone's record of the effect sounds the app played, once its sounds are loaded. */
    static ShadowSoundPool effects(PhoneMajiongActivity activity) throws Exception
    {
        Field pool = SoundPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        waitUntil(() -> get(pool, activity.soundPlayer) != null);
        return shadowOf((SoundPool) get(pool, activity.soundPlayer));
    }

    private static Object get(Field field, Object owner)
    {
        try
        {
            return field.get(owner);
        } catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** The dialog on top, once one with this message shows. */
    static AlertDialog dialog(String message) throws InterruptedException
    {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The raw sound the playing music player plays, or 0. */
    static int music()
    {
        for (MediaPlayer player : PLAYERS)
        {
            ShadowMediaPlayer shadow = shadowOf(player);
            if (shadow.getState() == ShadowMediaPlayer.State.STARTED)
            {
                return shadow.getSourceResId();
            }
        }
        return 0;
    }

    /** Runs the action; returns the status the app asked its process to end with, or null (the exit is caught). */
    static Integer exitStatus(Runnable action)
    {
        Integer[] status = {null};
        SecurityManager phone = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager()
        {
            @Override
            public void checkPermission(Permission permission)
            {
            }

            @Override
            public void checkExit(int code)
            {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try
        {
            action.run();
        } finally
        {
            System.setSecurityManager(phone);
        }
        return status[0];
    }

    /** Runs the main looper and the app's threads until the condition holds (40 s at most). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Host.idle(100);
            Thread.sleep(20);
        }
    }

    /** Ends the activities a test opened, with their threads and connections. */
    static void release()
    {
        for (PhoneMajiongActivity activity : OPENED)
        {
            if (activity.activityAlive)
            {
                PhoneMajiongActivity.releaseAndFinish(activity);
            }
        }
        OPENED.clear();
    }
}
