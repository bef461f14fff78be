package com.login;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.priledor.ActionMessage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Frames of the game server's table side, fed to the table as PhoneMajiongActivity.dealMessage
 * feeds them once at the table; and the display, which draws the table as RenderThread does.
 */
final class TableFrames
{
    final ActionMessage msg = new ActionMessage();

    private TableFrames(int cmd, int seat, int valueA, int valueB)
    {
        msg.cmd = (short) cmd;
        msg.seat = (byte) seat;
        msg.valueA = valueA;
        msg.valueB = valueB;
    }

    static TableFrames frame(int cmd, int seat, int valueA, int valueB)
    {
        return new TableFrames(cmd, seat, valueA, valueB);
    }

    TableFrames bytes(int offset, int... values)
    {
        for (int i = 0; i < values.length; i++)
        {
            msg.data[offset + i] = (byte) values[i];
        }
        return this;
    }

    TableFrames text(int offset, String text)
    {
        byte[] bytes = text.getBytes(standin.Servers.GBK);
        System.arraycopy(bytes, 0, msg.data, offset, bytes.length);
        return this;
    }

    TableFrames longLe(int offset, long value)
    {
        ByteBuffer.wrap(msg.data).order(ByteOrder.LITTLE_ENDIAN).putLong(offset, value);
        return this;
    }

    /** Tiles as cmd 1 carries them: rank, then suit, per tile (value = suit << 4 | rank). */
    TableFrames tiles(int... values)
    {
        for (int i = 0; i < values.length; i++)
        {
            bytes(2 * i, values[i] & 15, values[i] >> 4);
        }
        return this;
    }

    void to(GameView table)
    {
        table.handleCommand(msg);
    }

    /** A player of the table: nickname, coins, uid (cmd 20). */
    static void player(GameView table, int seat, String uid, long coins)
    {
        frame(20, seat, 0, 0).text(0, "nick" + uid).longLe(80, coins).text(152, uid).to(table);
    }

    /** Draws the table every 50 ms on a Bitmap's canvas, as RenderThread does on a device, until the table is released. */
    static Canvas display(GameView table)
    {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
        Thread thread = new Thread(() -> {
            while (table.engine != null)
            {
                table.engine.drawDesk(canvas);
                try
                {
                    Thread.sleep(50);
                } catch (InterruptedException e)
                {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return canvas;
    }
}
