package com.login;

import static com.login.LoginSteps.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Host;

/** The launcher shows the welcome screen, then the login screen with its views placed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void launcherShowsWelcomeThenLoginScreen() throws Exception
    {
        LoginSteps.standInsUp();
        Activity welcome = Host.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        assertTrue(Host.next() == null);

        Host.idle(5000);
        assertTrue(welcome.isFinishing());
        Activity login = Host.next();
        assertTrue(login instanceof LoginActivity);
        View loginButton = login.findViewById(R.id.login_imgButton_login1);
        assertTrue(loginButton.isShown());
        assertEquals(705, loginButton.getLeft());
        assertEquals(170, loginButton.getTop());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.loginKuang).getVisibility());
    }

    @Test
    public void withoutNetworkTheLoginScreenOffersTheNetworkSettingsOrExit() throws Exception
    {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        Activity login = openLoginScreen();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("网络错误", shadowOf(dialog).getTitle().toString());
        assertEquals("网络连接失败，请确认网络连接", shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(login).getNextStartedActivity().getAction());

        login = openLoginScreen();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(login.isFinishing());
    }

    private static Activity openLoginScreen() throws Exception
    {
        Host.launch();
        Host.idle(5000);
        return Host.next();
    }
}
