package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.fendatia.util.Digest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** Job 1: the socket login that the login screen hands over to PhoneMajiongActivity. */
@RunWith(RobolectricTestRunner.class)
public class HallLoginTest
{
    @After
    public void tearDown()
    {
        HallSteps.release();
    }

    @Test
    public void loginShowsHallWithNicknameAndCoinsAndSavesCredentials() throws Exception
    {
        PhoneMajiongActivity hall = HallSteps.hall("login1", 5000, false);
        assertEquals("nicklogin1", ((TextView) hall.findViewById(R.id.textAccount)).getText().toString());
        assertEquals("5000", ((TextView) hall.findViewById(R.id.textMoney)).getText().toString());
        SharedPreferences prefs = hall.getSharedPreferences("uInfo", Context.MODE_PRIVATE);
        assertEquals('0' + Digest.digest(Digest.digest(HallLogin.PASSWORD)), prefs.getString("login1", null));
        assertEquals("login1", prefs.getString("lastname", null));
        // onCreate ran to its last line
        assertTrue(hall.extendView.findViewById(R.id.tuiguang_close).hasOnClickListeners());
    }

    @Test
    public void wrongPasswordShowsTheMessageThenGoesBackToLogin() throws Exception
    {
        HallLogin.account("login2", false);
        LoginActivity login = LoginSteps.openLogin();
        PhoneMajiongActivity screen = HallSteps.handOff(login, "login2", "wrong");
        AlertDialog dialog = HallSteps.dialog("密码错误,请重新登录!");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(500);
        assertTrue(screen.isFinishing());
        assertTrue(!screen.activityAlive && !login.isFinishing());
    }
}
