package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fendatia.util.Digest;
import com.fendatia.util.GameUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;
import standin.Host;

/** A trial player's nickname and password change, reached from the hall's BACK prompt. */
@RunWith(RobolectricTestRunner.class)
public class ModifyTest
{
    /** BACK in the hall; returns the prompt's message after answering it with the given button. */
    private static String back(PhoneMajiongActivity hall, int button)
    {
        hall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(button).performClick();
        Host.idle(100);
        return shadowOf(prompt).getMessage().toString();
    }

    private static ModifyActivity openModify(PhoneMajiongActivity hall) throws Exception
    {
        assertEquals("是否修改个性昵称和密码?", back(hall, DialogInterface.BUTTON_POSITIVE));
        return (ModifyActivity) Host.next();
    }

    private static String saved(String name) throws Exception
    {
        return Host.device().getSharedPreferences("uInfo", 0).getString(name, null);
    }

    @Test
    public void trialPlayerTakesDiceNicknameAndNewPassword() throws Exception
    {
        Accounts.Account account = HallLogin.account("trial01", true);
        PhoneMajiongActivity hall = HallLogin.open(account);
        ModifyActivity modify = openModify(hall);
        modify.findViewById(R.id.imgButton_sezi).performClick();
        HallLogin.waitFor(() -> modify.nicknameEdit.length() > 0);
        assertEquals("获取昵称成功", ShadowToast.getTextOfLatestToast());
        String nickname = modify.nicknameEdit.getText().toString();

        modify.passwordEdit.setText("newpass1");
        modify.repeatPasswordEdit.setText("newpass1");
        modify.findViewById(R.id.imgButton_ok).performClick();
        HallLogin.waitFor(modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0" + Digest.digest(Digest.digest("newpass1")), saved("trial01"));
        assertEquals(nickname, hall.accountText.getText().toString());
        assertEquals(nickname, account.nickname);
        assertEquals("确认退出游戏？", back(hall, DialogInterface.BUTTON_NEGATIVE)); // no longer a trial
    }

    /** The mark a check icon shows: R.drawable.valid or invalid, or 0 while hidden. */
    private static int mark(ImageView check)
    {
        if (check.getVisibility() != View.VISIBLE)
        {
            return 0;
        }
        boolean valid = ((BitmapDrawable) check.getDrawable()).getBitmap()
                .sameAs(GameUtils.decodeRawBitmap(check.getResources(), R.drawable.valid));
        return valid ? R.drawable.valid : R.drawable.invalid;
    }

    /** Types into a field and moves the focus on, as leaving the field does. */
    private static void leave(View field, String text, View next)
    {
        field.requestFocus();
        ((EditText) field).setText(text);
        next.requestFocus();
    }

    @Test
    public void checksRefuseTakenNicknameAndBadPasswordsAndCancelLogsOut() throws Exception
    {
        HallLogin.account("other01", false);
        Accounts.Account account = HallLogin.account("trial02", true);
        PhoneMajiongActivity hall = HallLogin.open(account);
        ModifyActivity modify = openModify(hall);
        leave(modify.nicknameEdit, "nick".repeat(40), modify.passwordEdit); // a long name is checked too
        HallLogin.waitFor(() -> mark(modify.check1Icon) == R.drawable.valid);
        leave(modify.nicknameEdit, "nickother01", modify.passwordEdit);
        HallLogin.waitFor(() -> mark(modify.check1Icon) == R.drawable.invalid);
        assertEquals("用户昵称已经被人使用了,请换个昵称试试", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.invalid, mark(modify.check1Icon));
        leave(modify.nicknameEdit, "nicktrial02b", modify.passwordEdit);
        HallLogin.waitFor(() -> mark(modify.check1Icon) == R.drawable.valid);

        leave(modify.passwordEdit, "abc", modify.repeatPasswordEdit);
        assertEquals("用户密码太过简单", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.invalid, mark(modify.check2Icon));
        leave(modify.passwordEdit, "abcdef1", modify.repeatPasswordEdit);
        assertEquals(R.drawable.valid, mark(modify.check2Icon));
        leave(modify.repeatPasswordEdit, "abcdef2", modify.nicknameEdit);
        assertEquals("2次输入密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(0, mark(modify.check3Icon));
        modify.findViewById(R.id.imgButton_ok).performClick();
        assertEquals("两次输入密码不一致,请重新输入密码", ShadowToast.getTextOfLatestToast());
        modify.repeatPasswordEdit.setText("");
        modify.findViewById(R.id.imgButton_ok).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        modify.nicknameEdit.setText("nickother01"); // taken: the server refuses the change
        modify.repeatPasswordEdit.setText("abcdef1");
        modify.findViewById(R.id.imgButton_ok).performClick();
        HallLogin.waitFor(() -> modify.progressDialog == null);
        assertEquals("修改失败,请重新修改", ShadowToast.getTextOfLatestToast());
        assertEquals("0" + account.passwordHash, saved("trial02")); // as saved at login
        assertEquals("nicktrial02", hall.accountText.getText().toString());

        modify.findViewById(R.id.imgButton_cancel).performClick();
        Host.idle(100);
        assertTrue(modify.isFinishing());
        assertTrue(hall.isFinishing()); // logged out
    }
}
