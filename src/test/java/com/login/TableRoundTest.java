package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import standin.Frame;
import standin.GameServer;
import standin.Servers;
import standin.Table;

/** Table jobs 1-3, 5 and 6: seating, Begin, the round's start and deal, discards by touch, the countdown, the round's end. */
@RunWith(RobolectricTestRunner.class)
public class TableRoundTest
{
    @After
    public void tearDown()
    {
        HallSteps.release();
        Table.seconds = 15;
    }

    @Test
    public void beginSeatsFourAndDealsThirteenWithTheDealersFourteenth() throws Exception
    {
        GameView table = TableSteps.begin("round1", 1L);
        MahjongTable desk = table.engine.deskInfo;
        assertTrue(GameServer.received("round1").stream().anyMatch(f -> f.cmd == 16 && f.valueB == 1 && f.seat == 1));
        assertEquals("电脑", desk.seats[3].nickname.substring(0, 2));
        assertTrue(desk.seats[0].isDealer && desk.seats[0].serverSeat == 1 && desk.seats[3].serverSeat == 2);
        assertEquals(13, desk.seats[1].handCount);
        assertTrue(desk.seats[1].handCards.subList(0, 13).stream().allMatch(tile -> tile.visible));
        ShadowSoundPool effects = HallSteps.effects((PhoneMajiongActivity) table.getContext());
        assertTrue(effects.wasResourcePlayed(R.raw.dice) && effects.wasResourcePlayed(R.raw.deal));
    }

    @Test
    public void aTappedTileIsDiscardedAndTheComputersDiscardsLandInTheirRows() throws Exception
    {
        GameView table = TableSteps.begin("round2", 1L);
        MahjongTable desk = table.engine.deskInfo;
        short tile = desk.seats[0].handCards.get(13).getMjValue();
        TableSteps.tapTile(table, 13);
        List<Frame> sent = GameServer.received("round2");
        HallLogin.waitFor(() -> sent.stream().anyMatch(f -> f.cmd == 2));
        Frame discard = sent.stream().filter(f -> f.cmd == 2).findFirst().get();
        assertEquals(7, sent.get(sent.indexOf(discard) - 1).cmd);
        assertEquals(tile, discard.valueB & 0xFF);
        // the last computer player's discard lands in its row when the player draws again
        HallLogin.waitFor(() -> desk.seats[1].discardsSize == 1 && desk.seats[0].handCount == 14);
        assertEquals(1, desk.seats[0].discardsSize);
        assertEquals(1, desk.seats[2].discardsSize);
        assertEquals(1, desk.seats[3].discardsSize);
        assertTrue(HallSteps.effects((PhoneMajiongActivity) table.getContext()).wasResourcePlayed(R.raw.discard));
    }

    @Test
    public void theCountdownDiscardsForThePlayerAndTwoTimeoutsTurnAutoPlayOnTillATouch() throws Exception
    {
        Table.seconds = 2;
        GameView table = TableSteps.begin("round3", 1L);
        MahjongTable desk = table.engine.deskInfo;
        HallLogin.waitFor(() -> desk.autoCounter > 1);
        List<Frame> sent = GameServer.received("round3");
        assertTrue(sent.stream().anyMatch(f -> f.cmd == 2));
        assertTrue(HallSteps.effects((PhoneMajiongActivity) table.getContext()).wasResourcePlayed(R.raw.clock));
        assertTrue(TableSteps.shows(table, desk.cancelSprite));
        HallSteps.tap(table, 640, 200);
        assertFalse(TableSteps.shows(table, desk.cancelSprite));
    }

    @Test
    public void aHuEndsTheRoundWithTheHandsAndTheScoreSheetThenContinueDealsAgain() throws Exception
    {
        GameView table = TableSteps.won("round4");
        MahjongTable desk = table.engine.deskInfo;
        for (int i = 1; i < 4; i++)
        {
            assertTrue(desk.seats[i].handCards.get(desk.seats[i].handCount - 1).getMjValue() > 0); // shown face up
        }
        assertEquals(5001, desk.seats[0].coins);
        assertEquals(5001, Servers.ACCOUNTS.find("round4").coins);
        // the sheet's head and final lines show whole, wrapping when longer than their column
        View sheet = ((PhoneMajiongActivity) table.getContext()).recordView;
        TextView head = sheet.findViewById(R.id.firstHead), total = sheet.findViewById(R.id.firstFinal);
        assertTrue(head.getText().toString().endsWith("(胜)") && head.getEllipsize() == null && total.getEllipsize() == null);
        TableSteps.tap(table, desk.continueButton);
        HallLogin.waitFor(() -> desk.seats[0].handCount == 14 && desk.isDiscardDue);
        assertEquals(2, GameServer.received("round4").stream().filter(f -> f.cmd == 16 && f.valueB == 1).count());
    }

    @Test
    public void anExhaustedWallEndsTheRoundInADrawnGame() throws Exception
    {
        Table.seconds = 2;
        GameView table = TableSteps.begin("round5", 31L);
        MahjongTable desk = table.engine.deskInfo;
        // the countdown plays the player's turns; each discard lands in the player's row
        HallLogin.waitFor(() -> desk.seats[0].discardsSize >= 5);
        HallLogin.waitFor(() -> desk.seats[0].discardsSize >= 10);
        HallLogin.waitFor(() -> ((PhoneMajiongActivity) table.getContext()).recordPopup.isShowing());
        assertFalse(desk.compassSprite.visible); // a drawn game: every total is 0
        assertEquals(5000, desk.seats[0].coins);
    }
}
