package com.login;

import static com.login.LoginSteps.click;
import static com.login.LoginSteps.openLogin;
import static com.login.LoginSteps.waitForStart;
import static com.login.LoginSteps.waitForToast;
import static com.login.LoginSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenia.checkcode.CheckCodeDialog;
import com.fendatia.util.Digest;
import com.fendatia.util.GameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.LoginEndpoints;
import standin.Servers;

/** Registration: the form's checks, the SMS check code, the new account handed to the hall. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest
{
    @Test
    public void newAccountIsRegisteredWithTheTextedCodeAndGoesToTheHall() throws Exception
    {
        LoginActivity login = openLogin();
        click(login, R.id.login_imgButton_register1);
        type(login, R.id.register_edit_username, "newcomer01");
        focus(login, R.id.register_edit_usernickname);
        click(login, R.id.shaizi);
        waitForToast("获取昵称成功");
        assertFalse(((EditText) login.findViewById(R.id.register_edit_usernickname)).getText().toString().isEmpty());
        focus(login, R.id.register_edit_password);
        type(login, R.id.register_edit_password, "secret1");
        CheckCodeDialog dialog = pressOk(login);
        assertEquals(800, dialog.getWindow().getAttributes().width);
        assertEquals(480, dialog.getWindow().getAttributes().height);

        String code = textCode(dialog, "13800000001");
        TextView countdown = dialog.findViewById(R.id.daojishi);
        waitUntil(() -> countdown.isShown() && countdown.getText().toString().endsWith("秒后可再次获取"));
        type(dialog, R.id.checkcode_ucode, code);
        click(dialog, R.id.checkcode_btn1);
        waitForToast("注册成功");
        Intent hall = waitForStart();
        assertEquals(PhoneMajiongActivity.class.getName(), hall.getComponent().getClassName());
        assertEquals("newcomer01", hall.getStringExtra("username"));
        assertEquals("0" + Digest.digest(Digest.digest("secret1")), hall.getStringExtra("userpwd"));
        assertEquals('0', hall.getCharExtra("tryaccount", ' '));
        assertEquals(true, hall.getBooleanExtra("rember", false));
        assertEquals(hall.getStringExtra("userpwd").substring(1), Servers.ACCOUNTS.find("newcomer01").passwordHash);
        waitUntil(dialog::isFinishing);
        assertNoDialogShows();
    }

    @Test
    public void formChecksNamesWithTheServerAndThePasswordLength() throws Exception
    {
        Servers.ACCOUNTS.add("oldplayer1", "secret1", "老玩家0001", 0, false);
        LoginActivity login = openLogin();
        click(login, R.id.login_imgButton_register1);
        type(login, R.id.register_edit_username, "short");
        focus(login, R.id.register_edit_usernickname);
        assertToast("用户名不能少于6个字符");
        type(login, R.id.register_edit_username, "oldplayer1");
        focus(login, R.id.register_edit_username);
        focus(login, R.id.register_edit_usernickname);
        waitForToast("该用户名已经被人使用了,请换个试试");
        assertIcon(login, R.id.check1, R.drawable.invalid);
        type(login, R.id.register_edit_usernickname, "老玩家0001");
        focus(login, R.id.register_edit_password);
        waitForToast("昵称已被使用,请换个昵称");
        assertIcon(login, R.id.check2, R.drawable.invalid);
        type(login, R.id.register_edit_password, "12345");
        focus(login, R.id.register_edit_username);
        assertToast("用户密码太过简单");

        focus(login, R.id.register_edit_password);
        click(login, R.id.register_imgButton_ok);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void checkCodeDialogChecksThePhoneAndTheCodeAndCancels() throws Exception
    {
        LoginActivity login = openLogin();
        CheckCodeDialog dialog = fillForm(login, "checker001", "验证新人01", "secret1");
        type(dialog, R.id.acceptedur, "1380000");
        click(dialog, R.id.click_getcode);
        assertToast("请输入正确的手机号");
        String code = textCode(dialog, "13800000002");
        type(dialog, R.id.checkcode_ucode, code.substring(0, 1));
        click(dialog, R.id.checkcode_btn1);
        assertToast("验证码过短,请重新输入");
        type(dialog, R.id.checkcode_ucode, code.equals("00") ? "01" : "00");
        click(dialog, R.id.checkcode_btn1);
        assertToast("验证码不正确,请重新输入");

        click(dialog, R.id.checkcode_btn2);
        assertTrue(dialog.isFinishing());
        assertFalse(login.getSharedPreferences("uInfo2", 0).contains("register_name"));
        assertNull(Servers.ACCOUNTS.find("checker001"));
    }

    @Test
    public void theServersRefusalsReachTheUser() throws Exception
    {
        LoginActivity login = openLogin();
        CheckCodeDialog dialog = fillForm(login, "racer00001", "抢注玩家01", "secret1");
        String code = textCode(dialog, "13800000003");
        type(dialog, R.id.acceptedur, "13800000004");
        type(dialog, R.id.checkcode_ucode, code);
        click(dialog, R.id.checkcode_btn1);
        waitForToast("验证码填写不正确");
        assertNoDialogShows();

        type(dialog, R.id.acceptedur, "13800000003");
        Servers.ACCOUNTS.add("racer00001", "other1", "先到玩家01", 0, false);
        click(dialog, R.id.checkcode_btn1);
        waitForToast("用户信息不合法");
        assertNoDialogShows();

        Servers.offline = true;
        click(dialog, R.id.checkcode_btn1);
        waitForToast("注册失败,请重试");
        assertNoDialogShows();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Servers.offline = false;
        Servers.emptyReplies = true;
        click(login, R.id.shaizi);
        waitForToast("获取昵称失败,请重新获取");
        Servers.emptyReplies = false;
    }

    /** Fills the register form, name and nickname passing the server's checks, and presses OK. */
    private static CheckCodeDialog fillForm(LoginActivity login, String name, String nickname, String password) throws Exception
    {
        click(login, R.id.login_imgButton_register1);
        type(login, R.id.register_edit_username, name);
        type(login, R.id.register_edit_usernickname, nickname);
        focus(login, R.id.register_edit_usernickname);
        type(login, R.id.register_edit_password, password);
        focus(login, R.id.register_edit_password);
        return pressOk(login);
    }

    /** Waits for the name and nickname checks to pass, then presses OK. */
    private static CheckCodeDialog pressOk(LoginActivity login) throws Exception
    {
        ImageView nameCheck = login.findViewById(R.id.check1);
        ImageView nicknameCheck = login.findViewById(R.id.check2);
        waitUntil(() -> nameCheck.isShown() && nicknameCheck.isShown());
        assertIcon(login, R.id.check1, R.drawable.valid);
        assertIcon(login, R.id.check2, R.drawable.valid);
        click(login, R.id.register_imgButton_ok);
        return (CheckCodeDialog) Host.open(waitForStart());
    }

    /** Asks for a check code for the phone and returns the code texted to it, once the app has its reply. */
    private static String textCode(CheckCodeDialog dialog, String phone) throws InterruptedException
    {
        type(dialog, R.id.acceptedur, phone);
        click(dialog, R.id.click_getcode);
        waitUntil(() -> LoginEndpoints.codeTextedTo(phone) != null && LoginEndpoints.codeTextedTo(phone).equals(GameConfig.verifyCode));
        return LoginEndpoints.codeTextedTo(phone);
    }

    private static void type(Activity screen, int field, String text)
    {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static void focus(Activity screen, int field)
    {
        screen.findViewById(field).requestFocus();
    }

    private static void assertToast(String text)
    {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void assertIcon(LoginActivity login, int icon, int drawable)
    {
        assertEquals(drawable, shadowOf(((ImageView) login.findViewById(icon)).getDrawable()).getCreatedFromResId());
    }

    private static void assertNoDialogShows()
    {
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
    }
}
