package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.game.Sprite;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Frame;
import standin.GameServer;

/** Job 7: heartbeat, the watchdog's reconnect with the missed frames resent, notices and coins. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest
{
    @After
    public void tearDown()
    {
        HallSteps.release();
    }

    private static boolean sentAfter(List<Frame> frames, int first, int then)
    {
        boolean seen = false;
        for (Frame frame : frames)
        {
            seen |= frame.cmd == first;
            if (seen && frame.cmd == then)
            {
                return true;
            }
        }
        return false;
    }

    @Test
    public void deadLinkIsFoundByTheWatchdogReconnectedAndMissedFramesResent() throws Exception
    {
        PhoneMajiongActivity hall = HallSteps.hall("link1", 5000, false);
        GameView table = HallSteps.enter(hall, 0, 0);
        List<Frame> received = GameServer.received("link1");
        HallLogin.waitFor(() -> received.stream().anyMatch(f -> f.cmd == 839));

        GameServer.cut("link1");
        Sprite begin = table.engine.deskInfo.beginButton;
        HallSteps.tap(table, begin.getX() + begin.getWidth() / 2, begin.getY() + begin.getHeight() / 2);
        // a round under way, as the table's game start marks it
        table.engine.deskInfo.isPlaying = true;
        HallLogin.waitFor(() -> sentAfter(received, 837, 16));
        HallLogin.waitFor(() -> sentAfter(received, 837, 839));
        assertEquals(1, received.stream().filter(f -> f.cmd == 16).count());
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("与服务器断开连接,正在重连...", shadowOf(progress).getMessage().toString());
        assertFalse(progress.isShowing());
    }

    @Test
    public void reliefNoticesAndCoinChangesShowInTheHall() throws Exception
    {
        PhoneMajiongActivity hall = HallSteps.hall("link2", 300, false);
        TextView money = (TextView) hall.findViewById(R.id.textMoney);
        HallSteps.dialog("领取低保成功!").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("2300", money.getText().toString());

        GameServer.notice("今晚八点整点比赛");
        HallLogin.waitFor(() -> "今晚八点整点比赛".equals(ShadowToast.getTextOfLatestToast()));
        GameServer.coins("link2", 8000, 2);
        HallSteps.dialog("领取金币成功!");
        assertEquals("8000", money.getText().toString());
        assertTrue(hall.player.coins == 8000);
    }
}
