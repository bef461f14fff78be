package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;

import com.fendatia.util.GameUtils;
import com.priledor.ActionMessage;

import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;
import standin.Table;

/** Table jobs 7-9 at the stand-in table: change table and back to the hall, the menu and the rules panel, the background. */
@RunWith(RobolectricTestRunner.class)
public class TableMenuTest
{
    @After
    public void tearDown()
    {
        HallSteps.release();
        Table.seconds = 15;
    }

    @Test
    public void changeTableAfterARoundSeatsThePlayerWithOthers() throws Exception
    {
        GameView table = TableSteps.won("menu1");
        MahjongTable desk = table.engine.deskInfo;
        String left = desk.seats[1].nickname;
        TableSteps.tap(table, desk.changeDeskButton);
        HallLogin.waitFor(() -> !left.equals(desk.seats[1].nickname) && desk.isTimeout);
        assertTrue(GameServer.received("menu1").stream().anyMatch(f -> f.cmd == 852));
        HallLogin.waitFor(() -> !desk.isChangingDesk && desk.continueButton.isVisible()); // 4 s after 18
        TableSteps.tap(table, desk.continueButton);
        HallLogin.waitFor(() -> desk.seats[1].handCount == 13);
    }

    @Test
    public void backLeavesTheTableForTheHall() throws Exception
    {
        GameView table = TableSteps.won("menu2");
        PhoneMajiongActivity hall = (PhoneMajiongActivity) table.getContext();
        TableSteps.tap(table, table.engine.deskInfo.backButton);
        HallSteps.dialog("确认退出游戏到大厅？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HallLogin.waitFor(() -> hall.clientState == 50
                && GameServer.received("menu2").stream().anyMatch(f -> f.cmd == 16 && f.valueB == 0));
    }

    @Test
    public void theMenusRecordAndTheRulesShow() throws Exception
    {
        GameView table = TableSteps.begin("menu3", 1L);
        PhoneMajiongActivity hall = (PhoneMajiongActivity) table.getContext();
        MahjongTable desk = table.engine.deskInfo;
        HallSteps.tableMenu(table, 3);
        HallLogin.waitFor(() -> hall.recordPopup.isShowing());
        TableSteps.tap(table, desk.ruleButton);
        assertTrue(TableSteps.shows(table, desk.ruleSprite));
        TableSteps.tap(table, desk.ruleButton);
        assertFalse(desk.isRuleShown);
    }

    @Test
    public void autoPlayFromTheMenuPlaysTheTurnsInTwoSeconds() throws Exception
    {
        Table.seconds = 3;
        GameView table = TableSteps.begin("menu4", 1L);
        MahjongTable desk = table.engine.deskInfo;
        HallSteps.tableMenu(table, 1);
        assertTrue(TableSteps.shows(table, desk.cancelSprite));
        HallLogin.waitFor(() -> desk.seats[0].handCount == 14 && desk.seats[0].discardsSize == 1);
        assertEquals(2, table.engine.timer.duration);
    }

    @Test
    public void inTheBackgroundTheRoundGoesOnWithNotifications() throws Exception
    {
        Table.seed = 1L;
        PhoneMajiongActivity hall = HallSteps.hall("menu5", 5000, false);
        GameView table = HallSteps.enter(hall, 0, 1);
        MahjongTable desk = table.engine.deskInfo;
        NotificationManager phone = (NotificationManager) hall.getSystemService(Context.NOTIFICATION_SERVICE);
        HallLogin.waitFor(() -> desk.seats[3].nickname != null);
        TableSteps.tap(table, desk.beginButton);
        table.surfaceDestroyed(table.getHolder());
        // the turn's notice follows the deal's, under the same id
        HallLogin.waitFor(() -> shadowOf(phone).getAllNotifications().stream().anyMatch(n -> "轮到您操作了...".equals(n.tickerText)));
        assertEquals(14, desk.seats[0].handCount);
    }

    /** Sends a frame from another player's phone, built as the app builds its frames; texts at data 0 and 16. */
    private static void send(Socket phone, int cmd, int valueA, String... texts) throws Exception
    {
        ActionMessage frame = new ActionMessage();
        frame.cmd = (short) cmd;
        frame.valueA = valueA;
        for (int i = 0; i < texts.length; i++)
        {
            GameUtils.copyBytes(texts[i].getBytes(), 0, frame.data, 16 * i, texts[i].length());
        }
        phone.getOutputStream().write(GameUtils.buildPacket(frame));
    }

    /** Another player's phone: logs a new account in at the game server and sits in the room the app sits in (102). */
    private static Socket other(String name) throws Exception
    {
        Socket phone = new Socket("game-server.example", 9003);
        send(phone, 833, 0, name, HallLogin.account(name, false).passwordHash);
        send(phone, 838, 102);
        return phone;
    }

    @Test
    public void anotherPlayerSitsDownAndLeavesAndAnotherGoesOffline() throws Exception
    {
        GameView table = HallSteps.enter(HallSteps.hall("menu6", 5000, false), 0, 1);
        MahjongTable desk = table.engine.deskInfo;
        HallLogin.waitFor(() -> desk.seats[3].nickname != null);
        Socket phone = other("menu6b");
        HallLogin.waitFor(() -> "nickmenu6b".equals(desk.seats[3].nickname)); // a computer player made room (21, 20)
        send(phone, 16, 0);
        HallLogin.waitFor(() -> "nickmenu6b退出了游戏".equals(desk.tipText) && desk.seats[3].nickname.startsWith("电脑"));
        other("menu6c").close();
        HallLogin.waitFor(() -> "nickmenu6c".equals(desk.seats[3].nickname) && desk.seats[3].offline == 1);
        phone.close();
    }
}
