package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;

import com.fendatia.util.Digest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** Job 6: switching account, and Back in the hall: exit, or a trial account's modify prompt. */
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
        Activity login = Host.launch();
        Host.idle(5000);
        login = Host.next();
        PhoneMajiongActivity hall = HallSteps.hall("exit2", 5000, false);
        HallSteps.key(hall, KeyEvent.KEYCODE_BACK);
        AlertDialog dialog = HallSteps.dialog("确认退出游戏？");
        Integer status = HallSteps.exitStatus(() -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Host.idle(100);
        });
        assertEquals(Integer.valueOf(0), status);
        assertTrue(login.isFinishing());
    }

    @Test
    public void trialAccountBackOffersToModifyItsNicknameAndPassword() throws Exception
    {
        PhoneMajiongActivity hall = HallSteps.hall("exit3", 5000, true);
        HallSteps.key(hall, KeyEvent.KEYCODE_BACK);
        HallSteps.dialog("是否修改个性昵称和密码?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        Activity modify = Host.next();
        assertTrue(modify instanceof ModifyActivity);
        assertEquals("exit3", modify.getIntent().getStringExtra("name"));
        assertEquals("昵称exit3", modify.getIntent().getStringExtra("nickname"));
        assertEquals(Digest.digest(Digest.digest("pwexit3")), modify.getIntent().getStringExtra("pwd"));
    }
}
