package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the promotion popup and its SMS share (the shop and feedback buttons: ShopTest, FeedbackTest). */
@RunWith(RobolectricTestRunner.class)
public class HallButtonsTest
{
    @After
    public void tearDown()
    {
        HallSteps.release();
    }

    @Test
    public void promotionPopupSharesTheDownloadBySms() throws Exception
    {
        PhoneMajiongActivity hall = HallSteps.hall("btn1", 5000, false);
        hall.findViewById(R.id.extendButton).performClick();
        assertTrue(hall.extendPopup.isShowing());
        View popup = hall.extendPopup.getContentView();
        popup.findViewById(R.id.tuiguang_info).performClick();
        Intent sms = shadowOf(hall.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertTrue(sms.getStringExtra("sms_body").contains("http://download.example/down/almelor.apk"));
        popup.findViewById(R.id.tuiguang_close).performClick();
        assertFalse(hall.extendPopup.isShowing());
    }
}
