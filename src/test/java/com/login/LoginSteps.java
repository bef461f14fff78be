package com.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.aldenia.checkcode.register.CheckCodeManager;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.LoginEndpoints;
import standin.Servers;

/** Shared setup of the login-side tests: the stand-ins up, the login screen reached from the launcher. */
final class LoginSteps
{
    private LoginSteps()
    {
    }

    /** The stand-ins up, as first published, and the login side as in a new app process. */
    static void standInsUp() throws Exception
    {
        Servers.start();
        LoginEndpoints.reset();
        Servers.offline = false;
        Servers.emptyReplies = false;
        CheckCodeManager.instance = null;
    }

    static LoginActivity openLogin() throws Exception
    {
        standInsUp();
        return launchLogin();
    }

    /** Starts the app from the launcher and returns the login screen once its update check is over. */
    static LoginActivity launchLogin() throws Exception
    {
        int dialogs = ShadowDialog.getShownDialogs().size();
        Host.launch();
        Host.idle(2000);
        LoginActivity login = (LoginActivity) Host.next();
        Dialog checking = ShadowDialog.getShownDialogs().get(dialogs); // "checking for updates"
        waitUntil(() -> !checking.isShowing());
        return login;
    }

    static void click(Activity screen, int id)
    {
        screen.findViewById(id).performClick();
    }

    /** Presses a dialog's button (a hidden one too) and lets the dialog act. */
    static void press(Dialog dialog, int button)
    {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the app's threads run meanwhile. */
    static void waitUntil(BooleanSupplier shown) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 30000;
        while (true)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (shown.getAsBoolean())
            {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void waitForToast(String text) throws InterruptedException
    {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until a dialog shows and returns it. */
    @SuppressWarnings("unchecked")
    static <T extends Dialog> T waitForDialog() throws InterruptedException
    {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (T) ShadowDialog.getLatestDialog();
    }

    /** Waits for the app to start another screen and returns its Intent. */
    static Intent waitForStart() throws InterruptedException
    {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }
}
