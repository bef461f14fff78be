package com.login;

import com.game.Sprite;
import com.player.PlayerState;

import standin.Table;

/** Steps of the table tests: a round begun at the stand-in table, discards, claims, as the player plays them by touch. */
final class TableSteps
{
    private TableSteps()
    {
    }

    /** Logs a new account in, sits at a table of the first room, presses Begin on a wall shuffled with the seed and plays until the player, the dealer, must discard. */
    static GameView begin(String name, long seed) throws Exception
    {
        Table.seed = seed;
        GameView table = HallSteps.enter(HallSteps.hall(name, 5000, false), 0, 1);
        TableFrames.display(table);
        MahjongTable desk = table.engine.deskInfo;
        HallLogin.waitFor(() -> desk.seats[3].nickname != null);
        TableRulesTest.tap(table, desk.beginButton);
        HallLogin.waitFor(() -> desk.seats[0].handCount == 14 && desk.isHuPending);
        return table;
    }

    /** Plays until the player must discard, taps the last tile in the hand and plays until the discard is made. */
    static void discard(GameView table) throws InterruptedException
    {
        PlayerState me = table.engine.deskInfo.seats[0];
        HallLogin.waitFor(() -> table.engine.deskInfo.isHuPending && me.handCount % 3 == 2);
        TableRulesTest.tapTile(table, me.handCount - 1);
        HallLogin.waitFor(() -> me.handCount % 3 == 1);
    }

    /** Plays until the table offers the claim of this button, and taps it. */
    static void claim(GameView table, Sprite button) throws InterruptedException
    {
        HallLogin.waitFor(() -> table.engine.deskInfo.isPengShown && button.getFrameIndex() == 0);
        TableRulesTest.tap(table, button);
    }

    /** Begins a round whose wall lets the player hu on the second discard, takes the hu and waits for the score sheet and Continue. */
    static GameView won(String name) throws Exception
    {
        GameView table = begin(name, 1403L);
        MahjongTable desk = table.engine.deskInfo;
        discard(table);
        claim(table, desk.huButton);
        HallLogin.waitFor(() -> ((PhoneMajiongActivity) table.getContext()).recordPopup.isShowing() && desk.continueButton.isVisible());
        return table;
    }
}
