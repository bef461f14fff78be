package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.Sprite;
import com.player.PlayerState;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Frame;
import standin.GameServer;

/** Table job 4: the claims the table offers, taken by the claim buttons; deals fixed by the wall's seed. */
@RunWith(RobolectricTestRunner.class)
public class TableClaimTest
{
    @After
    public void tearDown()
    {
        HallSteps.release();
    }

    /** Taps the button once the table offers its claim, plays until done and returns the option the client sent last (7; the account is the nickname after "nick"). */
    private static int take(GameView table, Sprite button, BooleanSupplier done) throws InterruptedException
    {
        TableSteps.claim(table, button);
        HallLogin.waitFor(done);
        List<Frame> sent = GameServer.received(table.engine.deskInfo.seats[0].nickname.substring(4));
        for (int i = sent.size() - 1; ; i--)
        {
            if (sent.get(i).cmd == 7)
            {
                return sent.get(i).valueA >>> 16;
            }
        }
    }

    @Test
    public void aPassedPongIsOfferedAgainOnTheNextDiscardAndTaken() throws Exception
    {
        GameView table = TableSteps.begin("claim1", 30L);
        MahjongTable desk = table.engine.deskInfo;
        TableSteps.discard(table);
        assertEquals(1, take(table, desk.guoButton, () -> !desk.isOptionsShown));
        assertEquals(8, take(table, desk.pengButton, () -> desk.seats[0].pongCount == 1 && desk.isDiscardDue));
        assertEquals(11, desk.seats[0].handCount);
        assertTrue(HallSteps.effects((PhoneMajiongActivity) table.getContext()).wasResourcePlayed(R.raw.claim));
    }

    @Test
    public void anExposedKongOnADiscardIsPaidByEachOtherSeatAndDrawsAgain() throws Exception
    {
        GameView table = TableSteps.begin("claim2", 378L);
        PlayerState me = table.engine.deskInfo.seats[0];
        PlayerState right = table.engine.deskInfo.seats[3];
        long coins = me.coins;
        long theirs = right.coins;
        TableSteps.discard(table);
        assertEquals(16, take(table, table.engine.deskInfo.gangButton, () -> me.pongCount == 1 && me.handCount == 11));
        assertEquals(coins + 3, me.coins); // 91
        assertEquals(theirs - 1, right.coins); // 92
    }

    @Test
    public void aConcealedKongOnOnesOwnTurn() throws Exception
    {
        GameView table = TableSteps.begin("claim3", 101L);
        PlayerState me = table.engine.deskInfo.seats[0];
        assertEquals(32, take(table, table.engine.deskInfo.gangButton, () -> me.pongCount == 1 && me.handCount == 11));
    }

    @Test
    public void aPongTakesItsFourthTileAsAnAddedKong() throws Exception
    {
        GameView table = TableSteps.begin("claim4", 194L);
        MahjongTable desk = table.engine.deskInfo;
        TableSteps.discard(table);
        TableSteps.claim(table, desk.pengButton);
        TableSteps.discard(table);
        assertEquals(64, take(table, desk.gangButton, () -> desk.seats[0].handCount == 11 && desk.isDiscardDue));
    }

    @Test
    public void huOnADiscardIsShownForTheWinner() throws Exception
    {
        GameView table = TableSteps.begin("claim5", 1403L);
        TableSteps.discard(table);
        assertEquals(128, take(table, table.engine.deskInfo.huButton, () -> table.engine.deskInfo.seats[0].hasHu));
    }

    @Test
    public void aReadyHandPlaysOnByItselfAndWins() throws Exception
    {
        GameView table = TableSteps.begin("claim6", 1403L);
        MahjongTable desk = table.engine.deskInfo;
        assertEquals(128, take(table, desk.jiaoButton, () -> desk.seats[0].hasHu));
        assertTrue(desk.seatReady[0]);
    }
}
