package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Frame;
import standin.GameServer;

/** Table jobs 1-3: seating, Begin, the round's start and deal, discards by touch. */
@RunWith(RobolectricTestRunner.class)
public class TableRoundTest
{
    @After
    public void tearDown()
    {
        HallSteps.release();
    }

    @Test
    public void beginSeatsFourAndDealsThirteenWithTheDealersFourteenth() throws Exception
    {
        MahjongTable desk = TableSteps.begin("round1", 1L).engine.deskInfo;
        assertTrue(GameServer.received("round1").stream().anyMatch(f -> f.cmd == 16 && f.valueB == 1 && f.seat == 1));
        assertEquals("电脑", desk.seats[3].nickname.substring(0, 2));
        assertTrue(desk.seats[0].isDealer && desk.seats[0].serverSeat == 1 && desk.seats[3].serverSeat == 2);
        assertEquals(13, desk.seats[1].handCount);
        for (int i = 1; i < 14; i++)
        {
            assertTrue(desk.seats[0].handCards.get(i - 1).getMjValue() <= desk.seats[0].handCards.get(i).getMjValue() || i == 13);
        }
    }

    @Test
    public void aTappedTileIsDiscardedAndTheComputersDiscardsLandInTheirRows() throws Exception
    {
        GameView table = TableSteps.begin("round2", 1L);
        MahjongTable desk = table.engine.deskInfo;
        short tile = desk.seats[0].handCards.get(13).getMjValue();
        TableSteps.tap(table, desk.seats[0].handCards.get(13));
        List<Frame> sent = GameServer.received("round2");
        HallLogin.waitFor(() -> sent.stream().anyMatch(f -> f.cmd == 2));
        Frame discard = sent.stream().filter(f -> f.cmd == 2).findFirst().get();
        assertEquals(7, sent.get(sent.indexOf(discard) - 1).cmd);
        assertEquals(tile, discard.valueB & 0xFF);
        // the last computer player's discard lands in its row when the player draws again
        TableSteps.play(table, () -> desk.seats[1].tileCountsSize == 1 && desk.seats[0].handCount == 14);
        assertEquals(1, desk.seats[0].tileCountsSize);
        assertEquals(1, desk.seats[2].tileCountsSize);
        assertEquals(1, desk.seats[3].tileCountsSize);
    }
}
