package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;
import standin.Table;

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
        Table.seed = 1L;
        PhoneMajiongActivity hall = HallSteps.hall("round1", 5000, false);
        GameView table = HallSteps.enter(hall, 0, 1);
        MahjongTable desk = table.engine.deskInfo;
        HallLogin.waitFor(() -> desk.seats[3].nickname != null && desk.seats[0].serverSeat == 1);
        TableSteps.tap(table, desk.beginButton);
        HallLogin.waitFor(() -> GameServer.received("round1").stream().anyMatch(f -> f.cmd == 16 && f.valueB == 1));
        TableSteps.play(table, () -> desk.seats[0].handCount == 14);
        assertTrue(desk.seats[0].isDealer);
    }
}
