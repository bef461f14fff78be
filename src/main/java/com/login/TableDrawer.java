/*
 * Draws a mahjong table's seat areas and a few overlays onto an Android Canvas, using positions
 * and bitmaps already prepared in PlayerState, MahjongTable and Sprite objects. drawPlayer is the
 * entry point: view 0 is drawn inline, views 1, 2 and 3 go to the left, top and right helpers, and
 * any other view draws nothing. When GameConfig.curMode is 1, the seat and gang methods first draw
 * their text or panel background under the canvas's current matrix. They then save the canvas, set
 * an identity matrix for the tile bitmaps, and restore it afterwards. If anything throws, their
 * catch rebuilds the scale matrix from GameConfig.scaleX and scaleY and logs the error instead of
 * passing it on.
 */
package com.login;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.player.PlayerState;
import com.game.Sprite;
import com.fendatia.util.GameConfig;
import com.util.Logger;

import java.util.List;

/**
 * Every drawing method is static and works only from its arguments and GameConfig, so callers use
 * them without an instance.
 */
public final class TableDrawer {

	byte state=0;

    public TableDrawer() {
    }

    /**
     * Draws the left seat: the name line and offline notice are rotated 90 degrees so they run
     * down the screen. Hand tiles, discards and pong groups follow, each walked from index 0
     * upward, so later entries paint over earlier ones.
     */
    private static void drawPlayerLeft(Canvas canvas, PlayerState player)
    {
        try
        {
            // A null nickname skips only the name line; the offline check below is separate, so
            // the notice can still appear without a name.
            if(player.nickname != null)                                                      
            {
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(24F);
                // The save and restore bracket the rotation about the text's start point, so the
                // tiles drawn afterwards are not rotated.
                canvas.save();
                canvas.rotate(90, (float)player.infoLeft, (float)player.infoTop);
                canvas.drawText(player.nickname + " <金币:" + player.coins + ">", (float)player.infoLeft, (float)player.infoTop, paint);
                canvas.restore();
              
            }
            if(1 == player.offline)                                                              
            {
                Paint offlinePaint = new Paint();
                offlinePaint.setColor(Color.YELLOW);
                
                offlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                offlinePaint.setTextSize(24F);
                canvas.save();
                // The notice pivots on its own start point, 40 right of and 20 below the name's
                // start; with infoLeft 10 and infoTop 100 it pivots at (50,120).
                canvas.rotate(90, (float)player.infoLeft + 40f, (float)player.infoTop + 20f);
                canvas.drawText("掉线中...", (float)player.infoLeft + 40f, (float)player.infoTop + 20f, offlinePaint);
                canvas.restore();
               
            }
                      
            // The loops read each list by its stored byte count, not by the list's size. A count
            // larger than its list makes get throw, which the catch logs, so that seat is drawn
            // only up to that point for the frame.
            byte count = player.handCount;
            
            // in scale mode the tile bitmaps are drawn with an identity matrix
            if(1 == GameConfig.curMode)
            {
            	// This save comes before the identity matrix is set, so the restore at the end of
            	// the try brings back the scaled matrix the text was drawn under.
            	canvas.save();
            	Matrix matrix = new Matrix();
            	matrix.setScale(1f, 1f);
            	canvas.setMatrix(matrix);
            }
            byte i;
            for(i = 0; i < count; i++)
            {
                // A tile is skipped when it is hidden, has no bitmap, or its bitmap has been
                // recycled, since Android throws when asked to draw a recycled bitmap.
                if(player.handCards.get(i).visible && player.handCards.get(i).bitmap != null && !player.handCards.get(i).bitmap.isRecycled())
                {
                    canvas.drawBitmap(player.handCards.get(i).bitmap, player.handCards.get(i).x, player.handCards.get(i).y, null);
                }
            }

            count = player.discardsSize;
            for(i = 0; i < count; i++)
            {
                if(player.discards.get(i).visible && player.discards.get(i).bitmap != null && !player.discards.get(i).bitmap.isRecycled())
                {
                    canvas.drawBitmap(player.discards.get(i).bitmap, player.discards.get(i).x, player.discards.get(i).y, null);
                }
            }
            // These are the unscaled steps for a pong stacked downward: reduceY is the leftward
            // drift per tile, qi is the vertical step and youOffset is the drop of the marker D.
            int reduceY =3;
            int youOffset =15;
            int qi =32;
            
            if(1 == GameConfig.curMode)
            {
            	
            	// In scale mode the steps follow the screen's scale; for example, scaleX 0.625 and
            	// scaleY 2/3 give qi = 21, youOffset = 10 and reduceY = 2.
            	qi = Math.round(32f * GameConfig.scaleY);
            	
            	youOffset = Math.round(15f * GameConfig.scaleY);
            	reduceY = Math.round(3f * GameConfig.scaleX);
            }
            
            count = player.pongCount;
            for(i = 0; i < count; i++) 
            {
                // A group is drawn only if it is loaded and its three tile bitmaps are all live;
                // otherwise the whole group is skipped rather than drawn in part.
                if(!player.pongGroups.get(i).loaded || player.pongGroups.get(i).bitmapA == null || player.pongGroups.get(i).bitmapA.isRecycled() || player.pongGroups.get(i).bitmapB == null || player.pongGroups.get(i).bitmapB.isRecycled() || player.pongGroups.get(i).bitmapC == null || player.pongGroups.get(i).bitmapC.isRecycled())
                {
                 continue;
                }
                canvas.drawBitmap(player.pongGroups.get(i).bitmapA, player.pongGroups.get(i).x, player.pongGroups.get(i).y, null);
                // Each tile is one step lower and shifted left. Unscaled, with x=100 and y=200, A
                // is at (100,200), B at (97,232) and C at (94,264).
                canvas.drawBitmap(player.pongGroups.get(i).bitmapB, (float)player.pongGroups.get(i).x-reduceY, (float)player.pongGroups.get(i).y+qi, null);
                canvas.drawBitmap(player.pongGroups.get(i).bitmapC, (float)player.pongGroups.get(i).x-reduceY*2, (float)player.pongGroups.get(i).y+qi*2, null);
                // D is optional and is drawn only when its bitmap is live and the group's index is
                // nonzero.
                if(player.pongGroups.get(i).bitmapD != null && !player.pongGroups.get(i).bitmapD.isRecycled() && player.pongGroups.get(i).index != 0)
                {
                    // D sits between A and B, one drift step left and youOffset down; unscaled,
                    // with x=100 and y=200, it lands at (97,215).
                    canvas.drawBitmap(player.pongGroups.get(i).bitmapD, (float)player.pongGroups.get(i).x-reduceY, (float)player.pongGroups.get(i).y+youOffset, null);

                }
            }
            
            if(1 == GameConfig.curMode)
            {
            	// This restore is reached only when nothing threw. A throw skips it, and the catch
            	// resets the matrix instead.
            	canvas.restore();
            }
        }
        catch(Exception exception)
        {
        	// put the scaled matrix back on the canvas
        	if(1 == GameConfig.curMode)
        	{
        		Matrix matrix = new Matrix();
    			matrix.setScale(GameConfig.scaleX, GameConfig.scaleY);
    			canvas.setMatrix(matrix);
        	}
            // The error is logged and not rethrown, so drawPlayer returns normally even when this
            // seat fails; the tag's number 1 matches view 1.
            Logger.log((new StringBuilder("Exception in drawPlayer1 err:")).append(exception.toString()).toString());
        }
       
    }

    /**
     * Draws one seat in the layout chosen by view. View 0 is the only layout that also draws the
     * kong, chow, hidden-kong and exposed-kong lists. It shows its name upright in yellow and has
     * no offline notice.
     */
    public static void drawPlayer(Canvas canvas, PlayerState player,byte view)
    {
        if(view == 0) 
        {
            try
            {
                if(player.nickname != null)                                                       
                {
                     Paint paint = new Paint();

                    paint.setColor(Color.YELLOW);
                    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                    paint.setTextSize(24F);
                    // The text is drawn before the identity matrix is set, so in scale mode it
                    // follows the screen scale while the tiles below use raw coordinates.
                    canvas.drawText(player.nickname + " <金币:" + player.coins + ">", (float)player.infoLeft, (float)player.infoTop, paint);                   
                }
                // This save pairs with the restore after the pong loop, returning the canvas to
                // the matrix the name was drawn under.
                if(1 == GameConfig.curMode)
                {
                	canvas.save();
                	Matrix matrix = new Matrix();
                	matrix.setScale(1f, 1f);
                	canvas.setMatrix(matrix);
                }
               
                byte i;
                
                // The lists are drawn in this order: kongs, chows, hidden kongs, exposed kongs,
                // hand, discards, pongs. Anything drawn later paints over earlier items where they
                // overlap. Each entry is a single prepared bitmap at its stored x and y.
                byte count = player.kongCount;
                
                for(i = 0; i < count; i++)
                {
                    if(player.kongGroups.get(i).visible && player.kongGroups.get(i).bitmap != null && !player.kongGroups.get(i).bitmap.isRecycled())
                    {
                         canvas.drawBitmap(player.kongGroups.get(i).bitmap, player.kongGroups.get(i).x, player.kongGroups.get(i).y, null);                  	                                                                                  
                    }
                                                         
                }
              
                count = player.chowCount;                           
                for(i = 0; i < count; i++)
                {
                    if(player.chowGroups.get(i).visible && player.chowGroups.get(i).bitmap != null && !player.chowGroups.get(i).bitmap.isRecycled())
                    {                        
                        canvas.drawBitmap(player.chowGroups.get(i).bitmap, player.chowGroups.get(i).x, player.chowGroups.get(i).y, null);
                        
                    }
                }

                count = player.hiddenKongCount;             
                for(i = 0; i < count; i++)
                {
                    
                    if(player.hiddenKongs.get(i).visible && player.hiddenKongs.get(i).bitmap != null && !player.hiddenKongs.get(i).bitmap.isRecycled())
                    {                    	
                         canvas.drawBitmap(player.hiddenKongs.get(i).bitmap, player.hiddenKongs.get(i).x, player.hiddenKongs.get(i).y, null);

                    }
                }

                count = player.exposedKongCount;               
                for(i = 0; i < count; i++)
                {
                    if(player.exposedKongs.get(i).visible && player.exposedKongs.get(i).bitmap != null && !player.exposedKongs.get(i).bitmap.isRecycled())
                    {
                        canvas.drawBitmap(player.exposedKongs.get(i).bitmap, player.exposedKongs.get(i).x, player.exposedKongs.get(i).y, null);
                    }
                }
              
                // The hand is drawn after every meld list, so hand tiles cover any meld bitmap
                // they overlap.
                count = player.handCount;
                for(i = 0; i < count; i++)
                {
                    // Only in this layout is a hand tile that can't be drawn logged, with its
                    // visible flag, bitmap, tile value and index; this happens once per frame for
                    // each such tile.
                    if(player.handCards.get(i).visible && player.handCards.get(i).bitmap != null && !player.handCards.get(i).bitmap.isRecycled())
                    {
                        canvas.drawBitmap(player.handCards.get(i).bitmap, player.handCards.get(i).x, player.handCards.get(i).y, null);
                    }
                    else{Logger.log("draw = "+player.handCards.get(i).visible+ " imgrec = "+player.handCards.get(i).bitmap+" mj = "+player.handCards.get(i).getMjValue()+" i = "+i);}
                }

                // Discards are drawn from last to first, so earlier discards are painted on top of
                // later ones where they overlap. With discardsSize 0 the start index is -1, so
                // nothing is drawn.
                for(i = (byte)(player.discardsSize - 1); i >= 0; i--)      
                {
                    if(player.discards.get(i).visible && player.discards.get(i).bitmap != null && !player.discards.get(i).bitmap.isRecycled())
                    {
                        canvas.drawBitmap(player.discards.get(i).bitmap, player.discards.get(i).x, player.discards.get(i).y, null);
                    }
                }

                count = player.pongCount;
                // markOffset lifts D above the middle tile. In scale mode it follows scaleY, so
                // scaleY 2/3 gives round(13.33) = 13.
                int markOffset = 20;
                if(1 == GameConfig.curMode)
                	markOffset = Math.round( 20f*(GameConfig.scaleY) );
               
                for(byte j = 0; j < count; j++) 
                {
                    if(!player.pongGroups.get(j).loaded || player.pongGroups.get(j).bitmapA == null || player.pongGroups.get(j).bitmapA.isRecycled() || player.pongGroups.get(j).bitmapB == null || player.pongGroups.get(j).bitmapB.isRecycled() || player.pongGroups.get(j).bitmapC == null || player.pongGroups.get(j).bitmapC.isRecycled())
                    {
                        continue;
                    }
                    // The step between tiles is A's width minus 1, so neighbours overlap by one
                    // pixel. B and C are placed with A's width, so all three are expected to share
                    // it.
                    short imgWidth =(short) player.pongGroups.get(j).bitmapA.getWidth();
                    canvas.drawBitmap(player.pongGroups.get(j).bitmapA, player.pongGroups.get(j).x, player.pongGroups.get(j).y, null);
                    // The tiles run rightward on one row: with width 40 and x=100, A, B and C
                    // start at 100, 139 and 178.
                    canvas.drawBitmap(player.pongGroups.get(j).bitmapB, player.pongGroups.get(j).x+(imgWidth-1), player.pongGroups.get(j).y, null);
                    canvas.drawBitmap(player.pongGroups.get(j).bitmapC, player.pongGroups.get(j).x+(imgWidth-1)*2, player.pongGroups.get(j).y, null);
                    if(player.pongGroups.get(j).bitmapD != null && !player.pongGroups.get(j).bitmapD.isRecycled() && player.pongGroups.get(j).index != 0)
                    {
                    	// D sits over B, markOffset above the row; unscaled, with y=200, it is
                    	// drawn at y=180.
                    	canvas.drawBitmap(player.pongGroups.get(j).bitmapD, player.pongGroups.get(j).x+(imgWidth-1), player.pongGroups.get(j).y-markOffset, null);
                    }
                }
                if(1 == GameConfig.curMode)
                {
                	canvas.restore();
                }

            }
            catch(Exception exception)
            {  
            	// A throw after the identity matrix was set skips the restore above, so without
            	// this the canvas would keep the identity matrix. setMatrix installs a fresh scale
            	// from GameConfig and drops any other transform the canvas held.
            	if(1 == GameConfig.curMode)
            	{
            		Matrix matrix = new Matrix();
        			matrix.setScale(GameConfig.scaleX, GameConfig.scaleY);
        			canvas.setMatrix(matrix);
            	}
                Logger.log((new StringBuilder("Exception in drawPlayer0 :err:")).append(exception.toString()).toString());
            }
        }
        else if(view == 1)
        {
        	// Views 1 to 3 are handled by helpers that have their own try/catch and scale-mode
        	// handling. None of them draws the kong or chow lists.
        	drawPlayerLeft(canvas, player);
        }
        else if(view == 2)
        {
        	drawPlayerTop(canvas,player);
        }
        else if(view == 3)
        {
        	drawPlayerRight(canvas,player);
        }
    }
    	
    /**
     * Draws the gang panel and its items while gangPanel.enabled is true. items must hold at least
     * 7 entries, because the loop reads indices 0 to 6 without checking the list size.
     */
    public static void drawGang(Canvas canvas, MahjongTable table)
    {
    	try
        {
           if( table.gangPanel.enabled == true)
           {
        	   // The panel background is drawn before the identity matrix is set, so in scale mode
        	   // it follows the screen scale while the items use raw coordinates.
        	   canvas.drawBitmap(table.gangPanel.image, (float)table.gangPanel.left, (float)table.gangPanel.top, null);  
        	   if(1 == GameConfig.curMode)
               {
        		   canvas.save();
            	   Matrix matrix = new Matrix();
                   matrix.setScale(1f, 1f);
                   canvas.setMatrix(matrix);
               }
        	   for(byte m=0; m < 7; m++)
        	   {
        		   // Only the active flag is checked here, so an active item must already have a
        		   // live bitmap. A null or recycled one throws into the catch below.
        		   if(table.gangPanel.items.get(m).active==true)
        		   {           			   
        			      canvas.drawBitmap(table.gangPanel.items.get(m).bitmap, table.gangPanel.items.get(m).x, table.gangPanel.items.get(m).y, null);
        		   }
        	   }
        	   if(1 == GameConfig.curMode)
               {
        		   canvas.restore();
               } 
           }
        }
        catch(Exception exception)
        {
        	// This is the same reset as in the seat methods: a throw inside the item loop skips
        	// the restore, so the scale matrix is rebuilt here.
        	if(1 == GameConfig.curMode)
            {
        		Matrix matrix = new Matrix();
      			matrix.setScale(GameConfig.scaleX, GameConfig.scaleY);
      			canvas.setMatrix(matrix);
            }
            Logger.log((new StringBuilder("Exception in drawGang err:")).append(exception.toString()).toString());
        } 
    }

    /**
     * Draws at a fixed point (500,360) under whatever matrix the canvas currently has.
     */
    public static void drawWaitTip(Canvas canvas, String waitInfo)
    {
        try
        {
            // A new Paint is built on every call, so the text style is fixed here and can't be set
            // by the caller.
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            
            paint.setTextSize(28F);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            canvas.drawText(waitInfo, 500, 360, paint);
        }
        catch(Exception e)
        {
        	Logger.log("Exception in drawWaitTip err:"+e.toString());
        }
    }
   
   /**
    * Draws info at the caller's x and y in 34-pixel white text, larger than the 24 used for seat
    * names and the 28 for the wait tip. Like drawWaitTip, it leaves the canvas matrix unchanged.
    */
   public static void drawChangeDesk(Canvas canvas, String info,short x, short y)
   {
       try
        {
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
           
            paint.setTextSize(34F);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            canvas.drawText(info, x, y, paint);
        }
        catch(Exception e)
        {
        	Logger.log("Exception in drawChangeDesk err:"+e.toString());
        }
   }
     
    /**
     * Draws each visible sprite's current bitmap at its own position, in list order, so later
     * buttons paint over earlier ones. It never changes the canvas matrix, so the positions are in
     * whatever space the canvas already uses.
     */
    public static void drawOptButtons(Canvas canvas, List<Sprite> buttons)
    {
        try
        {
            for(byte i = 0; i < buttons.size(); i++)
            {
                if(buttons.get(i).isVisible())
                {
                    // The current bitmap is drawn without a null or recycled check. A failure
                    // there is caught below and stops the remaining buttons for this frame.
                    canvas.drawBitmap(buttons.get(i).getCurrentBitmap(), buttons.get(i).getX(), buttons.get(i).getY(), null);

                }
            }

        }
        catch(Exception exception)
        {
        	Logger.log((new StringBuilder("Exception in DrawOptButtons err:")).append(exception.toString()).toString());
        }
    }
    
    /**
     * Draws the top seat upright: the name line at infoLeft and infoTop, then hand tiles, discards
     * and pong groups, each walked from index 0 upward.
     */
    private static void drawPlayerTop(Canvas canvas, PlayerState player)    
    {
        try
        {                                                                  
            if(player.nickname != null)                                                         
            {
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(24F);
                canvas.drawText(player.nickname + " <金币:" + player.coins + ">", (float)player.infoLeft, (float)player.infoTop, paint);
            }
            if(1 == player.offline)                                                                   
            {
            	Paint offlinePaint = new Paint();
                offlinePaint.setColor(Color.YELLOW);
                offlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                offlinePaint.setTextSize(24F);
                // Unlike the side seats, this notice ignores infoLeft and infoTop and is drawn at
                // the fixed point (922,25) under the current matrix.
                canvas.drawText("掉线中...", 922F, 25F, offlinePaint);
               
            }
            if(1 == GameConfig.curMode)
            {
            	canvas.save();
            	Matrix matrix = new Matrix();
            	matrix.setScale(1f, 1f);
            	canvas.setMatrix(matrix);
            }
           
            byte count = player.handCount;
            byte i;
            for(i = 0; i < count; i++)
            {
                if(player.handCards.get(i).visible && player.handCards.get(i).bitmap != null && !player.handCards.get(i).bitmap.isRecycled())
                {
                    canvas.drawBitmap(player.handCards.get(i).bitmap, player.handCards.get(i).x, player.handCards.get(i).y, null);
                }
            }
           

            count = player.discardsSize;
            
            for(i = 0; i<count; i++)
            {
                if(player.discards.get(i).visible && player.discards.get(i).bitmap != null && !player.discards.get(i).bitmap.isRecycled())
                {
                    canvas.drawBitmap(player.discards.get(i).bitmap, player.discards.get(i).x, player.discards.get(i).y, null);
                }
            }
            
            count= player.pongCount;
            // yOffsets lifts D above B. In scale mode it follows scaleY, so scaleY 2/3 gives
            // round(6.67) = 7.
            int yOffsets = 10;
            if(1 == GameConfig.curMode)
            {
            	yOffsets = Math.round( 10f*GameConfig.scaleY );
            }
            for(i = 0; i < count; i++)
            {
                if(!player.pongGroups.get(i).loaded || player.pongGroups.get(i).bitmapA == null || player.pongGroups.get(i).bitmapA.isRecycled() || player.pongGroups.get(i).bitmapB == null || player.pongGroups.get(i).bitmapB.isRecycled() || player.pongGroups.get(i).bitmapC == null || player.pongGroups.get(i).bitmapC.isRecycled())
                {
                 continue;
                }
                short imgWidth =(short) player.pongGroups.get(i).bitmapA.getWidth();
                canvas.drawBitmap(player.pongGroups.get(i).bitmapA, player.pongGroups.get(i).x, player.pongGroups.get(i).y, null);
                // The group is laid out leftward from its origin: A at x, B at x-(w-1) and C at
                // x-2(w-1). With w=40 and x=300, that gives 300, 261 and 222.
                canvas.drawBitmap(player.pongGroups.get(i).bitmapB, player.pongGroups.get(i).x-(imgWidth-1), player.pongGroups.get(i).y, null);
                canvas.drawBitmap(player.pongGroups.get(i).bitmapC, player.pongGroups.get(i).x-(imgWidth-1)*2, player.pongGroups.get(i).y, null);
                if(player.pongGroups.get(i).bitmapD != null && !player.pongGroups.get(i).bitmapD.isRecycled() && player.pongGroups.get(i).index != 0)
                {
                    // D sits over B and yOffsets above the row; unscaled, with w=40, x=300 and
                    // y=100, it lands at (261,90).
                    canvas.drawBitmap(player.pongGroups.get(i).bitmapD, player.pongGroups.get(i).x-(imgWidth-1), player.pongGroups.get(i).y-yOffsets, null);
                    
                }
            }
            if(1 == GameConfig.curMode)
            {
            	canvas.restore();
            }

        }
        catch(Exception exception)
        {
            if(1 == GameConfig.curMode)
            {
            	Matrix matrix = new Matrix();
      			matrix.setScale(GameConfig.scaleX, GameConfig.scaleY);
      			canvas.setMatrix(matrix);
    		}
            Logger.log((new StringBuilder("Exceptin err in drawPlayer2 err:")).append(exception.toString()).toString());
        }
    }

    /**
     * Draws the right seat with rotated text like the left seat. It walks hand tiles, discard rows
     * and pong groups from last to first, so lower-indexed items end up painted on top.
     */
    private static void drawPlayerRight(Canvas canvas, PlayerState player) 
    {
        try
        {    
            if(player.nickname != null)                                                            
            {
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(24F);
                canvas.save();
                canvas.rotate(90, (float)player.infoLeft, (float)player.infoTop);
                canvas.drawText(player.nickname + " <金币:" + player.coins + ">", (float)player.infoLeft, (float)player.infoTop, paint);
                canvas.restore();
            }
            
            if(1 == player.offline)                                                   
            {
                Paint offlinePaint = new Paint();
                offlinePaint.setColor(Color.YELLOW);
                offlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                offlinePaint.setTextSize(24F);
                canvas.save();
                // The notice pivots 40 left of the name's start and 20 below it, mirroring the
                // left seat's 40 to the right.
                canvas.rotate(90, (float)player.infoLeft - 40f, (float)player.infoTop + 20f);
                canvas.drawText("掉线中...", (float)player.infoLeft -40f, (float)player.infoTop + 20f, offlinePaint);
                canvas.restore();
                
            }
            if(1 == GameConfig.curMode)
            {
            	canvas.save();
            	Matrix matrix = new Matrix();
            	matrix.setScale(1f, 1f);
            	canvas.setMatrix(matrix);
            }
            byte i;
            // The start is cast back to byte, so a handCount of 0 starts at -1 and the loop draws
            // nothing.
            for(i = (byte)(player.handCount - 1); i >= 0; i--)
            {
                if(player.handCards.get(i).visible && player.handCards.get(i).bitmap != null && !player.handCards.get(i).bitmap.isRecycled())
                {
                    canvas.drawBitmap(player.handCards.get(i).bitmap, player.handCards.get(i).x, player.handCards.get(i).y, null);
                }
            }
            byte count = player.discardsSize;
            // discards are drawn row by row (9 per row), each row from its end
            if(count > 9)
            {
                // Worked order: with 20 discards the tiles go 8 down to 0, then 17 down to 9, then
                // 19 and 18. With 12 they go 8 down to 0, then 11 down to 9. With exactly 9, the
                // else branch below draws 8 down to 0.
                for(i = 8; i >= 0; i--)
                {
                    if(player.discards.get(i).visible && player.discards.get(i).bitmap != null && !player.discards.get(i).bitmap.isRecycled())
                    {
                        canvas.drawBitmap(player.discards.get(i).bitmap, player.discards.get(i).x, player.discards.get(i).y, null);
                                    
                    }
                }
                    
                // A third row starts at index 18. Any count above 18 draws that row from its last
                // index down to 18, however long it is.
                if(count > 18)
                {
                    for(i = 17; i >= 9; i--)
                    {
                        if(player.discards.get(i).visible && player.discards.get(i).bitmap != null && !player.discards.get(i).bitmap.isRecycled())
                        {
                        	canvas.drawBitmap(player.discards.get(i).bitmap, player.discards.get(i).x, player.discards.get(i).y, null);                            
                        }                            
                    }

                    for(i = (byte)(count - 1); i >= 18; i--)
                    {
                        if(player.discards.get(i).visible && player.discards.get(i).bitmap != null && !player.discards.get(i).bitmap.isRecycled())
                        {
                        	canvas.drawBitmap(player.discards.get(i).bitmap, player.discards.get(i).x, player.discards.get(i).y, null);
                           
                        }
                    }
                    
                } else
                {
                    for(i = (byte)(count - 1); i >= 9; i--)
                    {
                        if(player.discards.get(i).visible && player.discards.get(i).bitmap != null && !player.discards.get(i).bitmap.isRecycled())
                        {                        	   
                        	canvas.drawBitmap(player.discards.get(i).bitmap, player.discards.get(i).x, player.discards.get(i).y, null);
                          
                        }
                    }
                }
            } else
            {
                for(i = (byte)(count - 1); i >= 0; i--)
                {
                    if(player.discards.get(i).visible && player.discards.get(i).bitmap != null && !player.discards.get(i).bitmap.isRecycled())
                    {
                        canvas.drawBitmap(player.discards.get(i).bitmap, player.discards.get(i).x, player.discards.get(i).y, null);                        
                    }
                }
            }
           
            count = player.pongCount;
            // These are the unscaled steps for a right-side pong stacked upward: s is the leftward
            // drift, n the vertical step and k the marker lift. Scaled, they follow the screen's
            // scale; for example, scaleX 0.625 and scaleY 2/3 give s = 1, n = 24 and k = 32.
            int s = 2;
            int n = 36;
            int k = 48;
            if(1 == GameConfig.curMode)
            {
            	s = Math.round(2f * GameConfig.scaleX);
            	n = Math.round(36f * GameConfig.scaleY);
                k = Math.round(48f * GameConfig.scaleY);
            }
            
            // Groups are walked from the last to group 0, so group 0 is painted last and covers
            // its neighbours.
            for(i = (byte)(count - 1); i >= 0; i--) 
            {
                if(!player.pongGroups.get(i).loaded || player.pongGroups.get(i).bitmapA == null || player.pongGroups.get(i).bitmapA.isRecycled() || player.pongGroups.get(i).bitmapB == null || player.pongGroups.get(i).bitmapB.isRecycled() || player.pongGroups.get(i).bitmapC == null || player.pongGroups.get(i).bitmapC.isRecycled())
                {
                 continue;
                }
                // C is drawn first and A last, so A, at the group origin, ends up on top.
                // Unscaled, with x=500 and y=400, C is at (496,328), B at (498,364) and A
                // at (500,400).
                canvas.drawBitmap(player.pongGroups.get(i).bitmapC, player.pongGroups.get(i).x-(s*2), player.pongGroups.get(i).y-(n*2), null);
                canvas.drawBitmap(player.pongGroups.get(i).bitmapB, player.pongGroups.get(i).x-(s), player.pongGroups.get(i).y-(n), null);
                canvas.drawBitmap(player.pongGroups.get(i).bitmapA, player.pongGroups.get(i).x, player.pongGroups.get(i).y, null);                
               
                if(player.pongGroups.get(i).bitmapD != null && !player.pongGroups.get(i).bitmapD.isRecycled() && player.pongGroups.get(i).index != 0)
                {
                	// D is one drift step left of A and k above it; unscaled, with x=500 and
                	// y=400, it is drawn at (498,352).
                	canvas.drawBitmap(player.pongGroups.get(i).bitmapD, player.pongGroups.get(i).x-s, player.pongGroups.get(i).y-k, null);
                }
            }
            
            
            if(1 == GameConfig.curMode)
            {
            	canvas.restore();
            }

        }
        catch(Exception exception)
        {
            // A throw after the identity swap skips the restore above, so the scale matrix is
            // rebuilt here. The log tag's number 3 matches view 3 in drawPlayer.
            if(1 == GameConfig.curMode)
            {
            	Matrix matrix = new Matrix();
      			matrix.setScale(GameConfig.scaleX, GameConfig.scaleY);
      			canvas.setMatrix(matrix);
    		}
            Logger.log((new StringBuilder("Exception in drawPlayer3 err:")).append(exception.toString()).toString());
        }
    }
    
}
