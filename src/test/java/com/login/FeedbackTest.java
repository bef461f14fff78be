package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.HallEndpoints;
import standin.Host;

/** The feedback screen, opened from the hall's feedback button. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest
{
    private static FeedbackActivity openFeedback(PhoneMajiongActivity hall) throws Exception
    {
        hall.findViewById(R.id.feedbackButton).performClick();
        return (FeedbackActivity) Host.next();
    }

    private static void submit(FeedbackActivity feedback, String content)
    {
        ShadowToast.reset();
        feedback.contentEdit.setText(content);
        feedback.phoneEdit.setText(" 13800000000 ");
        feedback.findViewById(R.id.fankui_commitButton).performClick();
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception
    {
        PhoneMajiongActivity hall = HallLogin.open(HallLogin.account("talker1", false));
        FeedbackActivity feedback = openFeedback(hall);
        submit(feedback, "  房间太少了  ");
        HallLogin.waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("房间太少了"), HallEndpoints.FEEDBACK.get("talker1"));
    }

    @Test
    public void emptyOrRefusedFeedbackKeepsTheScreen() throws Exception
    {
        PhoneMajiongActivity hall = HallLogin.open(HallLogin.account("talker2", false));
        FeedbackActivity first = openFeedback(hall);
        submit(first, "   ");
        HallLogin.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("反馈内容不能为空,请输入反馈信息", ShadowToast.getTextOfLatestToast());
        submit(first, "牌面太小");
        HallLogin.waitFor(first::isFinishing);

        FeedbackActivity again = openFeedback(hall);
        submit(again, "牌面太小");
        HallLogin.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("提交失败   失败原因 : 请勿重复提交相同的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(null, again.progressDialog);
        assertFalse(again.isFinishing());

        again.findViewById(R.id.feedback_servicePhone).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        again.findViewById(R.id.fankuiBack).performClick();
        assertTrue(again.isFinishing());
    }
}
