package com.login;

import static com.login.TableFrames.frame;
import static com.login.TableSteps.shows;
import static com.login.TableSteps.tap;
import static com.login.TableSteps.tapTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.priledor.GangItem;
import com.priledor.TableLayout;
import com.fendatia.util.GameConfig;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Frame;
import standin.GameServer;
import standin.Table;

/**
 * The table's rules, with the server's frames fed to the table as PhoneMajiongActivity.dealMessage
 * feeds them once at a table: what the player sees and what the client sends back.
 */
@RunWith(RobolectricTestRunner.class)
public class TableRulesTest
{
    static final int[] HAND = {0x21, 0x21, 0x22, 0x23, 0x24, 0x41, 0x41, 0x41, 0x45, 0x46, 0x81, 0x82, 0x89};

    @After
    public void tearDown()
    {
        HallSteps.release();
        Table.open = true;
    }

    /** Enters a room and is seated at seat bit `me` (cmds 20 and 3), with three others; returns the table, drawn as on a device. */
    static GameView seated(String name, int me) throws Exception
    {
        Table.open = false; // the tests feed the table's frames themselves
        PhoneMajiongActivity hall = HallSteps.hall(name, 5000, false);
        GameView table = HallSteps.enter(hall, 0, 0);
        TableFrames.display(table);
        TableFrames.player(table, 0x0F, name, 5000);
        frame(3, me, 0, 0).text(0, name).to(table);
        for (int bit = 1; bit < 16; bit <<= 1)
        {
            if (bit != me)
            {
                TableFrames.player(table, bit, "u" + bit, 3000 + bit);
            }
        }
        return table;
    }

    /** Seats me at seat bit 1, begins and plays the round start: dice 3 and 4, my 13 tiles, then the dealer's 14th. */
    static GameView dealt(String name, int dealer, int fourteenth, int... hand) throws Exception
    {
        GameView table = seated(name, 1);
        tap(table, table.engine.deskInfo.beginButton);
        HallLogin.waitFor(() -> sent(name, 16).size() == 1);
        frame(4, dealer, 3 | 4 << 16, 0).bytes(0, 0, 0, 0, 100).to(table);
        frame(1, 1, hand.length, 0).tiles(hand).to(table);
        frame(5, dealer, 0, fourteenth).to(table);
        return table;
    }

    /** What the client sent to the game server with this command. */
    static List<Frame> sent(String name, int cmd)
    {
        return GameServer.received(name).stream().filter(f -> f.cmd == cmd).collect(Collectors.toList());
    }

    @Test
    public void discardOnlyWhenOwedThenItFloatsTillTheNextDraw() throws Exception
    {
        GameView table = dealt("rules1", 1, 0x89, HAND);
        MahjongTable desk = table.engine.deskInfo;
        tapTile(table, 3);
        Thread.sleep(300);
        assertTrue(sent("rules1", 2).isEmpty());

        frame(6, 1, 0, 0).bytes(100, 15).to(table);
        tapTile(table, 3);
        HallLogin.waitFor(() -> sent("rules1", 2).size() == 1);
        Frame pass = sent("rules1", 7).get(0);
        assertEquals(1 << 16, pass.valueA);
        assertEquals(0x23 | 0x4000, sent("rules1", 2).get(0).valueB);

        frame(2, 1, 0, 0x23).to(table);
        // the hand is sorted by suit (筒 8, 万 4, 条 2), each suit by rank
        int[] sorted = {0x81, 0x82, 0x89, 0x89, 0x41, 0x41, 0x41, 0x45, 0x46, 0x21, 0x21, 0x22, 0x24};
        for (int i = 0; i < sorted.length; i++)
        {
            assertEquals(sorted[i], desk.seats[0].handCards.get(i).getMjValue());
        }
        assertTrue(shows(table, desk.discardTile));
        frame(5, 8, 0, 0).to(table);
        assertEquals(1, desk.seats[0].discardsSize);
        assertEquals(14, desk.seats[1].handCount);
    }

    @Test
    public void aPongShowsInMyHandItsFourthDrawnIsSentAsAnAddedKongAndOthersResultsShow() throws Exception
    {
        GameView table = dealt("rules2", 2, 0, HAND);
        MahjongTable desk = table.engine.deskInfo;
        // my pong of the right's 0x21 shows in my hand; after my discard the fourth 0x21 drawn is a single kong, sent at once as an added kong
        frame(2, 2, 0, 0x21).to(table);
        frame(7, 1, 8 << 16 | 0x21, 0x21 << 16 | 0x21).to(table);
        assertEquals(11, desk.seats[0].handCount);
        assertEquals(1, desk.seats[0].pongCount);
        frame(2, 1, 0, 0x82).to(table);
        frame(5, 1, 0, 0x21).to(table);
        frame(6, 1, 64 << 16, 0).bytes(0, 1).to(table);
        tap(table, desk.gangButton);
        HallLogin.waitFor(() -> sent("rules2", 7).size() == 1);
        assertEquals(64 << 16 | 0x2000 | 0x21, sent("rules2", 7).get(0).valueA);
        frame(7, 1, 64 << 16, 0x21).to(table);
        frame(7, 8, 16 << 16 | 0x45, 0).to(table);
        assertTrue(desk.isActionShown);
        assertEquals(desk.toastSprites[1].bitmap, desk.actionSprite.bitmap);
    }

    @Test
    public void seatsTurnAroundMeAndEveryLeaverIsNamed() throws Exception
    {
        GameView table = seated("rules3", 4);
        MahjongTable desk = table.engine.deskInfo;
        int[] bits = {4, 2, 1, 8};
        for (int i = 0; i < 4; i++)
        {
            assertEquals(bits[i], desk.seats[i].serverSeat);
        }
        assertEquals("nicku8", desk.seats[3].nickname);
        // the players at seat bits 2 and 8 leave: the seat byte holds the bits of those who stay
        frame(16, 15 - (2 | 8), 0, 1).to(table);
        assertEquals("用户nicku2,nicku8,退出了游戏", desk.tipText);
        assertFalse(desk.seats[1].dataReady || desk.seats[2].dataReady || desk.seats[3].dataReady);
    }

    @Test
    public void twoConcealedKongsOpenThePickerAndTheChosenOneIsSent() throws Exception
    {
        GameView table = dealt("rules4", 1, 0x45, 0x21, 0x22, 0x23, 0x24, 0x41, 0x41, 0x41, 0x41, 0x45, 0x45, 0x45, 0x81, 0x82);
        MahjongTable desk = table.engine.deskInfo;
        frame(6, 1, 32 << 16, 0).bytes(0, 1).to(table);
        tap(table, desk.gangButton);
        Thread.sleep(300);
        assertTrue(sent("rules4", 7).isEmpty());
        assertTrue(desk.isLocked && desk.gangPanel.enabled);
        GangItem second = desk.gangPanel.items.get(1);
        assertTrue(shows(table, second));
        assertFalse(desk.gangPanel.items.get(2).active);

        HallSteps.tap(table, second.x + second.bitmap.getWidth() / 2, second.y + second.bitmap.getHeight() / 2);
        HallLogin.waitFor(() -> sent("rules4", 7).size() == 1);
        assertEquals(32 << 16 | 0x2000 | 0x45, sent("rules4", 7).get(0).valueA);
        HallLogin.waitFor(() -> !desk.isLocked);
    }

    /** One seat's score record (cmd 17): win sign and amount, then item 11 (self-drawn) and item 8 (带归); unused pairs 0. */
    static void record(GameView table, int seat, int win, int amount, int selfDrawn, int gui)
    {
        frame(17, seat, 0, 0).bytes(70, 0, amount).bytes(100, 2, win, 11, selfDrawn, 8, gui).to(table);
    }

    /** One seat's money (cmd 9): total and net, negative when below 0. */
    static void money(GameView table, int seat, long total)
    {
        int sign = total < 0 ? 0 : 1;
        frame(9, seat, sign, 0).longLe(0, Math.abs(total)).bytes(9, sign).longLe(10, Math.abs(total)).to(table);
    }

    static String sheet(PhoneMajiongActivity hall, int id)
    {
        return ((TextView) hall.recordView.findViewById(id)).getText().toString();
    }

    @Test
    public void twoHusScoreOnTheSheet() throws Exception
    {
        GameView table = dealt("rules5", 1, 0x89, HAND);
        PhoneMajiongActivity hall = (PhoneMajiongActivity) table.getContext();
        MahjongTable desk = table.engine.deskInfo;
        // the left player (seat bit 8) draws his win off the top (4); then I win on the top's discard, with two 归
        record(table, 1, 0, 0, 0, 0);
        record(table, 2, 0, 0, 0, 0);
        record(table, 4, 0, 1, 0, 0);
        record(table, 8, 1, 1, 1, 0);
        record(table, 1, 1, 130, 0, 2); // 130 has the high bit of its byte set
        record(table, 2, 0, 0, 0, 0);
        record(table, 4, 0, 130, 0, 0);
        record(table, 8, 0, 0, 0, 0);
        money(table, 1, 200);
        money(table, 2, 0);
        money(table, 4, -300);
        money(table, 8, 100);
        HallLogin.waitFor(() -> desk.continueButton.isVisible());
        assertTrue(hall.recordPopup.isShowing());
        assertEquals("nickrules5(胜)", sheet(hall, R.id.firstHead));
        assertTrue(sheet(hall, R.id.firstContent), sheet(hall, R.id.firstContent).contains("吃炮\n:13000金币\n       (带2归)"));
        assertTrue(sheet(hall, R.id.secondContent).contains("自摸"));
        assertTrue(sheet(hall, R.id.thirdContent).contains("放炮"));
        assertEquals("最终分:-300金币", sheet(hall, R.id.thirdFinal));
        assertEquals(5200, desk.seats[0].coins);
    }

    @Test
    public void anAddedKongPlayedOnStaysOnTheSheetAndTwoWinnersTakeOneDiscard() throws Exception
    {
        GameView table = dealt("rules8", 2, 0, HAND);
        PhoneMajiongActivity hall = (PhoneMajiongActivity) table.getContext();
        MahjongTable desk = table.engine.deskInfo;
        // my pong, then my added kong; its replacement draw ends the chance to rob it
        frame(2, 2, 0, 0x21).to(table);
        frame(7, 1, 8 << 16 | 0x21, 0x21 << 16 | 0x21).to(table);
        frame(2, 1, 0, 0x82).to(table);
        frame(5, 1, 0, 0x21).to(table);
        frame(7, 1, 64 << 16, 0x21).to(table);
        frame(5, 1, 0, 0x46).to(table);
        // my discard is won by the left (seat bit 8) and the top (4) both
        frame(2, 1, 0, 0x46).to(table);
        frame(7, 8, 128 << 16 | 0x46, 0).to(table);
        frame(7, 4, 128 << 16 | 0x46, 0).to(table);
        assertEquals(14, desk.seats[1].handCount);
        assertEquals(14, desk.seats[2].handCount);
        assertEquals(0x46, desk.seats[2].handCards.get(13).getMjValue());

        record(table, 1, 0, 4, 0, 0);
        record(table, 2, 0, 0, 0, 0);
        record(table, 4, 1, 2, 0, 0);
        record(table, 8, 1, 2, 0, 0);
        money(table, 1, 4600);
        money(table, 2, 3000);
        money(table, 4, 3200);
        money(table, 8, 3200);
        HallLogin.waitFor(() -> desk.continueButton.isVisible());
        assertTrue(sheet(hall, R.id.firstContent), sheet(hall, R.id.firstContent).contains("开杠"));
    }

    @Test
    public void timeoutsDiscardOrPassForMe() throws Exception
    {
        GameView table = dealt("rules6", 1, 0x89, HAND);
        MahjongTable desk = table.engine.deskInfo;
        frame(6, 1, 0, 0).bytes(100, 3).to(table);
        assertEquals(3, desk.showTimeInfo.seconds);
        HallLogin.waitFor(() -> sent("rules6", 2).size() == 1);
        assertEquals(0x89 | 0x4000, sent("rules6", 2).get(0).valueB);
        assertEquals(1 << 16, sent("rules6", 7).get(0).valueA);
        assertTrue(HallSteps.effects((PhoneMajiongActivity) table.getContext()).wasResourcePlayed(R.raw.clock));
        assertFalse(shows(table, desk.cancelSprite));

        frame(2, 1, 0, 0x89).to(table);
        frame(2, 8, 0, 0x21).to(table);
        frame(6, 1, 8 << 16, 0).bytes(0, 1).bytes(100, 3).to(table);
        HallLogin.waitFor(() -> sent("rules6", 7).size() == 2);
        assertEquals(1 << 16, sent("rules6", 7).get(1).valueA);
        assertEquals(1, sent("rules6", 2).size());
    }

    @Test
    public void chatPhrasesAndTextsBubbleAtTheSpeakersSeat() throws Exception
    {
        GameView table = seated("rules7", 4);
        MahjongTable desk = table.engine.deskInfo;
        TableLayout at = new TableLayout(table.getContext());
        frame(19, 2, 1 << 16, 2).text(0, "nicku2说道：" + GameConfig.shortMessages[1]).to(table);
        assertEquals(GameConfig.shortMessages[1], desk.chatText);
        assertEquals(at.player1ChattoastLeft, desk.chatFrame.x);
        assertTrue(shows(table, desk.chatFrame));
        frame(19, 8, 0, 0).text(0, "nicku8说道：快").to(table);
        assertEquals("nicku8说道：快", desk.chatText);
        assertEquals(at.player3ChattoastTop, desk.chatFrame.y);
    }
}
