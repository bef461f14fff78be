package com.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.fendatia.util.SoundPlayer;
import com.priledor.TableLayout;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import standin.Accounts;
import standin.Host;

/** Steps of the hall tests beyond HallLogin's: the phone's sound, rooms, keys, taps on the table. */
final class HallSteps
{
    /** The media players the app made, oldest first. */
    static final List<MediaPlayer> PLAYERS = new CopyOnWriteArrayList<>();
    private static final List<PhoneMajiongActivity> OPENED = new CopyOnWriteArrayList<>();

    private HallSteps()
    {
    }

    /** The phone plays the app's sound files (each an hour long: the shadow doubles a looping sound's events each time round). */
    static void sound()
    {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> PLAYERS.add(player));
        PLAYERS.clear();
    }

    /** Logs a new account with these coins in and returns the hall; release() ends it. */
    static PhoneMajiongActivity hall(String name, long coins, boolean trial) throws Exception
    {
        Accounts.Account account = HallLogin.account(name, trial);
        account.coins = coins;
        sound();
        return opened(HallLogin.open(account));
    }

    /** Types an account and password on the login screen, presses login and opens the hall it starts. */
    static PhoneMajiongActivity handOff(LoginActivity login, String name, String password) throws Exception
    {
        LoginSteps.click(login, R.id.login_imgButton_login1);
        ((EditText) login.findViewById(R.id.login_userName)).setText(name);
        ((EditText) login.findViewById(R.id.login_passWord)).setText(password);
        LoginSteps.click(login, R.id.login_imgButton_login);
        sound();
        return opened((PhoneMajiongActivity) Host.open(LoginSteps.waitForStart()));
    }

    static PhoneMajiongActivity opened(PhoneMajiongActivity activity)
    {
        OPENED.add(activity);
        return activity;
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
        HallLogin.waitFor(() -> hall.gameView != null && hall.gameView.getParent() != null);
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
        HallLogin.waitFor(() -> get(pool, activity.soundPlayer) != null);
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
        HallLogin.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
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

    /** Ends the halls a test opened, with their threads and connections. */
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
