package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;

/** The hall's lucky bag: the sign-in status, the day icons, and the once-a-day reward. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest
{
    private static String text(Dialog dialog, int id)
    {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int icon(Dialog dialog, int id)
    {
        Drawable drawable = ((ImageView) dialog.findViewById(id)).getDrawable();
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    private static Dialog openBag(PhoneMajiongActivity hall)
    {
        hall.findViewById(R.id.fudai).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void claimPaysOncePerDay() throws Exception
    {
        PhoneMajiongActivity hall = HallLogin.open(HallLogin.account("signer1", false));
        assertNotNull(hall.treasureIcon.getBackground()); // the bag glows: today's reward is waiting
        Dialog bag = openBag(hall);
        assertEquals("signer1", text(bag, R.id.account_dialog));
        assertEquals("1", text(bag, R.id.day_dialog));
        assertEquals("0", text(bag, R.id.money_dialog));
        assertEquals(R.drawable.oneday, icon(bag, R.id.oneday_dialog));
        assertEquals(R.drawable.notwoday, icon(bag, R.id.twoday_dialog));
        assertEquals(0, icon(bag, R.id.haveGetOneday));

        bag.findViewById(R.id.lingqu_dialog).performClick();
        assertTrue(hall.progressDialog.isShowing()); // the claim is posted off the UI thread
        assertNull(ShadowToast.getLatestToast());
        HallLogin.waitFor(() -> hall.signedIn && hall.player.coins == 6000);
        assertEquals("签到第1天,获得1000金币", ShadowToast.getTextOfLatestToast());
        assertFalse(bag.isShowing());
        assertNull(hall.treasureIcon.getBackground());

        Dialog again = openBag(hall);
        assertEquals("1000", text(again, R.id.money_dialog));
        assertEquals(R.drawable.haveget, icon(again, R.id.haveGetOneday));
        again.findViewById(R.id.lingqu_dialog).performClick();
        assertEquals("^_^您今日的奖励已领取！", ShadowToast.getTextOfLatestToast());
        assertEquals(6000, hall.player.coins);
    }

    @Test
    public void streakShowsEarlierDaysClaimedAndARefusedClaimSaysWhy() throws Exception
    {
        Accounts.Account account = HallLogin.account("signer2", false);
        account.signDays = 2;
        account.lastSigned = LocalDate.now().minusDays(1);
        PhoneMajiongActivity hall = HallLogin.open(account);
        Dialog bag = openBag(hall);
        assertEquals("3", text(bag, R.id.day_dialog));
        assertEquals(R.drawable.threeday, icon(bag, R.id.threeday_dialog));
        assertEquals(R.drawable.nofourday, icon(bag, R.id.fourday_dialog));
        assertEquals(R.drawable.haveget, icon(bag, R.id.haveGetTwoday));
        assertEquals(0, icon(bag, R.id.haveGetThreeday));

        account.lastSigned = LocalDate.now(); // claimed meanwhile on another phone
        account.signDays = 3;
        bag.findViewById(R.id.lingqu_dialog).performClick();
        HallLogin.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("今天的奖励已经领过了", ShadowToast.getTextOfLatestToast());
        assertNull(hall.progressDialog);
        assertNotNull(hall.treasureIcon.getBackground());
        assertEquals(5000, account.coins);
    }
}
