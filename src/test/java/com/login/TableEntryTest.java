package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.game.Sprite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;
import standin.Host;

/** Job 3: entering a room shows the table; leaving it, or a failed table change, is back in the hall. */
@RunWith(RobolectricTestRunner.class)
public class TableEntryTest
{
    @After
    public void tearDown()
    {
        HallSteps.release();
    }

    private static boolean inHall(PhoneMajiongActivity hall)
    {
        ViewGroup content = (ViewGroup) hall.findViewById(android.R.id.content);
        return hall.clientState == 50 && content.getChildAt(0) == hall.hallLayout;
    }

    @Test
    public void enterRoomShowsTableAndLeavingItAllowsEnteringAgain() throws Exception
    {
        PhoneMajiongActivity hall = HallSteps.hall("table1", 5000, false);
        GameView table = HallSteps.enter(hall, 0, 1);
        assertEquals(60, hall.clientState);
        assertEquals(R.raw.game, HallSteps.music());

        HallSteps.key(hall, KeyEvent.KEYCODE_BACK);
        HallSteps.dialog("确认退出游戏到大厅？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HallLogin.waitFor(() -> inHall(hall));
        assertEquals(R.raw.hall, HallSteps.music());
        HallLogin.waitFor(() -> GameServer.received("table1").stream().anyMatch(f -> f.cmd == 16));

        assertTrue(HallSteps.enter(hall, 0, 2) != table);
    }

    @Test
    public void failedTableChangeReturnsToHall() throws Exception
    {
        PhoneMajiongActivity hall = HallSteps.hall("table2", 5000, false);
        GameView table = HallSteps.enter(hall, 1, 0);
        HallLogin.waitFor(() -> table.engine.deskInfo.seats[3].nickname != null); // seated with the others
        GameServer.coins("table2", 10, 0);
        // the round is over: the engine reports its score sheet, which brings up the change-table button
        StringBuffer[] sheet = new StringBuffer[12];
        for (int i = 0; i < sheet.length; i++)
        {
            sheet[i] = new StringBuffer("0");
        }
        hall.showScores(sheet, 1);
        Host.idle(2100); // the sheet shows alone for two seconds
        Sprite change = table.engine.deskInfo.changeDeskButton;
        assertTrue(change.isVisible());
        HallSteps.tap(table, change.getX() + change.getWidth() / 2, change.getY() + change.getHeight() / 2);
        HallLogin.waitFor(() -> inHall(hall) && "换桌失败,请在大厅重新入座!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.raw.hall, HallSteps.music());
    }

    @Test
    public void roomAboveOnesCoinsIsRefusedInTheHall() throws Exception
    {
        PhoneMajiongActivity hall = HallSteps.hall("table3", 5000, false);
        HallSteps.tapRoom(hall, 2, 0);
        HallLogin.waitFor(() -> "您的金币不够房间下限!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(inHall(hall) && hall.gameView == null && hall.progressDialog == null);
    }
}
