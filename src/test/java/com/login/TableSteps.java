package com.login;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.Sprite;
import com.player.PlayerState;
import com.player.Tile;
import com.priledor.DiscardTile;

import org.robolectric.shadows.ShadowLog;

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
        // the waiting screen shows Begin and Back, from pictures that are not recycled
        assertTrue(!desk.beginButton.getCurrentBitmap().isRecycled() && !desk.backButton.getCurrentBitmap().isRecycled());
        assertTrue(shows(table, desk.beginButton) && shows(table, desk.backButton));
        assertTrue(ShadowLog.getLogsForTag("mahjong").stream().noneMatch(log -> log.msg.startsWith("in draw err")));
        tap(table, desk.beginButton);
        HallLogin.waitFor(() -> desk.seats[0].handCount == 14 && desk.isDiscardDue);
        return table;
    }

    /** Plays until the player must discard, taps the last tile in the hand and plays until the discard is made. */
    static void discard(GameView table) throws InterruptedException
    {
        PlayerState me = table.engine.deskInfo.seats[0];
        HallLogin.waitFor(() -> table.engine.deskInfo.isDiscardDue && me.handCount % 3 == 2);
        tapTile(table, me.handCount - 1);
        HallLogin.waitFor(() -> me.handCount % 3 == 1);
    }

    /** Plays until the table offers the claim of this button, and taps it. */
    static void claim(GameView table, Sprite button) throws InterruptedException
    {
        HallLogin.waitFor(() -> table.engine.deskInfo.isOptionsShown && button.getFrameIndex() == 0);
        tap(table, button);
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

    static void tap(GameView table, Sprite button)
    {
        HallSteps.tap(table, button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 2);
    }

    static void tapTile(GameView table, int i)
    {
        Tile tile = table.engine.deskInfo.seats[0].handCards.get(i);
        HallSteps.tap(table, tile.x + tile.bitmap.getWidth() / 2, tile.y + tile.bitmap.getHeight() / 2);
    }

    /** Whether the table, drawn as the render thread draws it, shows the tile's picture at its place. */
    static boolean shows(GameView table, DiscardTile tile)
    {
        return shows(table, tile.bitmap, tile.x, tile.y);
    }

    static boolean shows(GameView table, Sprite button)
    {
        return shows(table, button.getCurrentBitmap(), (int) button.getX(), (int) button.getY());
    }

    private static boolean shows(GameView table, Bitmap picture, int left, int top)
    {
        Bitmap screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        table.engine.drawDesk(new Canvas(screen));
        int x = picture.getWidth() / 2, y = picture.getHeight() / 2;
        return screen.getPixel(left + x, top + y) == picture.getPixel(x, y);
    }
}
