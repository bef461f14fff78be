package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** Job 6: switching account, and Back in the hall (a trial account's prompt: ModifyTest). */
@RunWith(RobolectricTestRunner.class)
public class HallExitTest
{
    @After
    public void tearDown()
    {
        HallSteps.release();
    }

    @Test
    public void switchAccountGoesBackToLogin() throws Exception
    {
        PhoneMajiongActivity hall = HallSteps.hall("exit1", 5000, false);
        hall.findViewById(R.id.qiehuanzhanghao).performClick();
        assertTrue(hall.isFinishing());
        assertFalse(hall.exitOnDestroy);
        assertTrue(Host.next() == null);
    }

    @Test
    public void backAsksThenEndsTheApp() throws Exception
    {
        HallLogin.account("exit2", false);
        LoginActivity login = LoginSteps.openLogin();
        PhoneMajiongActivity hall = HallSteps.handOff(login, "exit2", HallLogin.PASSWORD);
        HallLogin.waitFor(() -> hall.listLoaded);

        HallSteps.key(hall, KeyEvent.KEYCODE_BACK);
        AlertDialog dialog = HallSteps.dialog("确认退出游戏？");
        Integer status = HallSteps.exitStatus(() -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Host.idle(100);
        });
        assertEquals(Integer.valueOf(0), status);
        assertTrue(login.isFinishing());
    }
}
