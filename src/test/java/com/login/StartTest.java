package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** The launcher shows the welcome screen, then the login screen with its views placed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void launcherShowsWelcomeThenLoginScreen() throws Exception
    {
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
}
