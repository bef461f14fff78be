package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evrevan.PayHallActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** Job 5: the promotion popup and its SMS share; the shop and feedback buttons. */
@RunWith(RobolectricTestRunner.class)
public class HallButtonsTest
{
    @After
    public void tearDown()
    {
        HallSteps.release();
    }

    @Test
    public void promotionSharesBySmsAndShopAndFeedbackOpenTheirScreens() throws Exception
    {
        PhoneMajiongActivity hall = HallSteps.hall("btn1", 5000, false);
        hall.findViewById(R.id.extendButton).performClick();
        assertTrue(hall.extendPopup.isShowing());
        hall.extendPopup.getContentView().findViewById(R.id.tuiguang_info).performClick();
        Intent sms = org.robolectric.Shadows.shadowOf(hall.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertTrue(sms.getStringExtra("sms_body").contains("http://download.example/down/almelor.apk"));
        hall.extendPopup.getContentView().findViewById(R.id.tuiguang_close).performClick();
        assertFalse(hall.extendPopup.isShowing());

        hall.findViewById(R.id.shangcheng).performClick();
        Activity shop = Host.next();
        assertTrue(shop instanceof PayHallActivity);
        assertEquals("btn1", shop.getIntent().getStringExtra("uname"));
        assertEquals("5000", shop.getIntent().getStringExtra("playercoin"));

        hall.findViewById(R.id.feedbackButton).performClick();
        Activity feedback = Host.next();
        assertTrue(feedback instanceof FeedbackActivity);
        assertEquals("btn1", feedback.getIntent().getStringExtra("name"));
    }
}
