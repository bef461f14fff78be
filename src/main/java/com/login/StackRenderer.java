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
    private byte[] dealtCounts = new byte[4];
    private byte giveStep;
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
     * One dealing tick, with giveStep going 0..13. Steps 0-11 hide 4 more wall tiles, starting at
     * startIndex and wrapping modulo 72. Each of those steps also gives four cards to a seat,
     * counter-clockwise from the banker and capped at 12. Step 12 shifts player 0's cards by 6,
     * and step 13 loads their face bitmaps. After step 13, onGiveEnd fires and the state resets.
     */
    public final void updateStackGive(short startIndex, byte bankerIndex,
            DiscardTile[] tiles, PlayerState[] players) {
        try {
            if (giveStep < 12) {
                // End grows by 4 per step; e.g. startIndex 10 at giveStep 2 gives end 22, hiding
                // tiles 10..21.
                short end = (short) (startIndex + 4 + giveStep * 4);
                if (giveStep >= 0 && giveStep < 12) {
                    for (; startIndex < end; startIndex = (short) (startIndex + 1)) {
                        tiles[startIndex % 72].visible = false;
                    }
                    stackPosition = end;
                }
                if (giveStep > 11 && giveStep < 16) {
                    int index = (short) (stackPosition + (giveStep - 12) * 1);
                    this.stackListener.onStackPosition((short) index);
                    // Tiles sit in pairs (even, odd), so this hides the partner of the reported
                    // index.
                    if (index % 2 == 0) {
                        tiles[(index + 1)].visible = false;
                    } else {
                        tiles[(index - 1)].visible = false;
                    }
                }
                if (giveStep % 4 == 0) {
                    dealtCounts[bankerIndex % 4] = (byte) (dealtCounts[bankerIndex % 4] + 4);
                    if (dealtCounts[bankerIndex % 4] > 12) {
                        dealtCounts[bankerIndex % 4] = 12;
                    }
                    for (byte i = 0; i < dealtCounts[bankerIndex % 4]; i = (byte) (i + 1)) {
                        players[bankerIndex % 4].handCards.get(i).visible = true;
                    }
                } else if (giveStep % 4 == 1) {
                    dealtCounts[(bankerIndex + 3) % 4] = (byte) (dealtCounts[(bankerIndex + 3) % 4] + 4);
                    if (dealtCounts[(bankerIndex + 3) % 4] > 12) {
                        dealtCounts[(bankerIndex + 3) % 4] = 12;
                    }
                    for (int i = 0; i < dealtCounts[(bankerIndex + 3) % 4]; i += 1) {
                        players[(bankerIndex + 3) % 4].handCards.get(i).visible = true;
                    }
                } else if (giveStep % 4 == 2) {
                    dealtCounts[(bankerIndex + 2) % 4] = (byte) (dealtCounts[(bankerIndex + 2) % 4] + 4);
                    if (dealtCounts[(bankerIndex + 2) % 4] > 12) {
                        dealtCounts[(bankerIndex + 2) % 4] = 12;
                    }
                    for (byte i = 0; i < dealtCounts[(bankerIndex + 2) % 4]; i = (byte) (i + 1)) {
                        players[(bankerIndex + 2) % 4].handCards.get(i).visible = true;
                    }
                } else if (giveStep % 4 == 3) {
                    dealtCounts[(bankerIndex + 1) % 4] = (byte) (dealtCounts[(bankerIndex + 1) % 4] + 4);
                    if (dealtCounts[(bankerIndex + 1) % 4] > 12) {
                        dealtCounts[(bankerIndex + 1) % 4] = 12;
                    }
                    for (byte i = 0; i < dealtCounts[(bankerIndex + 1) % 4]; i = (byte) (i + 1)) {
                        players[(bankerIndex + 1) % 4].handCards.get(i).visible = true;
                    }
                }
            }
            if (giveStep == 12) {
                for (byte i = 0; i < players[0].handCards.size(); i = (byte) (i + 1)) {
                    players[0].handCards.get(i).y += 6;
                }
            }
            if (giveStep == 13) {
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
            giveStep += 1;
            if (giveStep > 13) {
                stackListener.onGiveEnd();
                giveStep = 0;
                stackPosition = 0;
                for (byte i = 0; i < 4; i = (byte) (i + 1)) {
                    dealtCounts[i] = 0;
                }
            }
        } catch (Exception e) {
            Logger.log("Exception in UpdataStack_Give err:" + e.toString());
        }
    }

    /**
     * dice packs both dice, each 1-based: the low byte holds the first die and the next byte the
     * second. Ticks 0-5 cycle the rolling frames, ticks 6-11 show the faces, and after tick 26
     * onRollEnd fires.
     */
    public final void drawRoll(Canvas canvas, int dice, Bitmap[] rollBitmaps, Bitmap[] faceBitmaps) {
        try {
            byte firstDie = (byte) (dice - 1);
            byte secondDie = (byte) ((dice >> 8) - 1);

            if (rollCounter < 6) {
                canvas.drawBitmap(
                        rollBitmaps[rollCounter % rollBitmaps.length], 600.0f,
                        300.0f, null);
                canvas.drawBitmap(
                        rollBitmaps[(rollCounter + 6) % rollBitmaps.length],
                        700.0f, 300.0f, null);
            } else if (rollCounter > 5 && rollCounter < 12) {
                canvas.drawBitmap(faceBitmaps[firstDie], 600.0f, 300.0f, null);
                canvas.drawBitmap(faceBitmaps[secondDie], 700.0f, 300.0f, null);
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
        dealtCounts = null;
        stackListener = null;
        context = null;
    }
}
