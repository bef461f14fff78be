package com.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.priledor.DiscardTile;
import com.player.PlayerState;
import com.fendatia.util.GameConfig;
import com.fendatia.util.GameUtils;
import com.util.Logger;

/**
 * Steps the wall-building, dealing and dice animations one tick per call, calling StackListener
 * when each one finishes.
 */
public final class StackRenderer {
    private byte rollCounter = 0;
    private byte[] stackCounts = new byte[4];
    private byte[] fillCounts = new byte[4];
    private byte rollStep;
    private short stackPosition;
    private StackListener stackListener;
    private byte stackStep;
    Context context;

    public StackRenderer(Context c) {
        context = c;
    }

    public final void setStackListener(StackListener callback) {
        stackListener = callback;
    }

    /**
     * Each call reveals up to 8 more tiles on one of the four 18-tile walls, taking the walls in
     * turn. Once the fourth count reaches 18, onStackFull fires and all counters reset. On any
     * exception all 72 tiles are shown and the cycle ends.
     */
    public final void updateStackFill(DiscardTile[] tiles) {
        try {
            if (stackStep % 4 == 0) {
                stackCounts[0] = (byte) (stackCounts[0] + 8);
                if (stackCounts[0] > 18) {
                    stackCounts[0] = 18;
                }
                for (byte i = 0; i < stackCounts[0]; i = (byte) (i + 1)) {
                    tiles[i].visible = true;
                }
            }
            if (stackStep % 4 == 1) {
                stackCounts[1] = (byte) (stackCounts[1] + 8);
                if (stackCounts[1] > 18) {
                    stackCounts[1] = 18;
                }
                for (int i = 18; i < (stackCounts[0] + 18); i += 1) {
                    tiles[i].visible = true;
                }
            }
            if (stackStep % 4 == 2) {
                stackCounts[2] = (byte) (stackCounts[2] + 8);
                if (stackCounts[2] > 18) {
                    stackCounts[2] = 18;
                }
                for (int i = 36; i < (stackCounts[0] + 36); i += 1) {
                    tiles[i].visible = true;
                }
            }
            if (stackStep % 4 == 3) {
                stackCounts[3] = (byte) (stackCounts[3] + 8);
                if (stackCounts[3] > 18) {
                    stackCounts[3] = 18;
                }
                for (int i = 54; i < (stackCounts[0] + 54); i += 1) {
                    tiles[i].visible = true;
                }
            }
            stackStep += 1;
            if (stackCounts[3] > 17) {
                this.stackListener.onStackFull();
                stackStep = 0;
                for (byte i = 0; i < 4; i = (byte) (i + 1)) {
                    stackCounts[i] = 0;
                }
            }
        } catch (Exception e) {
            for (byte i = 0; i < 72; i = (byte) (i + 1)) {
                tiles[i].visible = true;
            }
            this.stackListener.onStackFull();
            stackStep = 0;
            for (byte i = 0; i < 4; i = (byte) (i + 1)) {
                stackCounts[i] = 0;
            }
            Logger.log("Exception in UpdateStack err:" + e.toString());
        }
    }

    /**
     * One dealing tick, with rollStep going 0..13. Steps 0-11 hide 4 more wall tiles, starting at
     * comeRound and wrapping modulo 72. Each of those steps also gives four cards to a seat,
     * counter-clockwise from the banker and capped at 12. Step 12 shifts player 0's cards by 6,
     * and step 13 loads their face bitmaps. After step 13, onGiveEnd fires and the state resets.
     */
    public final void updateStackGive(short comeRound, byte bankerIndex,
            DiscardTile[] tiles, PlayerState[] players) {
        try {
            if (rollStep < 12) {
                // End grows by 4 per step; e.g. comeRound 10 at rollStep 2 gives end 22, hiding
                // tiles 10..21.
                short end = (short) (comeRound + 4 + rollStep * 4);
                if (rollStep >= 0 && rollStep < 12) {
                    for (; comeRound < end; comeRound = (short) (comeRound + 1)) {
                        tiles[comeRound % 72].visible = false;
                    }
                    stackPosition = end;
                }
                if (rollStep > 11 && rollStep < 16) {
                    int index = (short) (stackPosition + (rollStep - 12) * 1);
                    this.stackListener.onStackPosition((short) index);
                    // Tiles sit in pairs (even, odd), so this hides the partner of the reported
                    // index.
                    if (index % 2 == 0) {
                        tiles[(index + 1)].visible = false;
                    } else {
                        tiles[(index - 1)].visible = false;
                    }
                }
                if (rollStep % 4 == 0) {
                    fillCounts[bankerIndex % 4] = (byte) (fillCounts[bankerIndex % 4] + 4);
                    if (fillCounts[bankerIndex % 4] > 12) {
                        fillCounts[bankerIndex % 4] = 12;
                    }
                    for (byte i = 0; i < fillCounts[bankerIndex % 4]; i = (byte) (i + 1)) {
                        players[bankerIndex % 4].handCards.get(i).visible = true;
                    }
                } else if (rollStep % 4 == 1) {
                    fillCounts[(bankerIndex + 3) % 4] = (byte) (fillCounts[(bankerIndex + 3) % 4] + 4);
                    if (fillCounts[(bankerIndex + 3) % 4] > 12) {
                        fillCounts[(bankerIndex + 3) % 4] = 12;
                    }
                    for (int i = 0; i < fillCounts[(bankerIndex + 3) % 4]; i += 1) {
                        players[(bankerIndex + 3) % 4].handCards.get(i).visible = true;
                    }
                } else if (rollStep % 4 == 2) {
                    fillCounts[(bankerIndex + 2) % 4] = (byte) (fillCounts[(bankerIndex + 2) % 4] + 4);
                    if (fillCounts[(bankerIndex + 2) % 4] > 12) {
                        fillCounts[(bankerIndex + 2) % 4] = 12;
                    }
                    for (byte i = 0; i < fillCounts[(bankerIndex + 2) % 4]; i = (byte) (i + 1)) {
                        players[(bankerIndex + 2) % 4].handCards.get(i).visible = true;
                    }
                } else if (rollStep % 4 == 3) {
                    fillCounts[(bankerIndex + 1) % 4] = (byte) (fillCounts[(bankerIndex + 1) % 4] + 4);
                    if (fillCounts[(bankerIndex + 1) % 4] > 12) {
                        fillCounts[(bankerIndex + 1) % 4] = 12;
                    }
                    for (byte i = 0; i < fillCounts[(bankerIndex + 1) % 4]; i = (byte) (i + 1)) {
                        players[(bankerIndex + 1) % 4].handCards.get(i).visible = true;
                    }
                }
            }
            if (rollStep == 12) {
                for (byte i = 0; i < players[0].handCards.size(); i = (byte) (i + 1)) {
                    players[0].handCards.get(i).y += 6;
                }
            }
            if (rollStep == 13) {
                for (byte i = 0; i < players[0].handCards.size(); i = (byte) (i + 1)) {
                    if (players[0].handCards.get(i).getMjValue() != 0) {
                        // Resource name is "o" plus the value offset by 100, with an "s" prefix
                        // when screenVariant is 1; e.g. value 5 gives "o105" or "so105".
                        String str = "o"
                                + Short.toString((short) (players[0].handCards
                                        .get(i).getMjValue() + 100));
                        if (1 == GameConfig.curMode) {
                            str = "s" + str;
                        }
                        int id = GameUtils.getDrawableId(context, str);
                        Bitmap newBitmap = GameUtils.decodeRawBitmap(
                                context.getResources(), id);
                        // One retry when decoding returns null.
                        if (newBitmap == null) {
                            newBitmap = GameUtils.decodeRawBitmap(
                                    context.getResources(), id);
                        }
                        players[0].handCards.get(i).bitmap = newBitmap;
                        players[0].handCards.get(i).visible = true;
                    }
                }
            }
            rollStep += 1;
            if (rollStep > 13) {
                stackListener.onGiveEnd();
                rollStep = 0;
                stackPosition = 0;
                for (byte i = 0; i < 4; i = (byte) (i + 1)) {
                    fillCounts[i] = 0;
                }
            }
        } catch (Exception e) {
            Logger.log("Exception in UpdataStack_Give err:" + e.toString());
        }
    }

    /**
     * i packs both dice, each 1-based: the low byte holds the first die and the next byte the
     * second. Ticks 0-5 cycle the rolling frames, ticks 6-11 show the faces, and after tick 26
     * onRollEnd fires.
     */
    public final void drawRoll(Canvas canvas, int i, Bitmap[] bitmaps, Bitmap[] bitmaps2) {
        try {
            byte firstDie = (byte) (i - 1);
            byte secondDie = (byte) ((i >> 8) - 1);

            if (rollCounter < 6) {
                canvas.drawBitmap(
                        bitmaps[rollCounter % bitmaps.length], 600.0f,
                        300.0f, null);
                canvas.drawBitmap(
                        bitmaps[(rollCounter + 6) % bitmaps.length],
                        700.0f, 300.0f, null);
            } else if (rollCounter > 5 && rollCounter < 12) {
                canvas.drawBitmap(bitmaps2[firstDie], 600.0f, 300.0f, null);
                canvas.drawBitmap(bitmaps2[secondDie], 700.0f, 300.0f, null);
            }

            rollCounter = (byte) (rollCounter + 1);
            if (rollCounter > 26) {
                stackListener.onRollEnd();
                rollCounter = 0;
            }
        } catch (Exception e) {
            this.stackListener.onRollEnd();
            rollCounter = 0;
            Logger.log("Exception in Roll");
        }
    }

    // draws the four walls of the tile stack; the last wall is drawn pair by pair
    public static void drawTiles(Canvas canvas, DiscardTile[] tiles) {
        for (short i = 17; i >= 0; i--) {
            if (tiles[i].visible && tiles[i].bitmap != null
                    && !tiles[i].bitmap.isRecycled()) {
                canvas.drawBitmap(tiles[i].bitmap, tiles[i].x, tiles[i].y,
                        null);
            }
        }
        for (int i = 35; i > 17; i--) {
            if (tiles[i].visible && tiles[i].bitmap != null
                    && !tiles[i].bitmap.isRecycled()) {
                canvas.drawBitmap(tiles[i].bitmap, tiles[i].x, tiles[i].y,
                        null);
            }
        }
        for (int i = 53; i > 35; i--) {
            if (tiles[i].visible && tiles[i].bitmap != null
                    && !tiles[i].bitmap.isRecycled()) {
                canvas.drawBitmap(tiles[i].bitmap, tiles[i].x, tiles[i].y,
                        null);
            }
        }
        for (int i = 54; i < 72; i += 2) {
            if (tiles[i + 1].visible && tiles[i + 1].bitmap != null
                    && !tiles[i + 1].bitmap.isRecycled()) {
                canvas.drawBitmap(tiles[i + 1].bitmap, tiles[i + 1].x,
                        tiles[i + 1].y, null);
            }
            if (tiles[i].visible && tiles[i].bitmap != null
                    && !tiles[i].bitmap.isRecycled()) {
                canvas.drawBitmap(tiles[i].bitmap, tiles[i].x, tiles[i].y,
                        null);
            }
        }
    }

    public final void release() {
        stackCounts = null;
        fillCounts = null;
        stackListener = null;
        context = null;
    }
}
