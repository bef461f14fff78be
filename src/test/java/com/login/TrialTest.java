package com.login;

import static com.login.LoginSteps.click;
import static com.login.LoginSteps.openLogin;
import static com.login.LoginSteps.waitForStart;
import static com.login.LoginSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;
import standin.LoginEndpoints;
import standin.Servers;

/** Trial play: the stand-in makes a trial account, the hall gets it, a second trial reuses it. */
@RunWith(RobolectricTestRunner.class)
public class TrialTest
{
    @Test
    public void trialAccountGoesToTheHallAndIsReused() throws Exception
    {
        LoginActivity login = openLogin();
        int accounts = Servers.ACCOUNTS.size();

        click(login, R.id.login_imgButton_tryGame);
        Intent hall = waitForStart();
        assertEquals(PhoneMajiongActivity.class.getName(), hall.getComponent().getClassName());
        String name = hall.getStringExtra("username");
        Accounts.Account account = Servers.ACCOUNTS.find(name);
        assertTrue(account.trial);
        assertEquals(accounts + 1, Servers.ACCOUNTS.size());
        assertEquals("1" + account.passwordHash, hall.getStringExtra("userpwd"));
        assertEquals('1', hall.getCharExtra("tryaccount", ' '));
        assertEquals(true, hall.getBooleanExtra("rember", false));
        NotificationManager notices = (NotificationManager) login.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(notices).getAllNotifications().get(0);
        assertTrue(shadowOf(notice).getContentText().toString().startsWith("您本次登录的试玩账号是：" + name + "   密码是:"));
        assertTrue(shadowOf(notice.contentIntent).isImmutable());

        click(login, R.id.login_imgButton_tryGame);
        Intent again = waitForStart();
        assertEquals(name, again.getStringExtra("username"));
        assertEquals("1" + account.passwordHash, again.getStringExtra("userpwd"));
        assertEquals(accounts + 1, Servers.ACCOUNTS.size());
    }

    @Test
    public void noReplyGivesTheFailureToast() throws Exception
    {
        LoginActivity login = openLogin();
        Servers.offline = true;
        click(login, R.id.login_imgButton_tryGame);
        Dialog entering = ShadowDialog.getLatestDialog();
        waitForToast("进入游戏失败,请重新试玩游戏");
        assertFalse(entering.isShowing());

        Servers.offline = false;
        Servers.emptyReplies = true;
        ShadowToast.reset();
        click(login, R.id.login_imgButton_tryGame);
        waitForToast("进入游戏失败,请重新试玩游戏");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Servers.emptyReplies = false;
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
