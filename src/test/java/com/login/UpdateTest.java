package com.login;

import static com.login.LoginSteps.click;
import static com.login.LoginSteps.launchLogin;
import static com.login.LoginSteps.press;
import static com.login.LoginSteps.standInsUp;
import static com.login.LoginSteps.waitForDialog;
import static com.login.LoginSteps.waitForStart;
import static com.login.LoginSteps.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.LoginEndpoints;
import standin.Servers;

/** The update check at start, against the version the download server publishes. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest
{
    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception
    {
        byte[] apk = new byte[300000];
        new Random(7).nextBytes(apk);
        standInsUp();
        LoginEndpoints.publish("4.2", "4.0", apk);
        LoginActivity login = launchLogin();

        AlertDialog prompt = waitForDialog();
        assertEquals("发现新版本4.2,是否现在更新?", shadowOf(prompt).getMessage().toString());
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        ProgressDialog download = (ProgressDialog) ShadowDialog.getLatestDialog();
        Intent install = waitForStart();
        assertEquals(100, download.getProgress());
        assertFalse(download.isShowing());
        assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "whmj/almelor.apk").toPath()));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the installer reads the package through the URI (the stream stays open: closing a
        // ParcelFileDescriptor needs java.io opened to Robolectric on this JDK)
        assertArrayEquals(apk, login.getContentResolver().openInputStream(install.getData()).readAllBytes());
    }

    @Test
    public void sameVersionOrNoReplyLeavesTheLoginScreenUsable() throws Exception
    {
        standInsUp();
        assertLoginGoesToTheHall(launchLogin());

        LoginEndpoints.publish("4.2 4.0", null, null); // a newer version without the update text
        assertLoginGoesToTheHall(launchLogin());
        LoginEndpoints.publish("error", null, null); // one word, as an error page
        assertLoginGoesToTheHall(launchLogin());

        Servers.offline = true;
        LoginActivity login = launchLogin();
        waitForToast("检测更新失败!");
        assertLoginGoesToTheHall(login);
    }

    @Test
    public void anUpdateMayBePutOffUnlessTheClientIsBelowTheLowestVersion() throws Exception
    {
        standInsUp();
        LoginEndpoints.publish("4.2", "4.1", new byte[1]);
        LoginActivity login = launchLogin();
        press(waitForDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertLoginGoesToTheHall(login);

        LoginEndpoints.publish("4.3", "4.2", new byte[1]);
        login = launchLogin();
        press(waitForDialog(), DialogInterface.BUTTON_NEGATIVE);
        waitForToast("本地版本号低于当前最低版本号,必须更新客户端");
        assertTrue(login.isFinishing());
    }

    private static void assertLoginGoesToTheHall(LoginActivity login) throws Exception
    {
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(login, R.id.login_imgButton_login1);
        ((EditText) login.findViewById(R.id.login_userName)).setText("player01");
        ((EditText) login.findViewById(R.id.login_passWord)).setText("secret1");
        click(login, R.id.login_imgButton_login);
        assertEquals(PhoneMajiongActivity.class.getName(), waitForStart().getComponent().getClassName());
    }
}
