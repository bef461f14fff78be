package com.login;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.Sprite;

import java.util.function.BooleanSupplier;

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

    /** Taps the middle of a sprite of the table. */
    static void tap(GameView table, Sprite sprite)
    {
        HallSteps.tap(table, sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight() / 2);
    }
}
