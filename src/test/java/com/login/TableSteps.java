package com.login;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.Sprite;
import com.player.PlayerState;
import com.priledor.DiscardTile;

import java.util.function.BooleanSupplier;

import standin.Table;

/** Steps of the table tests: the display drawing the table as RenderThread does, taps on its sprites. */
final class TableSteps
{
    private static final Canvas SCREEN = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.RGB_565));

    private TableSteps()
    {
    }

    /** Draws the table every 50 ms, as the phone's display does, until the condition holds (30 s at most). */
    static void play(GameView table, BooleanSupplier condition) throws InterruptedException
    {
        HallLogin.waitFor(() -> {
            table.engine.drawDesk(SCREEN);
            return condition.getAsBoolean();
        });
    }

    /** Logs a new account in, sits at a table of the first room, presses Begin on a wall shuffled with the seed and plays until the player, the dealer, must discard. */
    static GameView begin(String name, long seed) throws Exception
    {
        Table.seed = seed;
        GameView table = HallSteps.enter(HallSteps.hall(name, 5000, false), 0, 1);
        MahjongTable desk = table.engine.deskInfo;
        HallLogin.waitFor(() -> desk.seats[3].nickname != null);
        tap(table, desk.beginButton);
        play(table, () -> desk.seats[0].handCount == 14 && desk.isHuPending);
        return table;
    }

    /** Plays until the player must discard, taps the last tile in the hand and plays until the discard is made. */
    static void discard(GameView table) throws InterruptedException
    {
        PlayerState me = table.engine.deskInfo.seats[0];
        play(table, () -> table.engine.deskInfo.isHuPending && me.handCount % 3 == 2);
        tap(table, me.handCards.get(me.handCount - 1));
        play(table, () -> me.handCount % 3 == 1);
    }

    /** Plays until the table offers the claim of this button, and taps it. */
    static void claim(GameView table, Sprite button) throws InterruptedException
    {
        play(table, () -> table.engine.deskInfo.isPengShown && button.getFrameIndex() == 0);
        tap(table, button);
    }

    /** Taps the middle of a sprite of the table. */
    static void tap(GameView table, Sprite sprite)
    {
        HallSteps.tap(table, sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight() / 2);
    }

    /** Taps the middle of a tile of the table. */
    static void tap(GameView table, DiscardTile tile)
    {
        HallSteps.tap(table, tile.x + tile.bitmap.getWidth() / 2, tile.y + tile.bitmap.getHeight() / 2);
    }
}
