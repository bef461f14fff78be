package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.player.PlayerState;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Frame;
import standin.GameServer;
import standin.Table;

/** Table job 4: the claims the table offers, taken by the claim buttons; deals fixed by the wall's seed. */
@RunWith(RobolectricTestRunner.class)
public class TableClaimTest
{
    @After
    public void tearDown()
    {
        HallSteps.release();
    }

    private static int lastOp(String account)
    {
        List<Frame> sent = GameServer.received(account);
        for (int i = sent.size() - 1; i >= 0; i--)
        {
            if (sent.get(i).cmd == 7)
            {
                return sent.get(i).valueA >>> 16;
            }
        }
        return -1;
    }

    @Test
    public void aPassedPongIsOfferedAgainOnTheNextDiscardAndTaken() throws Exception
    {
        Table.seed = 30L;
        GameView table = TableSteps.begin("claim1");
        MahjongTable desk = table.engine.deskInfo;
        TableSteps.discard(table);
        TableSteps.claim(table, desk.guoButton);
        HallLogin.waitFor(() -> lastOp("claim1") == 1);
        TableSteps.claim(table, desk.pengButton);
        TableSteps.play(table, () -> desk.seats[0].pongCount == 1 && desk.isHuPending);
        assertEquals(8, lastOp("claim1"));
        assertEquals(11, desk.seats[0].handCount);
    }

    @Test
    public void anExposedKongOnADiscardIsPaidByEachOtherSeatAndDrawsAgain() throws Exception
    {
        Table.seed = 378L;
        GameView table = TableSteps.begin("claim2");
        PlayerState me = table.engine.deskInfo.seats[0];
        long coins = me.coins;
        TableSteps.discard(table);
        TableSteps.claim(table, table.engine.deskInfo.gangButton);
        TableSteps.play(table, () -> me.pongCount == 1 && me.handCount == 11);
        assertEquals(16, lastOp("claim2"));
        assertEquals(coins + 3, me.coins);
    }

    @Test
    public void aConcealedKongOnOnesOwnTurn() throws Exception
    {
        Table.seed = 101L;
        GameView table = TableSteps.begin("claim3");
        PlayerState me = table.engine.deskInfo.seats[0];
        TableSteps.claim(table, table.engine.deskInfo.gangButton);
        TableSteps.play(table, () -> me.pongCount == 1 && me.handCount == 11);
        assertEquals(32, lastOp("claim3"));
    }

    @Test
    public void aPongTakesItsFourthTileAsAnAddedKong() throws Exception
    {
        Table.seed = 194L;
        GameView table = TableSteps.begin("claim4");
        MahjongTable desk = table.engine.deskInfo;
        TableSteps.discard(table);
        TableSteps.claim(table, desk.pengButton);
        TableSteps.discard(table);
        TableSteps.claim(table, desk.gangButton);
        TableSteps.play(table, () -> desk.seats[0].handCount == 11 && desk.isHuPending);
        assertEquals(64, lastOp("claim4"));
    }

    @Test
    public void huOnADiscardIsShownForTheWinner() throws Exception
    {
        Table.seed = 1403L;
        GameView table = TableSteps.begin("claim5");
        MahjongTable desk = table.engine.deskInfo;
        TableSteps.discard(table);
        TableSteps.claim(table, desk.huButton);
        TableSteps.play(table, () -> desk.seats[0].hasHu);
        assertEquals(128, lastOp("claim5"));
    }

    @Test
    public void aReadyHandPlaysOnByItselfAndWins() throws Exception
    {
        Table.seed = 1403L;
        GameView table = TableSteps.begin("claim6");
        MahjongTable desk = table.engine.deskInfo;
        TableSteps.claim(table, desk.jiaoButton);
        TableSteps.play(table, () -> desk.seats[0].hasHu);
        assertTrue(desk.seatReady[0]);
        assertEquals(128, lastOp("claim6"));
    }
}
