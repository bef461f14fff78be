package com.login;

import static com.login.LoginSteps.click;
import static com.login.LoginSteps.openLogin;
import static com.login.LoginSteps.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.fendatia.util.Digest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login: the fields are checked, then the hall is started with the account. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
    @Test
    public void loginChecksTheFieldsThenStartsTheHall() throws Exception
    {
        LoginActivity login = openLogin();
        click(login, R.id.login_imgButton_login1);
        click(login, R.id.login_imgButton_login);
        assertEquals("用户名不能为空,请输入用户名", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_userName)).setText("player01");
        click(login, R.id.login_imgButton_login);
        assertEquals("用户密码不能为空,请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.login_passWord)).setText("secret1");
        click(login, R.id.login_savepwd);
        click(login, R.id.login_imgButton_login);
        Intent hall = waitForStart();
        assertEquals(PhoneMajiongActivity.class.getName(), hall.getComponent().getClassName());
        assertEquals("player01", hall.getStringExtra("username"));
        assertEquals("0" + Digest.digest(Digest.digest("secret1")), hall.getStringExtra("userpwd"));
        assertEquals('0', hall.getCharExtra("tryaccount", ' '));
        assertEquals(true, hall.getBooleanExtra("rember", false));
    }

    @Test
    public void aSavedPasswordIsSentAsSavedWithItsAccountFlag() throws Exception
    {
        String savedTrial = "1" + Digest.digest(Digest.digest("123456"));
        RuntimeEnvironment.getApplication().getSharedPreferences("uInfo", Context.MODE_PRIVATE).edit()
                .putString("yk100001", savedTrial).commit();
        LoginActivity login = openLogin();
        click(login, R.id.login_imgButton_login);
        Intent hall = waitForStart();
        assertEquals("yk100001", hall.getStringExtra("username"));
        assertEquals(savedTrial, hall.getStringExtra("userpwd"));
        assertEquals('1', hall.getCharExtra("tryaccount", ' '));
        assertEquals(true, hall.getBooleanExtra("rember", false));
    }
}
