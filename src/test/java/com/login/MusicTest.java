package com.login;

import static com.login.LoginSteps.click;
import static com.login.LoginSteps.launchLogin;
import static com.login.LoginSteps.openLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.priledor.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

/** The music switch on the login screen is saved, read back at the next start, and shown again. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest
{
    @Test
    public void musicOffIsSavedAndReadBackAtTheNextStart() throws Exception
    {
        LoginActivity login = openLogin();
        assertButton(login, R.drawable.closemusic);
        click(login, R.id.musicButton);
        assertButton(login, R.drawable.openmusic);
        login.onBackPressed();
        Host.end(login);
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(app.getSharedPreferences("record", Context.MODE_PRIVATE).getBoolean("music", true));

        GameSettings.music = true; // a new process
        app.onCreate();
        assertFalse(GameSettings.music);
        assertButton(launchLogin(), R.drawable.openmusic);
    }

    private static void assertButton(LoginActivity login, int drawable)
    {
        assertEquals(drawable, shadowOf(login.findViewById(R.id.musicButton).getBackground()).getCreatedFromResId());
    }
}
