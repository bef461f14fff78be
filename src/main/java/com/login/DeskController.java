/*
 * Runs the local player's mahjong table. Touches pick and discard hand tiles and press option,
 * menu and lobby buttons, and these become messages sent through the MessageSender. handleCommand
 * applies server commands to the shared MahjongTable (deskInfo) and the RoundScore, and drawDesk
 * paints that same state every frame. Timer, wall-stack and game callbacks drive the countdowns
 * and the wall fill, dice roll and deal; these advance per frame in the foreground and in busy
 * loops when deskInfo.isInBackground is set. The threads hand off through deskInfo flags:
 * onGameStart sets isFillingWall, onStackFull clears it and raises isDiceRolling, onRollEnd clears
 * that, and onCardsDealt and the draw command wait on these flags and on isGiving.
 * setMessageSender must run before anything sends, and destroyDesk releases the helpers and leaves
 * deskInfo null.
 */
package com.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.MotionEvent;

import com.player.PlayerState;
import com.player.Tile;
import com.priledor.ActionMessage;
import com.priledor.Animation;
import com.priledor.GangItem;
import com.priledor.PlayerScore;
import com.priledor.RoundScore;
import com.priledor.ShowTimeInfo;
import com.game.Sprite;
import com.priledor.TableLayout;
import com.fendatia.util.DeskTimer;
import com.fendatia.util.GameConfig;
import com.fendatia.util.GameUtils;
import com.util.Logger;
import com.fendatia.util.TimerListener;
import com.almelor.net.GameCallback;
import com.almelor.net.GameMessageHandler;
import com.almelor.net.OptionMessageBuilder;
import com.priledor.DiscardTile;
import com.game.FadingText;

import java.util.Calendar;

public final class DeskController implements GameCallback,TimerListener,StackListener
{
	/**
	 * Applies discards, draws, action results and revealed hands to deskInfo on behalf of
	 * handleCommand.
	 */
	private MahjongActions deskLogic;
	/**
	 * Turns deal, seat, option and result packets into deskInfo changes; its callback is this
	 * object.
	 */
	private GameMessageHandler protocolHandler;
	private TableDrawer painter;
	/**
	 * Screen coordinates for the hand row, menu, toasts and chat bubbles, shared with deskInfo and
	 * the helpers.
	 */
	private TableLayout layout;
	/**
	 * Public, and the one state object that input, command, callback and drawing code all read and
	 * write.
	 */
	public MahjongTable deskInfo;     //当前对象的麻将结构体
	private OptionMessageBuilder packetFactory;
	/**
	 * Per-round score state. Commands 2, 4, 7, 9 and 17 fill it and onGameStart clears it;
	 * drawDesk hands it to the sender when isSettled and isScorePending are both set.
	 */
	private RoundScore scoreBoard;
	/**
	 * Given this object as its StackListener, so the wall fill, deal and position callbacks come
	 * back here.
	 */
	private StackRenderer stackRenderer;
	/**
	 * Fading overlay; setting show makes drawDesk paint deskInfo.tipText through it.
	 */
	private FadingText tipView;
	/**
	 * Builds every helper and wires this object as the callback of the protocol handler, the stack
	 * renderer and the timer. No sender is created here, so setMessageSender must be called before
	 * any touch, command or timeout that sends.
	 */
	public DeskController(Context context)
	{
		this.context = context;
		protocolHandler = new GameMessageHandler(context);
		protocolHandler.setCallback(this);
		packetFactory = new OptionMessageBuilder();
		layout = new TableLayout(context);
		deskInfo = new MahjongTable(context,layout);
		painter = new TableDrawer();
		scoreBoard = new RoundScore(context);
		stackRenderer = new StackRenderer(context);
		stackRenderer.setStackListener(this);
		deskLogic = new MahjongActions(context);
		timer = new DeskTimer();
		timer.setCallback(this);
		tipView = new FadingText();
		
		Logger.log("init desk 111");
		// Clears no paint flags and sets anti-aliasing and bitmap filtering. drawDesk installs
		// this filter on the canvas each frame, so every bitmap and text draw is smoothed.
		this.drawFilter = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		
		Logger.log("init desk 222");
	}
	
	//等待提示的动画计数
	byte tickCount = 0;
	/**
	 * Used to load the dice bitmaps in onStackFull; destroyDesk nulls it.
	 */
	private Context context;
	/**
	 * 当手指在屏幕上移动时处理移动事件 根据移动时的位置判断触摸的是哪个麻将牌
	 * 其余麻将牌回到原位置
	 * @param x
	 * @param y
	 */
	private void onTouchMove(float x,float y)
	{
		Logger.log("ontouchmove-->11111");
		// Only a finger inside the hand row counts. A raised tile sits at player0InhandTop + 6 -
		// bottomOffset and a resting tile at player0InhandTop + 6; the threshold is the raised
		// top, so a drag above it leaves the tiles as they are.
		if(y> layout.player0InhandTop+6-GameConfig.bottomOffset) {
			for (byte i = 0; i < deskInfo.seats[0].handCount; i++) {
				//跳过当前已选中的牌
				if(deskInfo.lastTouchIndex == i)
					continue;

				// The tile under the finger is raised and becomes the selection. touchDownY and
				// startTimeMs are reset, so onTouchUp measures the swipe and the 4 s limit from
				// this tile. Every other tile that is checked drops to the resting row.
				if(MahjongActions.hitTile(deskInfo.seats[0].handCards.get(i), x, y)) {
					deskInfo.seats[0].handCards.get(i).y=(short) (layout.player0InhandTop + 6 - GameConfig.bottomOffset);
					// touchDownY is the y where the current tile was grabbed.
					deskInfo.touchDownY = (short)y;
					deskInfo.lastTouchIndex = i;
					deskInfo.startTimeMs = System.currentTimeMillis();
				} else {
					deskInfo.seats[0].handCards.get(i).y=(short) (layout.player0InhandTop+6);
				}
			}
		}
	}
	
	/**
	 * 工具方法判断点击的页面触摸点落到哪个麻将牌上
	 * 被点中的牌抬起，其余牌回到原位置
	 * @param x 触摸点ｘ
	 * @param y 触摸点ｙ
	 */
	private void onTouchDown(float x,float y)
	{
		Logger.log("ontouch-->222221 player0.isHu=" + deskInfo.seats[0].hasHu);
		// Once the local player has won, taps on the hand are ignored and no tile is selected.
		if(deskInfo.seats[0].hasHu)
			return;
		Logger.log("ontouch-->33333");
		// The tile under the point is raised and recorded as lastTouchIndex with the press y and
		// time, and the rest drop to the resting row. If no tile is hit, lastTouchIndex keeps its
		// value.
		for (byte i = 0; i < deskInfo.seats[0].handCount; i++)
		{
			if(MahjongActions.hitTile(deskInfo.seats[0].handCards.get(i), x, y)) {
				deskInfo.touchDownY = (short)y;
				deskInfo.seats[0].handCards.get(i).y=(short) (layout.player0InhandTop + 6-GameConfig.bottomOffset);
				deskInfo.lastTouchIndex = i;
				deskInfo.startTimeMs = System.currentTimeMillis();
			} else {
				deskInfo.seats[0].handCards.get(i).y=(short) (layout.player0InhandTop + 6);
			}
		}
	}
	/**
	 * 手指离开屏幕后处理实际出牌逻辑
	 * 根据触摸点的位置决定出牌还是把牌放回原位置
	 * @param x 触摸点ｘ
	 * @param y 触摸点ｙ
	 */
	private void onTouchUp(float x,float y)
	{
		Logger.log("ontouchup-->11111");
		//按下超过4秒不再处理
		if(System.currentTimeMillis() - deskInfo.startTimeMs <= 4000L) {
			Logger.log("touchy = " + y + "deskInfo.last_downy = " + deskInfo.touchDownY + " deskInfo.last_touchmj_index = " + deskInfo.lastTouchIndex);
			// Precondition: lastTouchIndex is a valid hand index, because ACTION_UP calls this
			// only when it is not -1. A release on the raised tile is a tap. If the release is
			// more than 20 px below the press point the tile is lowered; otherwise the tap asks
			// for a discard.
			if(MahjongActions.hitTile(deskInfo.seats[0].handCards.get(deskInfo.lastTouchIndex), x, y)) {
				if(deskInfo.seats[0].handCards.get(deskInfo.lastTouchIndex).y==layout.player0InhandTop+6-GameConfig.bottomOffset) {
					if(y > deskInfo.touchDownY + 20) {
						deskInfo.seats[0].handCards.get(deskInfo.lastTouchIndex).y=(short) (layout.player0InhandTop+6);
					} else {
						// A discard happens only when one is due and the hand holds 3n+2 tiles.
						// For example, 14 gives (14-2)%3 == 0 and is allowed, while 13 gives 11%3
						// == 2 and is not. The countdown is cancelled, and a pass goes out ahead
						// of the play message.
						if (deskInfo.isDiscardDue && (deskInfo.seats[0].handCount - 2) % 3 == 0) {
							deskInfo.isDiscardDue = false;
							deskInfo.isOptionsShown = false;
							timer.cancel();
							deskInfo.isCountdownShown = false;
							Logger.log("touchevent can outmj");
							// discardIndex keeps the hand slot that was played.
							deskInfo.discardIndex = deskInfo.lastTouchIndex;
							sender.send(OptionMessageBuilder.buildPassOption(deskInfo.seats[0].serverSeat));
							sender.send(OptionMessageBuilder.buildPlayCardMessage(deskInfo.seats[0].serverSeat, deskInfo.seats[0].handCards.get(deskInfo.lastTouchIndex).getMjValue()));
						}
					}
				}
			} else {
				// A release off the tile that ends more than 40 px above the press point discards
				// under the same rule; for example, a press at y 600 and a release at 550
				// qualifies. A touchDownY of 0 means no grab was recorded, and it blocks this
				// path.
				if (y < deskInfo.touchDownY - 40 && deskInfo.touchDownY != 0) {
					
					if (deskInfo.isDiscardDue && (deskInfo.seats[0].handCount - 2) % 3 == 0) {
						deskInfo.isDiscardDue = false;
						deskInfo.isOptionsShown = false;
						timer.cancel();
						deskInfo.isCountdownShown = false;
						deskInfo.discardIndex = deskInfo.lastTouchIndex;
						sender.send(OptionMessageBuilder.buildPassOption(deskInfo.seats[0].serverSeat));
						sender.send(OptionMessageBuilder.buildPlayCardMessage(deskInfo.seats[0].serverSeat, deskInfo.seats[0].handCards.get(deskInfo.lastTouchIndex).getMjValue()));
					} else {
						// A swipe up while no discard is allowed puts the tile back down.
						deskInfo.seats[0].handCards.get(deskInfo.lastTouchIndex).y=(short) (layout.player0InhandTop+6);
					}
				} else {
					// A drag down of more than 20 px lowers the tile; smaller moves leave it
					// raised for a later tap.
					if (y > deskInfo.touchDownY + 20) {
						Logger.log("else");
						deskInfo.seats[0].handCards.get(deskInfo.lastTouchIndex).y=(short) (layout.player0InhandTop + 6);
					} 
				}
			}
		}
	}
	
	/**
	 * 更新托管计数器
	 * 为true时计数加一，为false时清零，到127时回到1
	 * @param timedOut
	 */
	private void updateAutoCounter(boolean timedOut)
	{
		// The wrap test runs before the update, so a counter at 127 becomes 2 on a timeout and
		// never overflows the byte. Starting from 0, one timeout gives 1 and a second gives 2.
		// drawDesk shows the cancel-auto-play sprite once the counter is above 1, and any call
		// without a timeout resets it to 0.
		if (127 == deskInfo.autoCounter){
			deskInfo.autoCounter = 1;
		}
		if(timedOut){
			deskInfo.autoCounter++;
		}else{
			deskInfo.autoCounter = 0;
		}
	}
	
	/**
	 * 点击杠
	 * 处理当前触摸点属于哪个杠牌选项
	 * @param x 触摸点ｘ
	 * @param y 触摸点ｙ
	 */
	private void selectGang(float x, float y) {
		// Works only while the gang choice panel is locked open. The first active item under the
		// point is selected; if the loop runs to the end, nothing was hit and the selection
		// becomes -1. The byte counter limits this to 127 items.
		if(deskInfo.isLocked) {
			byte count = (byte)deskInfo.gangPanel.items.size();
			byte i = 0;
			for(; i < count; i++) {
				if(deskInfo.gangPanel.items.get(i).active) {
					if(MahjongActions.hitTile(deskInfo.gangPanel.items.get(i), x, y)) {
						deskInfo.selectedGang = i;
						break;
					}
				}
			}
			if(i == count)
				deskInfo.selectedGang = -1;
			Logger.log("selectGang = " + (int) deskInfo.selectedGang);
		} else {
			deskInfo.selectedGang = -1;
		}
	}
	
	/**
	 * 验证杠
	 * 移动时验证触摸点是否仍在按下的杠牌上，不是则状态标志置为-1
	 * @param x 触摸点ｘ
	 * @param y 触摸点ｙ
	 */
	private void verifyGangSelection(float x, float y) {
		// Precondition: selectedGang is a valid index, which the ACTION_MOVE caller checks.
		// Sliding off the item clears it, so the release in touchUpInControls submits nothing.
		GangItem selectVerify = deskInfo.gangPanel.items.get(deskInfo.selectedGang);
		if (!MahjongActions.hitTile(selectVerify, x, y)) {
			deskInfo.selectedGang = -1;
		}
	}
	
	/**
	 * 选择按钮
	 * 判断触摸点是否在按钮上
	 * @param x 触摸点ｘ
	 * @param y 触摸点ｙ
	 */
	private void selectButton(float x, float y) {
		// Works only while the option buttons are shown; otherwise the selection is cleared. The
		// first visible button under the point decides: frame 2 stops the search with nothing
		// chosen, frame 0 is chosen and switched to the pressed frame 1, and frame 1 is passed
		// over. If no button matches, selectedButton keeps its earlier value.
		if(deskInfo.isOptionsShown) {
			short count = (short)deskInfo.buttonList.size();
			short i = 0;
			for(; i < count;i++) {
				Sprite button = deskInfo.buttonList.get(i);
				Logger.log("visible = " + button.isVisible() + "state = " + (int) button.getFrameIndex()
						+"x = " + button.getX() + "y = " + button.getY() + "width = " + button.getWidth() + 
						"height = " + button.getHeight()+"touchx = " + x + "touchy = " + y + "\n");
				if(button.isVisible()) {
					if(MahjongActions.inRect(button.getX(), button.getY(), button.getWidth(), button.getHeight(), x, y)) {
						if(2 == button.getFrameIndex()) {
							break;
						} else if(0 == button.getFrameIndex()) {
							deskInfo.selectedButton = i;
							button.setFrameIndex((byte)1);
							break;
						}
					}
				}
			}
			Logger.log("selectButton = " + (int) deskInfo.selectedButton);
		}else{
			deskInfo.selectedButton = -1;
		}
	}
	
	/**
	 * 手指抬起时处理操作按钮、杠牌选项和菜单按钮
	 */
	private void touchUpInControls() {
		// selectedButton is a buttonList index that is set on touch down and cleared on a drag
		// off; the button's type chooses the action. touchDownInControls stores type - 1 for the
		// begin and continue buttons, so the right case runs only if buttonList holds each of them
		// at position type - 1.
		if (-1 != deskInfo.selectedButton) {
			short btnId = deskInfo.buttonList.get(deskInfo.selectedButton).getType();
			Logger.log("Touch id :" + (int) btnId);
			// A type of -1 is only logged, and selectedButton is not cleared.
			if (-1 == btnId) {
				Logger.log("点击的按钮处于不可点击状态");
			} else {
				deskInfo.selectedButton = -1;
				switch (btnId) {
				case 1://吃
					deskInfo.isOptionsShown = false;
					deskInfo.isDiscardDue  = false;
					timer.cancel();
					deskInfo.isCountdownShown = false;
					// Sets the local seatReady flag. drawDesk shows it as a label, command 6 then
					// cancels its countdown, and onWinOption can submit a win with no press. The
					// option sent has code 0 and value 0.
					deskInfo.seatReady[0] = true;
					sender.send(OptionMessageBuilder.buildOptionMessage(deskInfo.seats[0].serverSeat, (byte) 0, (short) 0));
					break;
				case 2://碰
					deskInfo.isOptionsShown = false;
					deskInfo.isDiscardDue  = false;
					timer.cancel();
					deskInfo.isCountdownShown = false;
					// The server's offer is checked against the hand; if the tile cannot be
					// paired, the offer is declined with a pass.
					if(MahjongActions.canPeng(deskInfo.discardTile.getMjValue(),deskInfo.seats[0])){
						deskInfo.tileIndex = deskInfo.discardTile.getMjValue();
						sender.send(OptionMessageBuilder.buildOptionMessage(deskInfo.seats[0].serverSeat, (byte) 8, deskInfo.discardTile.getMjValue()));//提交碰牌
					}else{
						Logger.log("出错,后台给用户发送了可碰操作码,客户端不能碰牌,直接发过!");
						sender.send(OptionMessageBuilder.buildPassOption(deskInfo.seats[0].serverSeat));//提交过
					}
					break;
				case 3://杠
					deskInfo.isOptionsShown = false;
					deskInfo.isDiscardDue  = false;
					timer.cancel();
					deskInfo.isCountdownShown = false;
					// When the hand is not at 3n+2 (for example 13 tiles), the gang is on another
					// player's discard. After a local canGang check it is sent as code 16 with
					// that tile.
					if((deskInfo.seats[0].handCount-2)%3!=0) {
						if(MahjongActions.canGang(deskInfo.discardTile.getMjValue(),deskInfo.seats[0])){
							sender.send(OptionMessageBuilder.buildOptionMessage(deskInfo.seats[0].serverSeat, (byte) 16, deskInfo.discardTile.getMjValue()));//提交杠牌
						}else{
							Logger.log("出错,后台给用户发送了可杠操作码,客户端不能杠牌,直接发过!");
							sender.send(OptionMessageBuilder.buildPassOption(deskInfo.seats[0].serverSeat));//提交过
						}
						break;
					}
						
					// On the player's own turn, countOptions decides how many gangs the hand
					// allows. Several open the choice panel with a 15 s timer in state 30;
					// onTimeout's case 30 then discards the last tile or passes. One gang is sent
					// at once, using the first panel item's kind and tile. None restarts a 15 s
					// countdown in state 0 and makes the discard due again.
					byte count = MahjongActions.countOptions(deskInfo);
					Logger.log("可以杠牌的方式有："+(int) count);
					if (count > 1) {//多种杠法时让玩家选择
						Logger.log("选择要杠的牌："+(int) count);
						deskInfo.gangPanel.enabled = true;
						deskInfo.isLocked = true;
						deskInfo.showTimeInfo.visible = true;
						timer.duration=15;
						timer.state=30;
						timer.start();
						deskInfo.isCountdownShown = true;
					} else if(count == 1) {
						deskInfo.tileIndex = 0;
						sender.send(OptionMessageBuilder.buildOptionMessage(deskInfo.seats[0].serverSeat, deskInfo.gangPanel.items.get(0).kind, deskInfo.gangPanel.items.get(0).getMjValue()));//提交杠牌
					} else{
						Logger.log("出错，没有找到要杠的牌,直接发过");
						deskInfo.showTimeInfo.visible = true;
						timer.duration=15;
						timer.state=0;
						timer.start();
						deskInfo.tileIndex = 0;
						deskInfo.isCountdownShown = true;
						
						deskInfo.isDiscardDue = true;
					}
					break;
				case 4://胡
					// huResult selects the outcome. 1 submits the win. 2 and 3 only show the
					// not-enough-fan tip, and 2 also passes when the hand is not at 3n+2. After
					// any of these the hu button goes to frame 2, which selectButton treats as not
					// pressable.
					if(1 == deskInfo.huResult) {
						deskInfo.isOptionsShown = false;
						deskInfo.isDiscardDue  = false;
						timer.cancel();
						deskInfo.isCountdownShown = false;
						sender.send(OptionMessageBuilder.buildHuOption(deskInfo.seats[0].serverSeat));//提交胡牌
					} else if(2 == deskInfo.huResult){
						if((deskInfo.seats[0].handCount-2)%3!=0) {
							deskInfo.isOptionsShown = false;
							deskInfo.isDiscardDue  = false;
							timer.cancel();
							deskInfo.isCountdownShown = false;
							
							deskInfo.tipText= "您的番数不够,不能胡牌";
							tipView.show = true;
							sender.send(OptionMessageBuilder.buildPassOption(deskInfo.seats[0].serverSeat));//提交过
						} else {
							deskInfo.tipText= "您的番数不够,不能胡牌";
							tipView.show = true;
						}
					} else if(3 == deskInfo.huResult) {
						deskInfo.tipText= "您的番数不够,不能胡牌";
						tipView.show = true;
					}
					
					deskInfo.huButton.setFrameIndex((byte)2);
					break;
				case 5://过
					deskInfo.isOptionsShown = false;
					sender.send(OptionMessageBuilder.buildPassOption(deskInfo.seats[0].serverSeat));//提交过
					// The pass is always sent. While a discard is still due, though, the countdown
					// keeps running, so its timeout can still play a tile.
					if(!deskInfo.isDiscardDue) {
						timer.cancel();
						deskInfo.isCountdownShown = false;
					}
					break;
				case 6://开始游戏
					deskInfo.isOptionsShown = false;
					timer.cancel();
					deskInfo.isCountdownShown = false;
					// Sends ready, hides the lobby buttons and shows the waiting text. tickCount
					// restarts the dot animation, and the local ready sprite appears.
					sender.send(OptionMessageBuilder.buildReadyMessage(deskInfo.seats[0].serverSeat));
					
					deskInfo.isReadyToPlay = false;
					deskInfo.beginButton.setVisible(false);
					deskInfo.changeDeskButton.setVisible(false);
					deskInfo.backButton.setVisible(false);
					deskInfo.isWaitingPlayers = true;
					tickCount=0;
					deskInfo.seatSprites[0].visible = true;
					break;
				
				case 7://继续游戏
					deskInfo.isOptionsShown = false;
					timer.cancel();
					deskInfo.isCountdownShown = false;
					// isPlaying is cleared by command 9 and set again by onGameStart. The table
					// is reset and the ready message sent only in the window between the two.
					if(!deskInfo.isPlaying) {
						// Clears the table before the ready message is sent; the sleep blocks this
						// thread for 30 ms.
						deskInfo.reset(layout);
						try {
							Thread.sleep(30L);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						sender.send(OptionMessageBuilder.buildReadyMessage(deskInfo.seats[0].serverSeat));
					}
					deskInfo.beginButton.setVisible(false);
					deskInfo.continueButton.setVisible(false);
					deskInfo.changeDeskButton.setVisible(false);
					deskInfo.backButton.setVisible(false);
					deskInfo.isDealing = false;
					deskInfo.isWaitingRestart = true;
					tickCount=0;
					timer.state=0;
					deskInfo.seatSprites[0].visible = true;
					break;
				case 12://换桌
				{
					deskInfo.isOptionsShown = false;
					timer.cancel();
					deskInfo.isCountdownShown = false;
					Logger.log("发送换桌指令！");
					deskInfo.changeDeskRequested = true;

					byte seat = deskInfo.seats[0].serverSeat;
					// The change-desk request, command 852, is built by hand with targetId -1 and
					// the next sequence number. sendIndex++ % 65535 cycles through 0..65534, and
					// the short cast stores values above 32767 as negatives; for example, 40000
					// becomes -25536.
					ActionMessage packet = new ActionMessage();
					packet.cmd = 852;
					packet.targetId = -1;
					packet.seat = seat;
					packet.index = (short) (GameConfig.sendIndex++ % 65535);
					Logger.log("send.index="+(int) packet.index+" cmd="+(int) packet.cmd+" seat="+(int) seat);
					sender.send(GameUtils.buildPacket(packet));

					// isChangingDesk keeps the changing-desk text on screen until command 18
					// starts the 4 s timeout.
					deskInfo.isChangingDesk=true;

					deskInfo.beginButton.setVisible(false);
					deskInfo.continueButton.setVisible(false);
					deskInfo.changeDeskButton.setVisible(false);
					deskInfo.backButton.setVisible(false);

					// changeDeskWhileDealing records whether the request came from the begin
					// screen (false) or the continue screen (true). drawDesk uses it to bring that
					// screen back when the change times out. If neither screen is up, it keeps its
					// old value.
					if(deskInfo.isReadyToPlay) {
						deskInfo.isReadyToPlay = false;
						deskInfo.changeDeskWhileDealing = false;
					}
					if(deskInfo.isDealing) {
						deskInfo.isDealing = false;
						deskInfo.isWaitingRestart = false;
						deskInfo.changeDeskWhileDealing = true;
					}

					tickCount=0;
					timer.state=0;
					
					break;
				}
				case 13:
					deskInfo.isOptionsShown = false;
					deskInfo.backButton.setFrameIndex((byte)0);
					// Exit resets the back button to its normal frame and asks the sender for
					// confirmation.
					sender.confirmExit();
					break;
				default:
					break;
				}
			}
		}	
		
		// Runs whatever happened with the option buttons. A gang item still selected at release is
		// submitted with its own kind as the option code, and the panel, the lock and the
		// countdown are then closed.
		if (-1 != deskInfo.selectedGang) {
			Logger.log("touchUpInGang : gang_value = " + (int) deskInfo.gangPanel.items.get(deskInfo.selectedGang).getMjValue()
								+ " gang_type = "+(int) deskInfo.gangPanel.items.get(deskInfo.selectedGang).kind);
			deskInfo.tileIndex = 0;
			sender.send(OptionMessageBuilder.buildOptionMessage(deskInfo.seats[0].serverSeat, deskInfo.gangPanel.items.get(deskInfo.selectedGang).kind, deskInfo.gangPanel.items.get(deskInfo.selectedGang).getMjValue()));//提交杠牌
			timer.cancel();
			deskInfo.isCountdownShown = false;
			
			timer.state=0;
			deskInfo.selectedGang = -1;
			deskInfo.gangPanel.enabled = false;
			deskInfo.isLocked = false;
		}
		
		//托管
		if(deskInfo.isTuoguanPressed) {
			// Menu items pressed on touch down act here, on release. Turning auto-play on sets
			// autoCounter to 2, so the cancel sprite shows at once; turning it off zeroes the
			// counter.
			deskInfo.isMenuOpen = false;
			deskInfo.isTuoguanPressed = false;
			deskInfo.tuoguanButton.setFrameIndex((byte)0);
			deskInfo.isAutoPlaying =!deskInfo.isAutoPlaying;
			if (deskInfo.isAutoPlaying) {
					deskInfo.autoCounter = 2;
			} else {
					deskInfo.autoCounter = 0;
			}
		}
		
		if(deskInfo.isSettingPressed) {
			deskInfo.isMenuOpen = false;
			deskInfo.isSettingPressed = false;
			deskInfo.settingButton.setFrameIndex((byte)0);
			sender.openSettings();
		}
		
		//画战绩
		if(deskInfo.isRecordPressed) {
			deskInfo.isMenuOpen = false;
			deskInfo.isRecordPressed = false;
			// Asks for the score screen with status 2; drawDesk then calls showScores once and
			// clears isScorePending.
			if(scoreBoard!=null) {
				scoreBoard.isSettled = true;
				scoreBoard.status = 2;
				deskInfo.isScorePending = true;
				deskInfo.recordButton.setFrameIndex((byte)0);
			} else {
				deskInfo.recordButton.setFrameIndex((byte)2);
			}

		}
		
		if(deskInfo.isHidePressed) {
			deskInfo.isMenuOpen = false;
			deskInfo.isHidePressed = false;
			deskInfo.hideButton.setFrameIndex((byte)0);
		}
		
		if(deskInfo.isChatPressed) {
			deskInfo.isMenuOpen = false;
			deskInfo.isChatPressed = false;
			deskInfo.chatButton.setFrameIndex((byte)0);
			sender.toggleChat(deskInfo.seats[0].serverSeat);
		}
	}
	
	/**
	 * 按钮按下时在界面上显示处在按下状态对应的图片
	 */
	private void touchDownInControls(float x, float y) {
		// Called only while the option buttons are hidden. Each lobby button that is in its normal
		// frame 0 and under the point becomes selected and pressed. The checks are independent, so
		// where regions overlapped the later one would win. Begin and continue store type - 1, and
		// change desk and exit store the fixed positions 7 and 8; touchUpInControls reads all of
		// them back as buttonList indexes.
		Logger.log("touchDownInButtonFor2-->");
		if(deskInfo.beginButton.isVisible()){
			if(MahjongActions.inRect(deskInfo.beginButton.getX()
					, deskInfo.beginButton.getY()
					, deskInfo.beginButton.getWidth()
					, deskInfo.beginButton.getHeight(), x, y)){
					if(deskInfo.beginButton.getFrameIndex()==0){
						deskInfo.selectedButton=(short) (deskInfo.beginButton.getType()-1);
						deskInfo.beginButton.setFrameIndex( (byte) 1);
					}
				}
		}
		if(deskInfo.continueButton.isVisible()){//继续游戏
			if(MahjongActions.inRect(deskInfo.continueButton.getX()
					, deskInfo.continueButton.getY()
					, deskInfo.continueButton.getWidth()
					, deskInfo.continueButton.getHeight(), x, y)){
					if(deskInfo.continueButton.getFrameIndex()==0){
						deskInfo.selectedButton=(short) (deskInfo.continueButton.getType()-1);
						deskInfo.continueButton.setFrameIndex((byte) 1);
					}
				}
		}
		if(deskInfo.changeDeskButton.isVisible()){//换桌
			if(MahjongActions.inRect(deskInfo.changeDeskButton.getX()
				, deskInfo.changeDeskButton.getY()
				, deskInfo.changeDeskButton.getWidth()
				, deskInfo.changeDeskButton.getHeight(), x, y)){
					if(deskInfo.changeDeskButton.getFrameIndex()==0){
						deskInfo.selectedButton=7;
						deskInfo.changeDeskButton.setFrameIndex( (byte) 1);
					}
			}
		}
		
		if(deskInfo.backButton.isVisible()){//退出游戏
			if(MahjongActions.inRect(deskInfo.backButton.getX()
					, deskInfo.backButton.getY()
					, deskInfo.backButton.getWidth()
					, deskInfo.backButton.getHeight(), x, y)){
					if(deskInfo.backButton.getFrameIndex()==0){
						deskInfo.selectedButton=8;
						deskInfo.backButton.setFrameIndex( (byte) 1);
					}
			}
		}
	}
	
	/**
	 * Runs on the dealing thread. It busy-waits in 20 ms steps until the wall is filled and the
	 * dice stop, then works out the draw start and, in the background, runs the deal animation to
	 * completion on this thread.
	 */
	@Override
	public final void onCardsDealt() {
		//等待掷骰子和砌牌结束
		while(deskInfo.isDiceRolling || deskInfo.isFillingWall) {
			try {
				Thread.sleep(20L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The dealer's offset from the local seat, together with the dice, chooses where the draw
		// starts.
		int index = GameUtils.rotationSteps(deskInfo.dealerSeatBits, deskInfo.seats[0].serverSeat);
		int dice = deskInfo.dice;
		//两颗骰子的点数分别在低字节和次低字节
		byte dice1 = (byte) dice;
		byte dice2 = (byte) (dice >> 8);
		// Worked example: a dealer offset of 0 gives index 13. Dice 3 and 5 give min 3 × 2 = 6,
		// plus ((13 - 8) % 4) × 34 = 34, so the start is 40, and it stays 40 after % 72.
		index += 13;
		//计算牌墙起抓的位置
		deskInfo.drawPosition = (short) ((dice1 >= dice2 ? dice2 : dice1) * 2 + (index - dice1 - dice2) % 4 * 17 * 2);
		// Keeps the start within the 72 wall positions.
		deskInfo.drawPosition %= 72;
		// kongDrawPosition is two positions before the start, wrapping, e.g. start 0 gives 70.
		// dealStart is the start itself, and drawPosition moves 48 ahead of the start, e.g. 40
		// becomes 16.
		deskInfo.kongDrawPosition = (short) ((deskInfo.drawPosition + 72 - 2) % 72);
		deskInfo.dealStart = deskInfo.drawPosition;
		deskInfo.drawPosition = (short) ((deskInfo.drawPosition + 48) % 72);
		// While isGiving is set, command 5 draws wait; onGiveEnd clears it.
		deskInfo.isGiving = true;
		// onGiveEnd clears isGiving to end this loop. In the foreground the animation is advanced
		// from drawDesk instead.
		while (deskInfo.isGiving && deskInfo.isInBackground) {//发牌动画结束通知
			stackRenderer.updateStackGive(deskInfo.dealStart, deskInfo.dealerSeatBits, deskInfo.wallTiles,deskInfo.seats);
		}
	}
	
	/**
	 * 处理触摸事件
	 * 按下：选牌、菜单、操作按钮
	 * 抬起：出牌、响应按钮
	 * 移动：更新选中的牌和按钮
	 */
	public final void onTouchEvent(MotionEvent event)
	{
		// Any exception inside is logged and the event is dropped. x and y are raw view pixels,
		// and dividing by scaleX and scaleY gives layout coordinates. Hand tiles and gang items
		// are tested in raw pixels when curMode is 1 and in layout coordinates otherwise; the menu
		// and the buttons always use layout coordinates.
		try
		{
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		{
			float scaledX = x/GameConfig.scaleX;
			float scaledY = y/GameConfig.scaleY;
			// While the menu is open, a press on its second item (chatNormalLeft plus one
			// distance) arms the auto-play toggle for release. Any other press, with the menu open
			// or closed, ends auto-play and resets the timeout counter.
			if(deskInfo.isMenuOpen)
			{
				if(MahjongActions.inRect(layout.chatNormalLeft + layout.chatNormalDistance, layout.chatNormalTop, layout.chatNormalWidth, layout.chatNormalHeight, scaledX, scaledY)){
					deskInfo.isTuoguanPressed = true;
					deskInfo.tuoguanButton.setFrameIndex((byte)1);
				} else {
					deskInfo.isAutoPlaying = false;
					updateAutoCounter(false);

				}
			}else{
				deskInfo.isAutoPlaying = false;
				updateAutoCounter(false);
			}
			//点击菜单区域外时关闭菜单
			if(deskInfo.isMenuOpen)
			{
				// A press outside the open menu window closes it. This runs after the auto-play
				// check, so that check still saw the menu open.
				if(!MahjongActions.inRect(layout.windowOpenLeft, layout.windowOpenTop, layout.windowOpenWidth, layout.windowOpenHeight, scaledX, scaledY)){
					deskInfo.isMenuOpen = false;
				}
			}
			// The hand row test uses raw y in curMode 1 and scaled y otherwise. A press in the
			// hand row only selects a tile: it skips the menu, rule, button and gang handling
			// below and leaves lastTouchIndex as it was.
			float touchY = 1 == GameConfig.curMode ? y : scaledY;
			//点击麻将牌的处理
			if(touchY > layout.player0InhandTop+6 - GameConfig.bottomOffset) {
				Logger.log("ontouch-->11111");
				if (1 == GameConfig.curMode) {
					onTouchDown(x,y);
					break;
				}
				onTouchDown(scaledX,scaledY);
				break;
			}
			//菜单按钮
			if(MahjongActions.inRect(layout.windowCloseButtonLeft, layout.windowCloseButtonTop, layout.windowCloseButtonWidth, layout.windowCloseButtonHeight, scaledX, scaledY))
			{
				// Opening the menu starts its 5 s auto-close. Because isMenuOpen is now true, the
				// item tests below also run for this same press.
				deskInfo.isMenuOpen = true;
				deskInfo.menuAutoClose = true;
				deskInfo.waitTimeMs = System.currentTimeMillis();
			}
			if(deskInfo.isMenuOpen)
			{
				// The menu items sit in a row spaced by chatNormalDistance: position 0 is chat, 1
				// auto-play, 2 settings, 3 record and 4 hide. Each test only sets a pressed flag
				// and frame; touchUpInControls acts on release.
				if(MahjongActions.inRect(layout.chatNormalLeft, layout.chatNormalTop, layout.chatNormalWidth, layout.chatNormalHeight, scaledX, scaledY))
				{
					deskInfo.isChatPressed = true;
					deskInfo.chatButton.setFrameIndex((byte)1);
				}
			}
			if(deskInfo.isMenuOpen)
			{
				if(MahjongActions.inRect(layout.chatNormalLeft + layout.chatNormalDistance * 2, layout.chatNormalTop, layout.chatNormalWidth, layout.chatNormalHeight, scaledX, scaledY))
				{
					deskInfo.isSettingPressed = true;
					deskInfo.settingButton.setFrameIndex((byte)1);
				}
			}
			if(deskInfo.isMenuOpen)
			{
				if(MahjongActions.inRect(layout.chatNormalLeft + layout.chatNormalDistance * 3, layout.chatNormalTop, layout.chatNormalWidth, layout.chatNormalHeight, scaledX, scaledY))
				{
					Logger.log("zhanjibutton-->zhanjiButton.getState="+(int) deskInfo.recordButton.getFrameIndex());
					// The record item can be pressed only in frame 0; command 6 puts it in frame 2
					// while drawRecordFlag is set.
					if(deskInfo.recordButton.getFrameIndex()==0){
						deskInfo.isRecordPressed = true;
						deskInfo.recordButton.setFrameIndex( (byte) 1);
					}
				}
			}
			if(deskInfo.isMenuOpen)
			{
				if(MahjongActions.inRect(layout.chatNormalLeft + layout.chatNormalDistance * 4, layout.chatNormalTop, layout.chatNormalWidth, layout.chatNormalHeight, scaledX, scaledY))
				{
					deskInfo.isHidePressed = true;
					deskInfo.hideButton.setFrameIndex( (byte) 1);
				}
			}
			//上一张选中的牌回到原位置
			if(deskInfo.lastTouchIndex >= 0 && deskInfo.lastTouchIndex < 14) {
				// Lowers a tile left raised by an earlier press, bounded to the first 14 hand
				// slots. The selection and press point are then cleared, so onTouchUp cannot run
				// for this press.
				deskInfo.seats[0].handCards.get(deskInfo.lastTouchIndex).y=(short) (layout.player0InhandTop + 6);
			}
			deskInfo.lastTouchIndex = -1;
			deskInfo.touchDownY = 0;
			// A press anywhere except on the rule button hides an open rule picture, and a press
			// on the button toggles it.
			if(deskInfo.isRuleShown) {
				if(!MahjongActions.inRect(deskInfo.ruleButton.getX(), 
						deskInfo.ruleButton.getY(), deskInfo.ruleButton.getWidth(), deskInfo.ruleButton.getHeight(), scaledX, scaledY)){
					deskInfo.isRuleShown = false;
				}
			}
			if(deskInfo.ruleButton.isVisible()){
				if(MahjongActions.inRect(deskInfo.ruleButton.getX(), 
					 deskInfo.ruleButton.getY(),
					 deskInfo.ruleButton.getWidth(),
					 deskInfo.ruleButton.getHeight(), scaledX, scaledY)){
						deskInfo.isRuleShown = !deskInfo.isRuleShown;
				}
			}
			// The option buttons come first: the lobby buttons are tested only when no option
			// buttons are shown. Gang items are tested only while the panel is enabled; otherwise
			// any gang selection is dropped.
			selectButton(scaledX,scaledY);
			if(!deskInfo.isOptionsShown) {
				touchDownInControls(scaledX,scaledY);
			}
			if(deskInfo.gangPanel.enabled) {
				if(1 == GameConfig.curMode) {
					selectGang(x,y);
				}else {
					selectGang(scaledX,scaledY);
				}
			} else {
				deskInfo.selectedGang = -1;
			}
		}
			break;
		case MotionEvent.ACTION_UP:
		{
			float scaledX = x/GameConfig.scaleX;
			float scaledY = y/GameConfig.scaleY;
			// onTouchUp runs only for a press that grabbed a tile. Clearing lastTouchIndex
			// afterwards keeps a second release from discarding again.
			if(deskInfo.lastTouchIndex != -1) {
				if(1 == GameConfig.curMode) {
					onTouchUp(x,y);
				} else {
					onTouchUp(scaledX,scaledY);
				}
				deskInfo.lastTouchIndex = -1;
			}

			// Button, gang and menu releases are handled on every ACTION_UP, including one that
			// followed a tile release.
			touchUpInControls();
		}
			break;
		case MotionEvent.ACTION_MOVE:
		{
			float scaledX = x/GameConfig.scaleX;
			float scaledY = y/GameConfig.scaleY;
			// Dragging across tiles is allowed unless a discard is due and the hand is at 3n+2. In
			// that state the grabbed tile stays selected while the finger moves, and the release
			// decides the discard.
			if(deskInfo.lastTouchIndex != -1 && ((deskInfo.seats[0].handCount-2)%3!=0 || !deskInfo.isDiscardDue)) {
				if(1==GameConfig.curMode){
					onTouchMove(x,y);	
				} else {
					onTouchMove(scaledX,scaledY);
				}
			}
			// Dragging off the pressed button cancels it and restores frame 0, so a release
			// elsewhere triggers nothing.
			if(-1 != deskInfo.selectedButton) {
				Logger.log("selectButton 2= "+ (int) deskInfo.selectedButton);
				if(-1 != deskInfo.selectedButton) {
			    	Sprite button = deskInfo.buttonList.get(deskInfo.selectedButton);
			    	if(button!=null && !MahjongActions.inRect(button.getX(), 
			    			                button.getY(),
			    			                button.getWidth(),
			    			                button.getHeight(),scaledX, scaledY)) {
			    		deskInfo.selectedButton = -1;
			    		button.setFrameIndex((byte)0);
			    	}
				}
			}
			
			// The gang choice follows the same drag-off rule.
			if(-1 != deskInfo.selectedGang && deskInfo.gangPanel.enabled) {
				if(1==GameConfig.curMode){
					verifyGangSelection(x,y);
				}else {
					verifyGangSelection(scaledX,scaledY);
				}
			}
		}
			break;
		default:
			break;
	}
	
	}catch(Exception e)
	{
		Logger.log("err in onTouch:"+e.toString());
	}
	}

	/**
	 * 处理网络消息的入口处
	 * @param pkt 收到的指令包
	 */
	public final void handleCommand(ActionMessage pkt){
		try {
		// Every case ends with return except 838 and unknown commands; these break and reach the
		// undefined-command log. Seat fields use the low nibble of pkt.seat, one bit per server
		// seat, as the chat check for 1, 2, 4 and 8 shows. rotationSteps turns that bit into an
		// index into seats, where seats[0] is the local player.
		final short command = pkt.cmd;
		Logger.log("Game cmd = 0x" + Integer.toHexString(pkt.cmd));
		switch (command) {
		case 1:
			// Deals only the packet addressed to the local seat.
			if ((pkt.seat & 0x0F) == deskInfo.seats[0].serverSeat){
				protocolHandler.dealCards(pkt, deskInfo.seats);
			}
			return;
			
		case 2://出牌
		{
			// Handles a discard by any seat. The hints are cleared, discardTile takes the value
			// and discardSeat the local index, and turnPhase 1 tells the next draw (command 5) to
			// take the next live tile.
			deskInfo.isDiscardPending = false;
			deskInfo.isTuoguanEnabled = false;
			deskInfo.discardHint = -1;
			deskInfo.lastDraw = -1;
			Logger.log("in DealMsg2");
			short value = (short) pkt.valueB;
			deskInfo.discardTile.setValue(value);
			deskInfo.discardSeat = GameUtils.rotationSteps((byte) (pkt.seat & 0x0F), deskInfo.seats[0].serverSeat);
			Logger.log("处理出牌指令:牌值为 " + pkt.valueB + " mj = "
					+ (int) (short) pkt.valueB + "  座位号为:" + (pkt.seat & 0x0F));
			deskInfo.turnPhase = 1;
			deskInfo.isDiscardDue = false;
			deskInfo.isOptionsShown = false;
			try {
				Logger.log("case 2 try");
				// outCard gets the low byte of valueB as the tile. An InterruptedException it
				// throws is only printed, and the rest of the case still runs.
				deskLogic.outCard((byte) (pkt.seat & 0x0F), (short) (pkt.valueB & 0xff), deskInfo, layout);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			byte seatIndex = GameUtils.rotationSteps((byte) (pkt.seat & 0x0F), deskInfo.seats[0].serverSeat);
			//杠后出的牌，记录杠上炮
			if (scoreBoard.gangCount > 0 && scoreBoard.gangMeta[scoreBoard.gangCount - 1][seatIndex] > 0) {
				Logger.log("DealMsg2-->玩家" + (int) seatIndex + " 似乎要杠上炮了");
				// Only the latest gang entry (gangCount - 1) is checked, and only after at least
				// one gang has been recorded. If it is non-zero for the discarding seat, it is
				// incremented.
				scoreBoard.gangMeta[scoreBoard.gangCount - 1][seatIndex] = (short) (scoreBoard.gangMeta[scoreBoard.gangCount - 1][seatIndex] + 1);
			}
			Logger.log("role = " + (int) deskInfo.seats[GameUtils.rotationSteps((byte) (pkt.seat & 0x0F), deskInfo.seats[0].serverSeat)].gender);
			// Picks the voice by gender: 0 plays the tile value as the sound id, and other genders
			// add 768. For example, tile 17 plays 17 or 785.
			if (deskInfo.seats[GameUtils.rotationSteps((byte) (pkt.seat & 0x0F),
					deskInfo.seats[0].serverSeat)].gender == 0) {
				sender.playSound((short) (pkt.valueB & 0xff));
				return;
			}
			short sound = (short) ((short) (pkt.valueB & 0xff) + 768);
			Logger.log("soundindexaaaa = "+(int) sound);
			sender.playSound(sound);
			return;
		}
			
		case 3:
			if(deskInfo!=null) {
				// A seat assignment starts a fresh table, so deskInfo is reset before the handler
				// applies the new seats.
				deskInfo.reset(layout);
			}
			protocolHandler.assignSeat(pkt, deskInfo);
			return;

		case 4:
			// At round start, change desk is disabled (frame 2) and changeDeskRequested is set.
			// The dealer bits and isDealer flags are refreshed, the menu closes, and the score
			// board gets names, starting coins and dealer marks.
			deskInfo.changeDeskButton.setFrameIndex((byte)2);
			deskInfo.changeDeskRequested = true;
			protocolHandler.updateSeatFlags(pkt,deskInfo.seats);
			//设置庄家
			deskInfo.dealerSeatBits = (byte) (pkt.seat & 0xF);
			deskInfo.compassSprite.visible = true;
			Logger.log("绘制天窗标志    "+deskInfo.isMenuOpen);
			deskInfo.isMenuOpen = false;
			Logger.log("庄家座位号为: seat_east = " + (int) deskInfo.dealerSeatBits);
			sender.stopSounds();
			if (deskInfo.isInBackground) {
				sender.postNotice("游戏开始了...");
			}
			// Exactly one local seat is marked isDealer: the one matching the dealer's offset from
			// the local seat.
			for (byte i = 0; i < 4; i++) {
				if (i == GameUtils.rotationSteps(deskInfo.dealerSeatBits,
						deskInfo.seats[0].serverSeat)) {
					deskInfo.seats[i].isDealer = true;
				} else {
					deskInfo.seats[i].isDealer = false;
				}
			}
			//初始化战绩
			scoreBoard.doubleFactor = deskInfo.roundNo;
			
			for (byte i = 0; i < 4; i++) {
				scoreBoard.seats[i].name = deskInfo.seats[i].nickname;
				scoreBoard.seats[i].initScore = deskInfo.seats[i].coins;
				scoreBoard.seats[i].isDealer = deskInfo.seats[i].isDealer;
				
				// The base stake is the int that readIntBe returns at offset 0; it is the same on
				// every pass of the loop.
				scoreBoard.baseStake = GameUtils.readIntBe(pkt.data,0);
				 
				Logger.log("DealMsg9-->baseFen111="+GameUtils.readIntBe(pkt.data,0));
				Logger.log("DealMsg9-->baseFen222="+GameUtils.readIntLe(pkt.data,0));
				if(scoreBoard == null){
					Logger.log("DealMsg4-->drawZhanJi is null");
				}
			}
			Logger.log("baseScore" + scoreBoard.baseStake);
			//自己的座位
			scoreBoard.wind = deskInfo.seats[0].serverSeat;
			return;
			
		case 5://摸牌
		{
			deskInfo.drawCounter = 0;
			// Waits in 20 ms steps while the deal animation runs, so a draw never lands during it.
			// This blocks the thread calling handleCommand until onGiveEnd clears isGiving.
			while (deskInfo.isGiving) {
				try {
					Thread.sleep(20L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			byte seat = (byte) (pkt.seat & 0x0F);
			int curMj = pkt.valueB;
			
			try {
				//上家出过牌时随机等待500~800毫秒
				if (-1 != deskInfo.discardSeat && deskInfo.discardTile.visible) {
					// After a visible discard, the draw is delayed by a random 500–800 ms.
					// Math.random() × 1000 is clamped: for example, 312 becomes 500, 650 stays 650
					// and 930 becomes 800.
					short delay = (short)(Math.random()*1000.0);
					if(delay<500)
						delay = 500;
					Thread.sleep(delay>800 ? (short) 800 :delay);
				}
				
				// turnPhase chooses which wall cursor advances: 1 (set by a discard) takes the
				// next live tile, and 2 uses nextWallTile.
				if(1 == deskInfo.turnPhase) {
					MahjongActions.nextLiveTile(deskInfo);
				} else if(2 == deskInfo.turnPhase) {
					MahjongActions.nextWallTile(deskInfo);
				}
				
				deskLogic.takeTile(seat, deskInfo, curMj,layout);
				// The local hand is sorted only when it holds exactly 13 tiles after the take.
				if (deskInfo.seats[0].serverSeat == seat
						&& (deskInfo.seats[0].handCount == 13)) {
					MahjongActions.sortHand(deskInfo.seats[0]);
				}
				return;
			} catch (Exception e) {
				Logger.log("Exception in desk jiepai  err:" + e.toString());
				return;
			}
		}
			
		case 6:
			Logger.log("发送6号指令");
			// applyOptions sets up the option prompt, and the record menu item is disabled while
			// drawRecordFlag is set.
			protocolHandler.applyOptions(pkt, deskInfo);

			Logger.log("drawzhanji_flag = "+deskInfo.drawRecordFlag);
			if (deskInfo.drawRecordFlag) {
				deskInfo.recordButton.setFrameIndex((byte)2);
			}else{
				deskInfo.recordButton.setFrameIndex((byte)0);
			}
			// Starts the countdown from showTimeInfo.seconds in state 0. If the local seat has
			// declared ready, the countdown is started and then at once cancelled and hidden.
			timer.duration=deskInfo.showTimeInfo.seconds;
			timer.state=0;
			timer.start();
			
			deskInfo.isCountdownShown = true;
			if (deskInfo.seatReady[0]) {
				timer.cancel();
				deskInfo.isCountdownShown = false;
			}
			// Posts a background notice only when the prompt is for the local seat.
			if(deskInfo.isInBackground&&(pkt.seat & 0x0F) ==deskInfo.seats[0].serverSeat){
				sender.postNotice("轮到您操作了...");
			}
			return;
			
		case 7:
		{
			// isResetting makes drawDesk skip frames while handleAction rewrites the hands. If
			// handleAction throws, the outer catch clears the flag again.
			deskInfo.isResetting = true;
			// Data bytes 2 to 4 go to winnerWinds.
			for (byte i = 0; i < 3; i++) {
				scoreBoard.winnerWinds[i] =pkt.data[i+2];
			}
			deskLogic.handleAction(pkt, deskInfo, scoreBoard, layout, 
					(byte) (pkt.seat & 0x0F));
			deskInfo.isResetting = false;
			byte localSeat = GameUtils.rotationSteps((byte) (pkt.seat & 0x0F), deskInfo.seats[0].serverSeat);
			short result = (short) (pkt.valueB & 0XFFF);
			short state = (short) (pkt.valueA  >> 16);// 0,4,8,16,32,64,128(hu)
			// Sound ids use base 256 for gender 0 and 512 otherwise, plus an offset. State 4 adds
			// 0, 8 adds 1, and 16 and 32 add 2. State 64 adds 2, or for result 21 adds 7 with no
			// pongs and 3 with pongs. State 128 adds 6, and other states play nothing.
			switch (state) {
			case 4:
				if(deskInfo.seats[localSeat].gender == 0) {
					sender.playSound((short) 256);
				}else {
					sender.playSound((short) 512);
				}
				break;
			case 8: // chi
				if(deskInfo.seats[localSeat].gender == 0) {
					sender.playSound((short) 257);
				}else {
					sender.playSound((short) 513);
				}
				break;
			case 16: // peng
				if(deskInfo.seats[localSeat].gender == 0) {
					sender.playSound((short) 258);
				}else {
					sender.playSound((short) 514);
				}
				break;
			case 32:
				if(deskInfo.seats[localSeat].gender == 0) {
					sender.playSound((short) 258);
				}else {
					sender.playSound((short) 514);
				}
				break;
			case 64:
				if(result == 21) {
					if(deskInfo.seats[localSeat].pongCount == 0) {
						if(deskInfo.seats[localSeat].gender == 0) {
							sender.playSound((short) 263);
						}else {
							sender.playSound((short) 519);
						}
					} else {
						if(deskInfo.seats[localSeat].gender == 0) {
							sender.playSound((short) 259);
						}else {
							sender.playSound((short) 515);
						}
					}
				} else {
					if(deskInfo.seats[localSeat].gender == 0) {
						sender.playSound((short) 258);
					}else {
						sender.playSound((short) 514);
					}
				}
				break;
			case 128: //hu
				if(deskInfo.seats[localSeat].gender == 0) {
					sender.playSound((short) 262);
				}else {
					sender.playSound((short) 518);
				}
				break;
			default:
				break;
			}
			
			// For other seats, the toast picture is chosen by state: 8 uses toast 0, 16, 32 and 64
			// use toast 1, 128 uses toast 2, and 0 uses toast 3 and also marks that seat ready.
			// State 4 and other states keep the previous picture. The toast is placed by seat and
			// shown for 2 s by drawDesk.
			if(localSeat != 0){
				if (8 == state) {
					deskInfo.actionSprite.bitmap = deskInfo.toastSprites[0].bitmap;
				} else if (16 == state || 32 == state || 64 == state) {
					deskInfo.actionSprite.bitmap = deskInfo.toastSprites[1].bitmap;
				} else if (128 == state) {
					deskInfo.actionSprite.bitmap = deskInfo.toastSprites[2].bitmap;
				} else if (state == 0) {
					deskInfo.actionSprite.bitmap = deskInfo.toastSprites[3].bitmap;
					deskInfo.seatReady[localSeat] = true;
				}
				
				//操作提示的位置
				switch (localSeat){
				case 1:
					deskInfo.actionSprite.x = layout.player1GangtoastLeft;
					deskInfo.actionSprite.y = layout.player1GangtoastTop;
					break;
				case 2:
					deskInfo.actionSprite.x = layout.player2GangtoastLeft;
					deskInfo.actionSprite.y = layout.player2GangtoastTop;
					break;
				case 3:
					deskInfo.actionSprite.x = layout.player3GangtoastLeft;
					deskInfo.actionSprite.y = layout.player3GangtoastTop;
					break;
				default:
					break;
				}
				deskInfo.isActionShown = true;
				deskInfo.actionShownMs = System.currentTimeMillis();
			}
			
			return;
		}
			
		case 9://胡牌算分
		{
			// Settles one seat. Setting isPlaying false opens the window in which the continue
			// button resets the table, and every seatReady flag is cleared.
			deskInfo.isPlaying = false;
			for(int i = 0; i < 4;i++) {
				deskInfo.seatReady[i] = false;
			}
			deskInfo.lastDraw = -1;
			Logger.log("发送胡牌算分9号指令");
			byte localSeat = GameUtils.rotationSteps((byte) (pkt.seat & 0x0F), deskInfo.seats[0].serverSeat);
			PlayerScore playerScore = scoreBoard.seats[GameUtils.rotationSteps((byte) (pkt.seat & 0x0F), deskInfo.seats[0].serverSeat)];
			Logger.log("基础分:"+(int) (byte) pkt.valueB);
			// Fields read here: byte 8 is the capped flag, and byte 18 is the fan count, kept only
			// if positive. readLongLe at offset 0 gives the total; its sign comes from the low
			// byte of valueA, and 0 there means negative. readLongLe at offset 10 gives the
			// subtotal; its sign comes from byte 9, and 0 there means negative.
			if(pkt.data[8]==1)
				playerScore.cappedFlag = 1;
			else
				playerScore.cappedFlag = 0;
			Logger.log("DealMsg9-->fengdingFlag="+(int) playerScore.cappedFlag);
			if(pkt.data[18]>0)
				playerScore.fanCount = pkt.data[18];	// 番数
			playerScore.finalScore =GameUtils.readLongLe(pkt.data,(short)0);
			if ((byte) pkt.valueA == 0) { // 正负标志
				playerScore.finalScore = 0L - playerScore.finalScore;
			}
			// totalmoney, totalmoney1 and totalmoney2 are only logged; totalmoney2 assembles bytes
			// 16 to 23 with byte 16 as the most significant.
			long totalmoney = playerScore.finalScore;
			long totalmoney1 = GameUtils.readLongLe(pkt.data,(short)16);
			byte[] data = pkt.data;
			long totalmoney2 =((long)(data[16]&0xff)<<56)
					|((long)(data[17]&0xff)<<48)
					|((long)(data[18]&0xff)<<40)
					|((long)(data[19]&0xff)<<32)
					|((long)(data[20]&0xff)<<24)
					|((long)(data[21]&0xff)<<16)
					|((long)(data[22]&0xff)<<8)
					|(data[23]&0xff);
			
			Logger.log("totalmoney = "+totalmoney+" totalmoney1 = "+totalmoney1+" totalmoney2 = "+totalmoney2);
			
			playerScore.subtotal = GameUtils.readLongLe(pkt.data,(short)10);
			if (pkt.data[9] == 0) {
				playerScore.subtotal = -playerScore.subtotal;
			}
			// The seat's coins change by its final score.
			deskInfo.seats[localSeat].coins += scoreBoard.seats[localSeat].finalScore;
			// Results arrive once per seat, and the fourth closes the round. If all four totals
			// are 0, the round is a draw and the compass hides. Status 1 with isScorePending then
			// makes drawDesk show the scores once, and the counter resets for the next round.
			deskInfo.settleCount++;
			scoreBoard.isDraw = false;
			if (4 == deskInfo.settleCount) {	// 4人的结果都收到了
				if (scoreBoard.seats[0].finalScore == 0L && scoreBoard.seats[1].finalScore == 0L && scoreBoard.seats[2].finalScore == 0L
						&& scoreBoard.seats[3].finalScore == 0L) {
					scoreBoard.isDraw = true; // 4个人的总得分都为0
					deskInfo.recordButton.setFrameIndex((byte)0);
					deskInfo.compassSprite.visible = false;
					if (deskInfo.isInBackground){
						sender.postNotice("游戏结束了...");
					}
				}
				scoreBoard.computeHuResults();
				Logger.log("执行setHu()");
				scoreBoard.status = 1;
				deskInfo.isScorePending = true;
				scoreBoard.isSettled = true;
				deskInfo.drawRecordFlag = false;
				
				deskInfo.settleCount = 0;
			}
			return;
		}
			
		case 15:
		{
			Logger.log("15号指令");
			// Allocated on first use: 4 seats by 15 tiles.
			if(deskInfo.revealedTiles==null)
			{
				deskInfo.revealedTiles= new short[4][15];
			}
			byte localSeat=GameUtils.rotationSteps((byte) (pkt.seat & 0x0F), deskInfo.seats[0].serverSeat);
			deskLogic.showLeftMj(localSeat,pkt.valueA,pkt.valueB,deskInfo,deskInfo.tilePrefixes,deskInfo.tileOffsets,layout);
			return;
		}
		
		case 16:
			protocolHandler.handleActionResult(pkt,deskInfo);
			return;
		case 17:
		{
			Logger.log("发送胡牌详细信息17号指令");
			for(int s = 0;s<scoreBoard.gangFrom.length;s++)
			{
				Logger.log("Ganged["+s+"] = "+(int) scoreBoard.gangFrom[s]);
			}
			
			// Detailed win records also arrive once per seat. After the fourth, the round is
			// settled and each seat's 17 results are copied into settlement[recordCount].
			// recordCount moves on only if some seat's result 1 is non-zero, so a round without
			// those scores is overwritten by the next.
			deskInfo.resultCount++;
			Logger.log("deskInfo.result_count11111 = "+(int) deskInfo.resultCount);
			byte localSeat = GameUtils.rotationSteps((byte) (pkt.seat & 0x0F), deskInfo.seats[0].serverSeat);
			// The cap score is the int that readIntBe returns at data offset 90.
			scoreBoard.capScore = GameUtils.readIntBe(pkt.data,90);//封顶分
			GameMessageHandler.applyScoreRecord(pkt,scoreBoard.seats[localSeat], deskInfo);
			if(4 == deskInfo.resultCount) {
				scoreBoard.processRoundSettlement(deskInfo);
				//记录散分
				for (byte b = 0; b < 4; b++) {
					for (byte s = 0; s < 17;s++) {
						scoreBoard.settlement[scoreBoard.recordCount][b][s] = scoreBoard.seats[b].results[s];
					}
					Logger.log("Suanfen["+(int) scoreBoard.recordCount+"]["+b+"][1]"+(int) scoreBoard.settlement[scoreBoard.recordCount][b][1]);
				}
				if(scoreBoard.settlement[scoreBoard.recordCount][0][1] == 0
					&& scoreBoard.settlement[scoreBoard.recordCount][1][1] == 0
					&& scoreBoard.settlement[scoreBoard.recordCount][2][1] == 0
					&& scoreBoard.settlement[scoreBoard.recordCount][3][1] == 0) {
					//本局没有散分时不计数
				} else {
					scoreBoard.recordCount++;
				}
				Logger.log("SuanfenNum = "+(int) scoreBoard.recordCount);
				
				deskInfo.resultCount = 0;
				if (deskInfo.isInBackground){
					sender.postNotice("游戏结束了...");
				}
			}
			
			return;
		}
			
			case 18:
				Logger.log("收到18号指令  ！"+deskInfo.changeDeskRequested);
				// Command 18 matters only after a change-desk request. It starts the 4 s timeout
				// that drawDesk turns into a return to the previous screen.
				if(deskInfo.changeDeskRequested)
				{
					deskInfo.showTimeMs = System.currentTimeMillis();
					deskInfo.isTimeout = true;
				}					
				return;
				
			case 19://聊天
			{
				Logger.log("收到聊天消息 seat="+(pkt.seat & 0x0F)+
						"value(0)="+(pkt.valueA >> 16)
						+" value(3)="+((pkt.valueB >> 16)&0xff)+
						" valueB="+pkt.valueB);
				String message;
				// Chooses the text source. Packet seat 0 always sends custom text. Otherwise,
				// valueA >> 16 of 1 or 2 picks a preset phrase at (valueB & 0xff) - 1, so 3 gives
				// shortMessages[2]. Anything else reads text from data, with a length from
				// cStringLength limited to 200.
				if((pkt.seat & 0x0F) != 0) {
					if (pkt.valueA >> 16 ==1 || pkt.valueA >> 16 ==2){
						//短语消息
						message = GameConfig.shortMessages[(pkt.valueB&0xff) - 1];
						Logger.log("收到聊天消息:短语消息为" + message);
					}else{
						message =  GameUtils.readCString(pkt.data,0, GameUtils.cStringLength(pkt.data,0,200));
					}
				} else {
					message = GameUtils.readCString(pkt.data,0, GameUtils.cStringLength(pkt.data,0,200));
					Logger.log("收到聊天消息:自定义消息为" + message);
				}
				Logger.log("收到聊天消息:消息为" +  GameUtils.readCString(pkt.data,0, GameUtils.cStringLength(pkt.data,0,200)));
				byte seatBits = (byte) (pkt.seat & 0x0F);
				byte chatSeat = GameUtils.rotationSteps(seatBits, deskInfo.seats[0].serverSeat);
				Logger.log("收到聊天消息:座位号为 st = " + (int) seatBits + "  chatseat=" + (int) chatSeat);
				// Messages that do not come from one of the four single-bit seats are dropped
				// here, after the text has been built.
				if (seatBits != 1 && seatBits != 2 && seatBits != 4 && seatBits != 8)
					return;
				// The bubble shows at the sender's local seat position, and drawDesk hides it
				// after 3 s.
				deskInfo.chatText = message.trim();
				Logger.log("收到聊天消息:显示的聊天消息为 " + deskInfo.chatText.trim());
				deskInfo.chatTimeMs = System.currentTimeMillis();
				deskInfo.isChatShown= true;
				switch(chatSeat)
				{
				case 0:
					deskInfo.chatFrame.x = layout.player0ChattoastLeft;
					deskInfo.chatFrame.y = layout.player0ChattoastTop;
					return;
				case 1:
					deskInfo.chatFrame.x = layout.player1ChattoastLeft;
					deskInfo.chatFrame.y = layout.player1ChattoastTop;
					return;
				case 2:
					deskInfo.chatFrame.x = layout.player2ChattoastLeft;
					deskInfo.chatFrame.y = layout.player2ChattoastTop;
					return;
				case 3:
					deskInfo.chatFrame.x = layout.player3ChattoastLeft;
					deskInfo.chatFrame.y = layout.player3ChattoastTop;
					return;
				default:
					return;
				}
			}
			case 20:
				// seatIndexes is allocated on first use. The seats are remapped only when the
				// local server seat is non-zero.
				if(deskInfo.seatIndexes ==null)
				{
					deskInfo.seatIndexes=new int[4];
				}
				
				if(deskInfo.seats[0].serverSeat!=0)
				{
					MahjongActions.mapServerSeats(deskInfo.seats);
				}
			
				GameMessageHandler.applySeatAssignment(pkt,deskInfo.seats,deskInfo);
				return;
			case 21:
				GameMessageHandler.removePlayer(pkt,deskInfo);
				tipView.show = true;
				Logger.log("清除玩家21号指令");
				return;
			case 22:
				Logger.log("发送玩家退出22号指令");
				return;
			case 23:
				GameMessageHandler.markPlayerReady(pkt,deskInfo);
				Logger.log("广播玩家点击OK按钮23号指令");
				return;
				
			case 25:
				Logger.log("进入买马流程");
				return;
			
			case 91:
			{
				// The coin delta comes from readLongLe at data offset 1 and is negative when byte
				// 0 is non-zero. The result is floored at 0; for example, 100 coins and a delta of
				// -150 leave 0.
				long coinChange=GameUtils.readLongLe(pkt.data, (short)1);
				if(pkt.data[0]!=0)
					coinChange=0L-coinChange;
				deskInfo.seats[0].coins += coinChange;
				if(deskInfo.seats[0].coins<0L)
					deskInfo.seats[0].coins=0L;
				Logger.log("DealMsg91 tmpCoin = " + coinChange + " deskInfo.players[0].coin = " + deskInfo.seats[0].coins);
				Logger.log("金币变化91号指令");
				return;
			}
				
			case 92:
				GameMessageHandler.updatePlayerCoins(pkt, deskInfo);
				Logger.log("金币变化92号指令");
				return;

		case 838:
			Logger.log("0x346 换桌返回信息!! " + pkt.valueA);
			if (1 == pkt.valueA) {
				Logger.log("成功换桌且入座成功！");
				break;
			}
			Logger.log("换桌失败！");
			break;
		case 851:
			GameMessageHandler.updatePlayerState(pkt,deskInfo);
			return;
		default:
			break;
		}
		// Reached only by command 838 and by unknown commands.
		Logger.log("收到未定义的指令，指令号为cmd = " + (int) command);
		} catch (Exception ex) {
		// Any exception mid-command clears isResetting, so drawDesk does not stay blocked.
		deskInfo.isResetting = false;
		Logger.log("Exception in desk dealmsg err:" + ex.toString());
		}
	}
	/**
	 * Runs at round start with the packed dice. It clears the score board, hides the ready and
	 * lobby UI and starts the wall fill. In the background it then advances the fill on this
	 * thread until onStackFull clears isFillingWall.
	 */
	@Override
	public final void onGameStart(int dice) {
		if(null!=scoreBoard)
		{
			Logger.log("游戏开始了，战绩关闭");
			scoreBoard.isSettled=false;
			scoreBoard.recordCount=0;
			// The inner seat loop clears the same per-seat fields four times. It also zeroes
			// roundHistory, the hu flags and types, and settlement[b][s] for the first four
			// records.
			for(byte b =0; b <4;b++)
			{
				scoreBoard.seats[b].handKind=0;
				for(byte s =0; s<4;s++)
				{
					scoreBoard.roundHistory[b][s]=0;
					scoreBoard.hasHu[b]=0;
					scoreBoard.huType[b][s]=0;
					scoreBoard.huKind[b][s]=0;
					scoreBoard.seats[b].flags[0]=0;
					scoreBoard.seats[b].flags[1]=0;
					scoreBoard.seats[b].declareResult[0]=0;
					scoreBoard.seats[b].declareResult[1]=0;
					scoreBoard.seats[b].hasHu=false;
					for(byte ii =0; ii<18;ii++){
						scoreBoard.seats[b].gangSeats[ii]=0;
					}
					for(byte ii = 0;ii<17;ii++){ // 算分初始值 0
						scoreBoard.seats[b].results[ii]=0;
					}
					for(byte ii = 0;ii<17;ii++){
						scoreBoard.settlement[b][s][ii]=0;
					}
				}
			}
			scoreBoard.roundIndex=0;
			scoreBoard.gangCount=0;
			// Clears the 12 gang records of 8 entries each, which resets the gang counters that
			// command 2 reads.
			for(byte b =0;b<12;b++)
			{
				scoreBoard.gangKind[b]=0;
				scoreBoard.gangFrom[b]=0;
				for(byte i =0;i<8;i++)
				{
					scoreBoard.gangTiles[b][i]=0;
					scoreBoard.gangMeta[b][i]=0;
				}
			}
			scoreBoard.winnerWinds[0]=0;
			scoreBoard.winnerWinds[1]=0;
			scoreBoard.winnerWinds[2]=0;
			
			// Status 3 with isScorePending makes drawDesk send the cleared board once.
			scoreBoard.status = 3;
			deskInfo.isScorePending = true;
	    }
		deskInfo.compassSprite.visible = false;
		// Setting isPlaying closes the window in which continue resets the table.
		deskInfo.isPlaying = true;
		deskInfo.isWaitingPlayers = false;
		timer.state=0;
		for(byte i=0;i<4;i++)
		{
			deskInfo.seatSprites[i].visible = false;
	    }
		// If the continue screen is still up, it is closed and its countdown cancelled.
		if(deskInfo.isDealing) {
			deskInfo.isDealing = false;
			deskInfo.continueButton.setVisible(false);
			deskInfo.beginButton.setVisible(false);
			deskInfo.changeDeskButton.setVisible(false);
			deskInfo.backButton.setVisible(false);
			timer.cancel();
			deskInfo.isCountdownShown = false;
		}
		deskInfo.isWaitingRestart = false;
		// Stores the dice for onCardsDealt and the roll drawing. isFillingWall starts the wall
		// animation, which onStackFull ends.
		deskInfo.dice = dice;
		deskInfo.isFillingWall = true;
		sender.playSound((short) (0X121));
		while(deskInfo.isInBackground&&deskInfo.isFillingWall) {
			stackRenderer.updateStackFill(deskInfo.wallTiles);
		}
	}
	
	/**
	 * 绘制场景及可视牌对象
	 * 包括游戏背景，罗盘、牌墙、玩家、按钮及各种提示
	 * @param canvas
	 */
	public final void drawDesk(Canvas canvas) {
	// The whole frame is wrapped, so a failing frame is logged rather than thrown. Elements are
	// drawn in order, so later ones cover earlier ones: background, wall, players, dice, labels,
	// discard, option buttons, tips, compass, menu, toasts, chat, and the score tips last.
	try {
		// While a command rewrites the hands, the whole frame is skipped, so half-updated hands
		// are never drawn.
		if (deskInfo.isResetting) {
			return;
		}
		// The table's scale matrix maps layout coordinates to the screen for the draws below.
		canvas.setMatrix(deskInfo.scaleMatrix);
		canvas.setDrawFilter(drawFilter);
		//绘制背景
		DiscardTile background = deskInfo.gameBgSprite;
		Sprite ruleButton = deskInfo.ruleButton;
		try {
			if (background != null && background.bitmap != null && !background.bitmap.isRecycled()) {
				canvas.save();
				canvas.scale(2.6666667F, 2.25F);
				canvas.drawBitmap(background.bitmap, background.x, background.y, null);
				canvas.restore();
			}
			if (ruleButton != null) {
				canvas.save();
				canvas.scale(1.0F, 1.0F);
				canvas.drawBitmap(ruleButton.getCurrentBitmap(), ruleButton.getX(), ruleButton.getY(), null);
				canvas.restore();
			}
		} catch (Exception e) {
			// In curMode 1, a failure here sets the canvas to the global scale so the rest of the
			// frame is still placed.
			if (1 == GameConfig.curMode) {
				Matrix matrix = new Matrix();
				matrix.setScale(GameConfig.scaleX, GameConfig.scaleY);
				canvas.setMatrix(matrix);
			}
			Logger.log("Exception in DrawBackGround err:" + e.toString());
		}
		// In the foreground the wall fill and deal animations advance once per frame here.
		if(deskInfo.isFillingWall&&!deskInfo.isInBackground) {
			stackRenderer.updateStackFill(deskInfo.wallTiles);
		}
		// The wall is drawn every frame, and the deal step advances whenever isGiving is set.
		StackRenderer.drawTiles(canvas,deskInfo.wallTiles);
		if (deskInfo.isGiving) {
			stackRenderer.updateStackGive(deskInfo.dealStart, deskInfo.dealerSeatBits,
					deskInfo.wallTiles,deskInfo.seats);
		}
		//绘制时间
		try {
			// The clock is drawn as 24-hour HH:MM; for example, 9:05 becomes 09:05.
			Calendar instance = Calendar.getInstance();
			byte hour = (byte) instance.get(Calendar.HOUR_OF_DAY);
			byte minute = (byte) instance.get(Calendar.MINUTE);
			Paint paint = new Paint();
			paint.setTextSize(24.0F);
			paint.setColor(Color.YELLOW);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			String time;
			if (hour < 10) {
				time = "0" + Byte.toString(hour) + ":";
			} else {
				time = Byte.toString(hour) + ":";
			}
			canvas.drawText(minute < 10 ? time + "0" + Byte.toString(minute) : time + Byte.toString(minute), 90.0F, 22.0F, paint);
		} catch (Exception e) {
			Logger.log("Exception in draw\tTimer err:" + e.toString());
		}
		
		// Seats are drawn from 3 down to 0, so the local seat lands on top; seats whose data is
		// not ready are skipped.
		for (byte i = 3; i >= 0; i--) {
			if(deskInfo.seats[i]!=null && deskInfo.seats[i].dataReady) {
				TableDrawer.drawPlayer(canvas, deskInfo.seats[i],i);
			}
		}
		//显示状态已准备
		for (byte b = 0; b < 4; b++) {
			if (deskInfo.seatSprites[b].visible) {
				canvas.drawBitmap(deskInfo.seatSprites[b].bitmap, deskInfo.seatSprites[b].x, deskInfo.seatSprites[b].y, null);
			}
		}
		// The dice roll animates only in the foreground; in the background onStackFull never
		// starts a roll.
		if(deskInfo.isDiceRolling&&!deskInfo.isInBackground) {
			stackRenderer.drawRoll(canvas,deskInfo.dice,deskInfo.diceAnimBitmaps,deskInfo.diceBitmaps);
		}
		//取消托管
		if (deskInfo.isAutoPlaying || deskInfo.autoCounter > 1) {
			// Shown while auto-play is on or after two timeouts in a row, that is, while
			// autoCounter is above 1.
			DiscardTile cancel = deskInfo.cancelSprite;
			if (cancel != null) {
				try {
					if (cancel.bitmap != null && !cancel.bitmap.isRecycled()) {
						canvas.drawBitmap(cancel.bitmap, cancel.x, cancel.y, null);
					}
				} catch (Exception e) {
					Logger.log("Exception in drawCancelTuoGuan err:" + e.toString());
				}
			}
		}
		//报叫
		for (int i = 0; i < 4; i++) {
			// Draws a label for each seat marked in seatReady.
			if (deskInfo.seatReady[i]) {
				DiscardTile label = deskInfo.baojiaoSprites[i];
				if (label != null) {
					try {
						if (label.bitmap != null && !label.bitmap.isRecycled()) {
							canvas.drawBitmap(label.bitmap, label.x, label.y, null);
						}
					} catch (Exception e) {
						Logger.log("Exception in DrawBaoJiao err:" + e.toString());
					}
				}
			}
		}
		//出牌及其动画
		if(deskInfo.isMoving) {
			Tile outTile = deskInfo.discardTile;
			Animation frames = deskInfo.outFrames;
			try {
				if (outTile.visible && outTile.bitmap != null && !outTile.bitmap.isRecycled()) {
					// The animation frame advances at most once per frameInterval and wraps with %
					// frameCount. The effect is offset from the tile by a fixed amount for each
					// direction.
					if (System.currentTimeMillis() - frames.lastFrameTime >= frames.frameInterval) {
						frames.frameIndex++;
						frames.lastFrameTime = System.currentTimeMillis();
					}
					short frameY;
					short frameX;
					switch (frames.direction) {
					case 0:
						frameX = (short) (outTile.x - 26);
						frameY = (short) (outTile.y - 15);
						break;
					case 1:
						frameX = (short) (outTile.x - 17);
						frameY = (short) (outTile.y - 23);
						break;
					case 2:
						frameX = (short) (outTile.x - 28);
						frameY = (short) (outTile.y - 17);
						break;
					case 3:
						frameX = (short) (outTile.x - 19);
						frameY = (short) (outTile.y - 23);
						break;
					default:
						frameY = 0;
						frameX = 0;
						break;
					}
					// In curMode 1 the discard is drawn with an identity matrix, between save and
					// restore, so the scale returns afterwards.
					if (1 == GameConfig.curMode) {
						canvas.save();
						Matrix matrix = new Matrix();
						matrix.setScale(1.0F, 1.0F);
						canvas.setMatrix(matrix);
					}
					canvas.drawBitmap(frames.frames[frames.frameIndex % frames.frameCount], frameX, frameY, null);
					canvas.drawBitmap(outTile.bitmap, outTile.x, outTile.y, null);
					if (1 == GameConfig.curMode) {
						canvas.restore();
					}
				}
			} catch (Exception e) {
				if (1 == GameConfig.curMode) {
					Matrix matrix = new Matrix();
					matrix.setScale(GameConfig.scaleX, GameConfig.scaleY);
					canvas.setMatrix(matrix);
				}
				Logger.log("Exception in drawOutCard err:" + e.toString());
			}
		}
		if(deskInfo.isLocked) {	// 杠中状态
			TableDrawer.drawGang(canvas,deskInfo);
		}
		//绘制操作按钮
		if(deskInfo.isOptionsShown) {
			TableDrawer.drawOptButtons(canvas, deskInfo.buttonList);
		}
		//绘制倒计时
		if (deskInfo.isCountdownShown) {
			ShowTimeInfo timeInfo = deskInfo.showTimeInfo;
			try {
				if (timeInfo.visible) {
					Paint paint = new Paint();
					paint.setTextSize(38.0F);
					paint.setColor(Color.WHITE);
					paint.setFlags(Paint.ANTI_ALIAS_FLAG);
					canvas.drawBitmap(timeInfo.bitmap, timeInfo.x, timeInfo.y, null);
					// Seconds below 10 get a leading zero and turn red below 5; for example, 7
					// shows as a white 07 and 3 as a red 03.
					if (timeInfo.seconds < 10) {
						if (timeInfo.seconds < 5) {
							paint.setColor(Color.RED);
						}
						canvas.drawText("0" + Byte.toString(timeInfo.seconds), timeInfo.textX, timeInfo.textY, paint);
					} else {
						canvas.drawText(Byte.toString(timeInfo.seconds), timeInfo.textX, timeInfo.textY, paint);
					}
				}
			} catch (Exception e) {
				Logger.log("Exception in drawTimer err:" + e.toString());
			}
		}
		//绘制提示
		if (tipView.show) {
			try {
				Paint paint = new Paint();
				paint.setColor(Color.WHITE);
				paint.setTextSize(32.0F);
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				tipView.paint(canvas, deskInfo.tipText, paint);
			} catch (Exception e) {
				Logger.log("Exception in drawTips err:" + e.toString());
			}
		}
		if(deskInfo.isReadyToPlay) {
			canvas.drawBitmap(deskInfo.beginButton.getCurrentBitmap(), deskInfo.beginButton.getX(), deskInfo.beginButton.getY(), null);
			canvas.drawBitmap(deskInfo.backButton.getCurrentBitmap(), deskInfo.backButton.getX(), deskInfo.backButton.getY(), null);
		}
		if(deskInfo.isDealing) {
			canvas.drawBitmap(deskInfo.continueButton.getCurrentBitmap(), deskInfo.continueButton.getX(), deskInfo.continueButton.getY(), null);
			canvas.drawBitmap(deskInfo.backButton.getCurrentBitmap(), deskInfo.backButton.getX(), deskInfo.backButton.getY(), null);
		}
		if(deskInfo.isWaitingPlayers) {
			// tickCount / 20 gives 0 to 3 dots, and the counter wraps after 79, so each step lasts
			// 20 frames and a full cycle 80. The waiting, restart and changing-desk texts share
			// tickCount, so two texts shown together advance it twice per frame.
			if(tickCount/20 ==0){
				TableDrawer.drawWaitTip(canvas,"等待其他用户进入游戏");
			}else if(1 == tickCount/20){
				TableDrawer.drawWaitTip(canvas,"等待其他用户进入游戏.");
			}else if(2 == tickCount/20){
				TableDrawer.drawWaitTip(canvas,"等待其他用户进入游戏..");
			}else if(3 == tickCount/20){
				TableDrawer.drawWaitTip(canvas,"等待其他用户进入游戏...");
			}
			tickCount=tickCount==79 ?0:++tickCount;
		}
		if(deskInfo.isWaitingRestart) {
			if(tickCount/20 ==0){
				TableDrawer.drawWaitTip(canvas,"等待其他用户重新开局");
			}else if(1 == tickCount/20){
				TableDrawer.drawWaitTip(canvas,"等待其他用户重新开局.");
			}else if(2 == tickCount/20){
				TableDrawer.drawWaitTip(canvas,"等待其他用户重新开局..");
			}else if(3 == tickCount/20){
				TableDrawer.drawWaitTip(canvas,"等待其他用户重新开局...");
			}
			
			tickCount=tickCount==79 ?0:++tickCount;
		}

		//罗盘及庄家方位
		if(deskInfo.compassSprite.visible) {
			DiscardTile compass = deskInfo.compassSprite;
			byte dealer = deskInfo.dealerSeatBits;
			try {
				if (compass.bitmap != null && !compass.bitmap.isRecycled()) {
					canvas.drawBitmap(compass.bitmap, compass.x, compass.y, null);
					// The dealer label needs a dealer bit; its character is taken from the string
					// at GameUtils.bitIndex(dealer).
					if (dealer != 0) {
						Paint paint = new Paint();
						paint.setColor(Color.YELLOW);
						paint.setTextSize(24.0F);
						paint.setFlags(Paint.ANTI_ALIAS_FLAG);
						String text = "庄家:" + "南西北东北西南".charAt(GameUtils.bitIndex(dealer));
						float textX = compass.x + 15;
						short compassY = compass.y;
						canvas.drawText(text, textX, compass.bitmap.getHeight() + compassY + 20, paint);
					}
				} else {
					Logger.log("compass is null!");
				}
			} catch (Exception e) {
				Logger.log("Exception in drawCompass err:" + e.toString());
			}
		}
		// The wealth multiplier is drawn only when roundNo is above 1.
		if(deskInfo.roundNo>1) {
			Paint paint = new Paint();
			paint.setColor(Color.YELLOW); 
			paint.setTextSize(30.0F); 
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    	canvas.drawText("财富加倍 × "+deskInfo.roundNo,550.0F, 280.0F, paint);
		}
		//当前方向指示
		if(deskInfo.lastDraw >= 0) {
			// lastDraw 0 to 3 picks the direction arrow. 0 uses its own bitmap; 1 and 3 rotate the
			// other bitmap by -90° and 90° around (640, 300); 2 draws it unrotated; -1 hides it.
			Bitmap bitmap = deskInfo.guideBitmap;
			Bitmap bitmap1 = deskInfo.guideBitmap0;
			byte direct = deskInfo.lastDraw;
			try {
				canvas.save();
				switch (direct) {
				case 0:
					canvas.drawBitmap(bitmap1, 611.0F, 315.0F, null);
					break;
				case 1:
					canvas.rotate(-90.0F, 640.0F, 300.0F);
					canvas.drawBitmap(bitmap, 615.0F, 240.0F, null);
					break;
				case 2:
					canvas.drawBitmap(bitmap, 620.0F, 250.0F, null);
					break;
				case 3:
					canvas.rotate(90.0F, 640.0F, 300.0F);
					canvas.drawBitmap(bitmap, 625.0F, 240.0F, null);
					break;
				default:
					break;
				}
				canvas.restore();
			} catch (Exception e) {
				Logger.log("Exception in drawDirect err:" + e.toString());
			}
		}
		//画菜单
		if(deskInfo.isMenuOpen) {
			DiscardTile openSprite = deskInfo.openSprite;
			Sprite chatButton = deskInfo.chatButton;
			Sprite tuoguanButton = deskInfo.tuoguanButton;
			Sprite settingButton = deskInfo.settingButton;
			Sprite recordButton = deskInfo.recordButton;
			Sprite hideButton = deskInfo.hideButton;
			try {
				if (openSprite != null && openSprite.bitmap != null && !openSprite.bitmap.isRecycled()) {
					canvas.drawBitmap(openSprite.bitmap, openSprite.x, openSprite.y, null);
				}
				if (chatButton != null) {
					canvas.drawBitmap(chatButton.getCurrentBitmap(), chatButton.getX(), chatButton.getY(), null);
				}
				if (tuoguanButton != null) {
					canvas.drawBitmap(tuoguanButton.getCurrentBitmap(), tuoguanButton.getX(), tuoguanButton.getY(), null);
				}
				if (settingButton != null) {
					canvas.drawBitmap(settingButton.getCurrentBitmap(), settingButton.getX(), settingButton.getY(), null);
				}
				if (recordButton != null) {
					canvas.drawBitmap(recordButton.getCurrentBitmap(), recordButton.getX(), recordButton.getY(), null);
				}
				if (hideButton != null) {
					canvas.drawBitmap(hideButton.getCurrentBitmap(), hideButton.getX(), hideButton.getY(), null);
				}
			} catch (Exception e) {
				Logger.log("Exception in DrawWindowOpen err:" + e.toString());
			}
			//菜单打开5秒后自动关闭
			if(deskInfo.menuAutoClose&&System.currentTimeMillis() - deskInfo.waitTimeMs > 5000L) {
				// The menu closes itself 5 s after the menu button opened it.
				deskInfo.isMenuOpen = false;
			}
		} else {
			// With the menu closed, only its closed-state button is drawn.
			DiscardTile closeSprite = deskInfo.closeSprite;
			if (closeSprite != null) {
				try {
					if (closeSprite.bitmap != null && !closeSprite.bitmap.isRecycled()) {
						canvas.drawBitmap(closeSprite.bitmap, closeSprite.x, closeSprite.y, null);
					}
				} catch (Exception e) {
					Logger.log("Exception in DrawWindowClose err:" + e.toString());
				}
			}
		}
		//画战绩
		if(scoreBoard!=null && scoreBoard.isSettled && deskInfo.isScorePending)
		{
			// isScorePending is cleared after a single call, so the sender gets the board once per
			// request.
			sender.showScores(scoreBoard.buildScoreboard(deskInfo), scoreBoard.status);
			deskInfo.isScorePending=false;
		}
		//其他玩家的操作提示，显示2秒
   		if (deskInfo.isActionShown) {
			// The expiry is checked before drawing, so the toast still appears on the frame that
			// hides it.
			if (System.currentTimeMillis() - deskInfo.actionShownMs > 2000L) {
				deskInfo.isActionShown = false;
		    }
			DiscardTile actionSprite = deskInfo.actionSprite;
			if (actionSprite != null) {
				try {
					if (actionSprite.bitmap != null && !actionSprite.bitmap.isRecycled()) {
						if (1 == GameConfig.curMode) {
							canvas.save();
							Matrix matrix = new Matrix();
							matrix.setScale(1.0F, 1.0F);
							canvas.setMatrix(matrix);
						}
						canvas.drawBitmap(actionSprite.bitmap, actionSprite.x, actionSprite.y, null);
						if (1 == GameConfig.curMode) {
							canvas.restore();
						}
					}
				} catch (Exception e) {
					if (1 == GameConfig.curMode) {
						Matrix matrix = new Matrix();
						matrix.setScale(GameConfig.scaleX, GameConfig.scaleY);
						canvas.setMatrix(matrix);
					}
					Logger.log("drawRule err: " + e.toString());
				}
			}
		}
   		//规则
   		if(deskInfo.isRuleShown) {
   			DiscardTile rule = deskInfo.ruleSprite;
   			if (rule != null) {
   				try {
   					if (rule.bitmap != null && !rule.bitmap.isRecycled()) {
   						canvas.drawBitmap(rule.bitmap, rule.x, rule.y, null);
   					}
   				} catch (Exception e) {
   					Logger.log("drawRule err: " + e.toString());
   				}
   			}
		}
   		//换桌超时
   		if(deskInfo.isTimeout && System.currentTimeMillis() - deskInfo.showTimeMs > 4000L){
   			// Runs 4 s after command 18 follows a change-desk request. The changing text stops,
   			// and the begin or continue screen returns along with the back button.
   			deskInfo.isTimeout = false;
   			deskInfo.changeDeskTimedOut=true;
   			deskInfo.isChangingDesk = false;
		    deskInfo.actionTimeMs=System.currentTimeMillis();
   			// back to the screen the change was asked on (begin, or continue), at the new table
   			deskInfo.isReadyToPlay = !deskInfo.changeDeskWhileDealing;
   			deskInfo.isDealing = deskInfo.changeDeskWhileDealing;
   			deskInfo.beginButton.setVisible(deskInfo.isReadyToPlay);
   			deskInfo.continueButton.setVisible(deskInfo.isDealing);
   			deskInfo.backButton.setVisible(true);
   		}
   		if (deskInfo.isChangingDesk) {
   	    	if(tickCount/20 ==0){
   	    		TableDrawer.drawChangeDesk(canvas, "正在换桌中", layout.changeDeskOkLeft, (short)(layout.changeDeskOkTop+10));
	   	    }else if(1 == tickCount/20){
		   		TableDrawer.drawChangeDesk(canvas, "正在换桌中.", layout.changeDeskOkLeft, (short)(layout.changeDeskOkTop+10));
	   		}else if(2 == tickCount/20){
	   			TableDrawer.drawChangeDesk(canvas, "正在换桌中..", layout.changeDeskOkLeft, (short)(layout.changeDeskOkTop+10));
	   		}else if(3 == tickCount/20){
	   			TableDrawer.drawChangeDesk(canvas, "正在换桌中...", layout.changeDeskOkLeft, (short)(layout.changeDeskOkTop+10));
	   		}
	   		tickCount=tickCount==79 ?0:++tickCount;
   		}
   		//聊天气泡，显示3秒
   		if (deskInfo.isChatShown) {
   			// Uses the same draw-then-expire rule as the action toast, but with 3 s.
   			if(System.currentTimeMillis() - deskInfo.chatTimeMs> 3000L){
	   			deskInfo.isChatShown = false;
	   		} 
   			DiscardTile chatFrame = deskInfo.chatFrame;
   			String chatText = deskInfo.chatText;
   			try {
   				Paint paint = new Paint();
   				paint.setTextSize(34.0F);
   				paint.setColor(Color.BLACK);
   				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
   				if (chatFrame != null && chatFrame.bitmap != null) {
   					canvas.drawBitmap(chatFrame.bitmap, chatFrame.x, chatFrame.y, null);
   				}
   				if (chatText != null) {
   					// Shows up to 12 characters per line on two lines. For example, 30 characters
   					// show 0–11 and then 12–23 followed by '...', and 20 characters show 0–11 and
   					// then 12–19.
   					if (chatText.length() > 12) {
   						canvas.drawText(chatText.substring(0, 12), chatFrame.x + 10, chatFrame.y + 50, paint);
   						if (chatText.length() - 12 > 12) {
   							canvas.drawText(chatText.substring(12, 24) + "...", chatFrame.x + 10, chatFrame.y + 85, paint);
   						} else {
   							canvas.drawText(chatText.substring(12, chatText.length()), chatFrame.x + 10, chatFrame.y + 85, paint);
   						}
   					} else {
   						canvas.drawText(chatText, chatFrame.x + 10, chatFrame.y + 55, paint);
   					}
   				}
   			} catch (Exception e) {
   				Logger.log("Exception in drawChatToast err:" + e.toString());
   			}
   		}
   		//杠牌得分提示，显示3秒
   		if(deskInfo.gangTipShown[0] || deskInfo.gangTipShown[1] || deskInfo.gangTipShown[2] || deskInfo.gangTipShown[3]){
   			try {
   				Paint paint = new Paint();
   				paint.setTextSize(40.0F);
   				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
   				// Each seat's gang score tip has a fixed position; '+' colours it yellow and '-'
   				// red. One Paint is shared, so a tip with neither sign keeps the colour of the tip
   				// before it, or the Paint's default colour if it is the first.
   				if (deskInfo.gangTipShown[0]) {
   					if (deskInfo.gangTips[0].contains("+")) {
   						paint.setColor(Color.YELLOW);
   					} else if (deskInfo.gangTips[0].contains("-")) {
   						paint.setColor(Color.RED);
   					}
   					canvas.drawText(deskInfo.gangTips[0], 220.0F, 540.0F, paint);
   				}
   				if (deskInfo.gangTipShown[1]) {
   					if (deskInfo.gangTips[1].contains("+")) {
   						paint.setColor(Color.YELLOW);
   					} else if (deskInfo.gangTips[1].contains("-")) {
   						paint.setColor(Color.RED);
   					}
   					canvas.drawText(deskInfo.gangTips[1], 150.0F, 145.0F, paint);
   				}
   				if (deskInfo.gangTipShown[2]) {
   					if (deskInfo.gangTips[2].contains("+")) {
   						paint.setColor(Color.YELLOW);
   					} else if (deskInfo.gangTips[2].contains("-")) {
   						paint.setColor(Color.RED);
   					}
   					canvas.drawText(deskInfo.gangTips[2], 860.0F, 130.0F, paint);
   				}
   				if (deskInfo.gangTipShown[3]) {
   					if (deskInfo.gangTips[3].contains("+")) {
   						paint.setColor(Color.YELLOW);
   					} else if (deskInfo.gangTips[3].contains("-")) {
   						paint.setColor(Color.RED);
   					}
   					canvas.drawText(deskInfo.gangTips[3], 1000.0F, 520.0F, paint);
   				}
   			} catch (Exception e) {
   				Logger.log("Exception in drawGangTip err:" + e.toString());
   			}
   			// gangTipTimeMs is set outside this method; 3 s after it, every gang tip is hidden and
   			// emptied.
   			if (System.currentTimeMillis() - deskInfo.gangTipTimeMs > 3000L) {
   				deskInfo.gangTipShown[0]=deskInfo.gangTipShown[1]=deskInfo.gangTipShown[2]=deskInfo.gangTipShown[3] = false;
   				deskInfo.gangTips[0]=deskInfo.gangTips[1]=deskInfo.gangTips[2]=deskInfo.gangTips[3] = "";
   			}
   		}
   		//结算得分提示，显示3秒
   		if(deskInfo.settleTipShown[0] || deskInfo.settleTipShown[1] || deskInfo.settleTipShown[2] || deskInfo.settleTipShown[3]){
   			try {
   				Paint paint = new Paint();
   				paint.setTextSize(50.0F);
   				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
   				if (deskInfo.settleTipShown[0]) {
   					// Each seat has two lines, tips i and i + 4. They are yellow if either
   					// contains '+', red if neither does but one contains '-', and otherwise the
   					// shared Paint's current colour.
   					if (!deskInfo.settleTips[0].contains("+") && !deskInfo.settleTips[4].contains("+")) {
   						if (deskInfo.settleTips[0].contains("-") || deskInfo.settleTips[4].contains("-")) {
   							paint.setColor(Color.RED);
   						}
   					} else {
   						paint.setColor(Color.YELLOW);
   					}
   					canvas.drawText(deskInfo.settleTips[0], 520.0F, 470.0F, paint);
   					canvas.drawText(deskInfo.settleTips[4], 520.0F, 530.0F, paint);
   				}
   				if (deskInfo.settleTipShown[1]) {
   					if (!deskInfo.settleTips[1].contains("+") && !deskInfo.settleTips[5].contains("+")) {
   						if (deskInfo.settleTips[1].contains("-") || deskInfo.settleTips[5].contains("-")) {
   							paint.setColor(Color.RED);
   						}
   					} else {
   						paint.setColor(Color.YELLOW);
   					}
   					canvas.drawText(deskInfo.settleTips[1], 200.0F, 280.0F, paint);
   					canvas.drawText(deskInfo.settleTips[5], 200.0F, 340.0F, paint);
   				}
   				if (deskInfo.settleTipShown[2]) {
   					if (!deskInfo.settleTips[2].contains("+") && !deskInfo.settleTips[6].contains("+")) {
   						if (deskInfo.settleTips[2].contains("-") || deskInfo.settleTips[6].contains("-")) {
   							paint.setColor(Color.RED);
   						}
   					} else {
   						paint.setColor(Color.YELLOW);
   					}
   					canvas.drawText(deskInfo.settleTips[2], 540.0F, 180.0F, paint);
   					canvas.drawText(deskInfo.settleTips[6], 540.0F, 240.0F, paint);
   				}
   				if (deskInfo.settleTipShown[3]) {
   					if (!deskInfo.settleTips[3].contains("+") && !deskInfo.settleTips[7].contains("+")) {
   						if (deskInfo.settleTips[3].contains("-") || deskInfo.settleTips[7].contains("-")) {
   							paint.setColor(Color.RED);
   						}
   					} else {
   						paint.setColor(Color.YELLOW);
   					}
   					canvas.drawText(deskInfo.settleTips[3], 900.0F, 280.0F, paint);
   					canvas.drawText(deskInfo.settleTips[7], 900.0F, 340.0F, paint);
   				}
   			} catch (Exception e) {
   				Logger.log("Exception in drawGangTip err:" + e.toString());
   			}
   			// All eight lines clear 3 s after settleTipTimeMs.
   			if (System.currentTimeMillis() - deskInfo.settleTipTimeMs > 3000L) {
   				deskInfo.settleTipShown[0] = deskInfo.settleTipShown[1] = deskInfo.settleTipShown[2] = deskInfo.settleTipShown[3] = false;
   				deskInfo.settleTips[0] = deskInfo.settleTips[1] = deskInfo.settleTips[2] = deskInfo.settleTips[3] = 
   						deskInfo.settleTips[4] = deskInfo.settleTips[5] = deskInfo.settleTips[6] = deskInfo.settleTips[7] = "";
   			}
   		}
	} catch (Exception e) {
		Logger.log("in draw err:"+e.toString());
	}
	}
	
	/**
	 * 后台运行时依次完成砌牌、掷骰子和发牌
	 */
	public final void checkPendingWork() {
	// Catches up on the start animations while in the background, in order. The wall fill runs
	// until onStackFull clears isFillingWall, any dice roll is ended at once and its bitmaps
	// released, and the deal runs until onGiveEnd clears isGiving.
	try {
		while (deskInfo.isInBackground && deskInfo.isFillingWall) {
			stackRenderer.updateStackFill(deskInfo.wallTiles);
		}
		if (deskInfo.isInBackground && deskInfo.isDiceRolling) {
			deskInfo.isDiceRolling = false;
			Thread.sleep(20L);
			deskInfo.releaseBitmaps();
		}
		while (deskInfo.isGiving && deskInfo.isInBackground) {
			stackRenderer.updateStackGive(deskInfo.dealStart, deskInfo.dealerSeatBits,
					deskInfo.wallTiles,deskInfo.seats);
		}
	} catch(Exception e) {
		Logger.log("Exception in desk checkNextThing  err:"+e.toString());
	}
	}
	
	/**
	 * 骰子转动结束的回调
	 */
	@Override
	public final void onRollEnd() {
		// Clearing isDiceRolling lets the wait in onCardsDealt end once isFillingWall is also
		// clear; the dice bitmaps are then released.
		deskInfo.isDiceRolling = false;
		try {
			Thread.sleep(20L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		deskInfo.releaseBitmaps();
	}

	/**
	 * 牌墙砌好的回调，加载骰子图片后开始掷骰子
	 */
	@Override
	public final void onStackFull() {
	try {
		// In the foreground the dice bitmaps are loaded and the dice start. A load failure still
		// sets the flag, so the wait below always ends.
		if(!deskInfo.isInBackground) {
			// Loads six face bitmaps and ten animation frames. The id lists and the deskInfo
			// arrays are indexed together, so those arrays must be no longer than the lists.
			try {
				Logger.log("initSezi");
				deskInfo.isDiceLoaded = false;
				int[] diceIds = {R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3, R.drawable.dice_4,
						R.drawable.dice_5, R.drawable.dice_6};
				int[] diceAnimIds = {R.drawable.dice_anim1, R.drawable.dice_anim2, R.drawable.dice_anim3,
						R.drawable.dice_anim4, R.drawable.dice_anim5, R.drawable.dice_anim6, R.drawable.dice_anim7,
						R.drawable.dice_anim8, R.drawable.dice_anim9, R.drawable.dice_anim10};
				for (byte i = 0; i < deskInfo.diceBitmaps.length; i++) {
					deskInfo.diceBitmaps[i] = GameUtils.decodeRawBitmap(context.getResources(), diceIds[i]);
				}
				for (byte i = 0; i < deskInfo.diceAnimBitmaps.length; i++) {
					deskInfo.diceAnimBitmaps[i] = GameUtils.decodeRawBitmap(context.getResources(), diceAnimIds[i]);
				}
				deskInfo.isDiceLoaded = true;
				Logger.log("initSezi222");
			} catch (Exception e) {
				deskInfo.isDiceLoaded = true;
			}
			while(!deskInfo.isDiceLoaded) {
				Thread.sleep(20L);
			}
			deskInfo.isDiceLoaded = false;
			// isDiceRolling is raised before isFillingWall is cleared. onCardsDealt waits while
			// either is set, so it never sees both false before the roll.
			deskInfo.isDiceRolling = true;
			sender.playSound((short)0x120);
		} else {
			// No dice are shown in the background.
			deskInfo.isDiceRolling = false;
		}
		// Clearing this ends the fill loops in onGameStart and checkPendingWork.
		deskInfo.isFillingWall = false;
	} catch(Exception e) {
		Logger.log("Exception in desk wallOver  err:"+e.toString());
	}
	}

	@Override
	public final void onGiveEnd() {
		// Ends the background deal loops and lets the waiting command 5 draws proceed.
		deskInfo.isGiving = false;
	}
	
	/**
	 * Tears the desk down. The timer is stopped in state -1 and the helpers are released and
	 * nulled. Then every seat's tile lists and the bitmaps, sprites and buttons are released, and
	 * deskInfo and context are nulled. Only bitmaps that are not yet recycled are recycled. An
	 * exception is logged and ends the teardown at that point.
	 */
	public final void destroyDesk() {
		try {
			if(timer!=null) {
				timer.state = -1;
				timer.cancel();
				timer = null;
			}
			if(scoreBoard!=null) {
				scoreBoard.release();
				scoreBoard = null;
			}
			if(tipView!=null) {
				tipView = null;
			}
			if(deskLogic!=null) {
				deskLogic.release();
				deskLogic = null;
			}
			if(layout!=null) {
				layout.release();
				layout = null;
			}
			if(stackRenderer!=null) {
				stackRenderer.release();
				stackRenderer = null;
			}
			if(painter!=null) {
				painter = null;
			}
			if(packetFactory!=null) {
				packetFactory = null;
			}
			if (protocolHandler != null) {
				protocolHandler.reset();
				protocolHandler = null;
			}
			if (sender != null) {
				sender = null;
			}
			if (deskInfo != null) {
				if (deskInfo.seats != null) {
					// Counts are cast to byte, so these loops assume fewer than 128 entries.
					byte length = (byte)deskInfo.seats.length;
					for(byte i = 0; i < length;i++) {
						if(deskInfo.seats[i] != null) {
							PlayerState player = deskInfo.seats[i];
							if(player.nickname!=null) {
								player.nickname = null;
							}
							if(player.avatar!=null) {
								player.avatar = null;
							}
							player.handCount = 0;
							if(player.handCards!=null) {
								byte count = (byte)player.handCards.size();
								for(byte k = 0;k<count;k++) {
									if(player.handCards.get(k)!=null) {
										player.handCards.get(k).release();
									}
								}
								player.handCards.clear();
								player.handCards = null;
							}
							player.chowCount = 0;
							if(player.chowGroups!=null) {
								byte count = (byte)player.chowGroups.size();
								for(byte k = 0;k<count;k++) {
									if(player.chowGroups.get(k)!=null) {
										player.chowGroups.get(k).release();
									}
								}
								player.chowGroups.clear();
								player.chowGroups = null;
							}
							player.pongCount = 0;
							if(player.pongGroups!=null) {
								byte count = (byte)player.pongGroups.size();
								for(byte k = 0;k<count;k++) {
									if(player.pongGroups.get(k)!=null) {
										player.pongGroups.get(k).recycleBitmaps();
									}
								}
								player.pongGroups.clear();
								player.pongGroups = null;
							}
							player.kongCount = 0;
							if(player.kongGroups!=null) {
								byte count = (byte)player.kongGroups.size();
								for(byte k = 0;k<count;k++) {
									if(player.kongGroups.get(k)!=null) {
										player.kongGroups.get(k).release();
									}
								}
								player.kongGroups.clear();
								player.kongGroups = null;
							}
							player.discardsSize = 0;
							if(player.discards!=null) {
								byte count = (byte)player.discards.size();
								for(byte k = 0;k<count;k++) {
									if(player.discards.get(k)!=null) {
										player.discards.get(k).release();
									}
								}
								player.discards.clear();
								player.discards = null;
							}
							player.hiddenKongCount = 0;
							if(player.hiddenKongs!=null) {
								byte count = (byte)player.hiddenKongs.size();
								for(byte k = 0;k<count;k++) {
									if(player.hiddenKongs.get(k)!=null) {
										player.hiddenKongs.get(k).release();
									}
								}
								player.hiddenKongs.clear();
								player.hiddenKongs = null;
							}
							player.exposedKongCount = 0;
							if(player.exposedKongs!=null) {
								byte count = (byte)player.exposedKongs.size();
								for(byte k = 0;k<count;k++) {
									if(player.exposedKongs.get(k)!=null) {
										player.exposedKongs.get(k).release();
									}
								}
								player.exposedKongs.clear();
								player.exposedKongs = null;
							}
							deskInfo.seats[i] = null;
						}
					}
					deskInfo.seats = null;
				}
				if (deskInfo.handBackBitmaps != null) {
					byte length = (byte)deskInfo.handBackBitmaps.length;
					for(byte k = 0;k<length;k++) {
						if (deskInfo.handBackBitmaps[k] != null && !deskInfo.handBackBitmaps[k].isRecycled()) {
							deskInfo.handBackBitmaps[k].recycle();
							deskInfo.handBackBitmaps[k] = null;
						}
					}
					deskInfo.handBackBitmaps = null;
				}
				if (deskInfo.openSprite != null) {
					deskInfo.openSprite.release();
					deskInfo.openSprite = null;
				}
				if (deskInfo.closeSprite != null) {
					deskInfo.closeSprite.release();
					deskInfo.closeSprite = null;
				}
				if (deskInfo.cancelSprite != null) {
					deskInfo.cancelSprite.release();
					deskInfo.cancelSprite = null;
				}
				if (deskInfo.handBitmaps != null) {
					for(byte k = 0;k<4;k++) {
						if (deskInfo.handBitmaps[k] != null && !deskInfo.handBitmaps[k].isRecycled()) {
							deskInfo.handBitmaps[k].recycle();
							deskInfo.handBitmaps[k] = null;
						}
					}
				}
				if (deskInfo.backBitmaps != null) {
					for(byte k = 0;k<4;k++) {
						if (deskInfo.backBitmaps[k] != null && !deskInfo.backBitmaps[k].isRecycled()) {
							deskInfo.backBitmaps[k].recycle();
							deskInfo.backBitmaps[k] = null;
						}
					}
				}
				if (deskInfo.ruleSprite != null) {
					deskInfo.ruleSprite.release();
					deskInfo.ruleSprite = null;
				}
				for (int i =0; i<4;i++) {
					if (deskInfo.toastSprites[i] != null) {
						deskInfo.toastSprites[i].release();
						deskInfo.toastSprites[i] = null;
					}
				}
				if (deskInfo.actionSprite != null) {
					deskInfo.actionSprite.release();
					deskInfo.actionSprite = null;
				}
				if (deskInfo.outFrames != null) {
					Animation animatable = deskInfo.outFrames;
					if(animatable.frames != null) {
						for(byte j = 0; j< animatable.frameCount; j++) {
							if (animatable.frames[j] != null && !animatable.frames[j].isRecycled()) {
								  animatable.frames[j].recycle();
								  animatable.frames[j] = null;
							  }
						}
						animatable.frames = null;
					}
					deskInfo.outFrames = null;
				}
				if (deskInfo.chatFrame != null) {
					deskInfo.chatFrame.release();
					deskInfo.chatFrame = null;
				}
				if (deskInfo.diceBitmaps != null) {
					byte length = (byte)deskInfo.diceBitmaps.length;
					for(byte j = 0; j < length; j++) {
						if (deskInfo.diceBitmaps[j] != null && !deskInfo.diceBitmaps[j].isRecycled()) {
							deskInfo.diceBitmaps[j].recycle();
							deskInfo.diceBitmaps[j] = null;
						}
					}
					deskInfo.diceBitmaps = null;
				}
				if (deskInfo.diceAnimBitmaps != null) {
					byte length = (byte)deskInfo.diceAnimBitmaps.length;
					for(byte j = 0; j < length; j++) {
						if (deskInfo.diceAnimBitmaps[j] != null && !deskInfo.diceAnimBitmaps[j].isRecycled()) {
							deskInfo.diceAnimBitmaps[j].recycle();
							deskInfo.diceAnimBitmaps[j] = null;
						}
					}
					deskInfo.diceAnimBitmaps = null;
				}
				if (deskInfo.wallTiles != null) {
					short length = (short)deskInfo.wallTiles.length;
					for(short k = 0;k<length;k++) {
						if (deskInfo.wallTiles[k] != null) {
							deskInfo.wallTiles[k].release();
							deskInfo.wallTiles[k] = null;
						}
					}
					deskInfo.wallTiles = null;
				}
				if (deskInfo.guideBitmap != null && !deskInfo.guideBitmap.isRecycled()) {
					deskInfo.guideBitmap.recycle();
					deskInfo.guideBitmap = null;
				}
				if (deskInfo.guideBitmap0 != null && !deskInfo.guideBitmap0.isRecycled()) {
					deskInfo.guideBitmap0.recycle();
					deskInfo.guideBitmap0 = null;
				}
				if(deskInfo.compassSprite != null) {
					deskInfo.compassSprite.release();
					deskInfo.compassSprite = null;
				}
				if(deskInfo.gameBgSprite != null) {
					deskInfo.gameBgSprite.release();
					deskInfo.gameBgSprite = null;
				}
				if (deskInfo.tileGrid != null) {
					deskInfo.tileGrid = null;
				}
				if (deskInfo.scaleMatrix != null) {
					deskInfo.scaleMatrix = null;
				}
				if (deskInfo.tilePrefixes != null) {
					deskInfo.tilePrefixes = null;
				}
				if (deskInfo.tileOffsets != null) {
					deskInfo.tileOffsets = null;
				}
				if (deskInfo.seatIndexes != null) {
					deskInfo.seatIndexes = null;
				}
				if (deskInfo.buttonList != null) {
					byte length = (byte)deskInfo.buttonList.size();
					for(byte i = 0; i< length; i++) {
						if (deskInfo.buttonList.get(i) != null) {
							deskInfo.buttonList.get(i).recycle();
						}
					}
					deskInfo.buttonList.clear();
					deskInfo.buttonList = null;
				}
				if (deskInfo.discardTile != null) {
					deskInfo.discardTile.release();
					deskInfo.discardTile = null;
				}
				if (deskInfo.seatSprites != null) {
					byte length = (byte)deskInfo.seatSprites.length;
					for(byte i = 0; i< length; i++) {
						if (deskInfo.seatSprites[i] != null) {
							deskInfo.seatSprites[i].release();
							deskInfo.seatSprites[i] = null;
						}
					}
					deskInfo.seatSprites = null;
				}
				if (deskInfo.tipText != null) {
					deskInfo.tipText = null;
				}
				if (deskInfo.revealedTiles != null) {
					deskInfo.revealedTiles = null;
				}
				if (deskInfo.gangPanel != null) {
					ImageBundle panel = deskInfo.gangPanel;
					if(panel.image!= null && !panel.image.isRecycled()) {
						panel.image.recycle();
						panel.image = null;
					}
					if(panel.items!= null) {
						byte length = (byte)panel.items.size();
						for(byte i =0; i< length; i++) {
							if(panel.items.get(i)!=null) {
								panel.items.get(i).release();
							}
						}
						panel.items.clear();
						panel.items = null;
					}
					deskInfo.gangPanel= null;
				}
				if(deskInfo.showTimeInfo!= null) {
					ShowTimeInfo timeInfo = deskInfo.showTimeInfo;
					if(timeInfo.bitmap!= null && !timeInfo.bitmap.isRecycled()) {
						timeInfo.bitmap.recycle();
						timeInfo.bitmap = null;
					}
					deskInfo.showTimeInfo = null;
				}
				if (deskInfo.jiaoButton != null) {
					deskInfo.jiaoButton = null;
				}
				if (deskInfo.pengButton != null) {
					deskInfo.pengButton = null;
				}
				if (deskInfo.gangButton != null) {
					deskInfo.gangButton = null;
				}
				if (deskInfo.huButton != null) {
					deskInfo.huButton = null;
				}
				if (deskInfo.guoButton != null) {
					deskInfo.guoButton = null;
				}
				if (deskInfo.beginButton != null) {
					deskInfo.beginButton = null;
				}
				if (deskInfo.continueButton != null) {
					deskInfo.continueButton = null;
				}
				if (deskInfo.chatButton != null) {
					deskInfo.chatButton = null;
				}
				if (deskInfo.tuoguanButton != null) {
					deskInfo.tuoguanButton = null;
				}
				if (deskInfo.settingButton != null) {
					deskInfo.settingButton = null;
				}
				if (deskInfo.backButton != null) {
					deskInfo.backButton = null;
				}
				if (deskInfo.changeDeskButton != null) {
					deskInfo.changeDeskButton = null;
				}
				if (deskInfo.recordButton != null) {
					deskInfo.recordButton = null;
				}
				if (deskInfo.hideButton != null) {
					deskInfo.hideButton = null;
				}
				for(int i = 0; i< 4; i++) {
					if(deskInfo.baojiaoSprites[i]!= null) {
						deskInfo.baojiaoSprites[i].release();
						deskInfo.baojiaoSprites[i] = null;
					}
				}
				// Once deskInfo is null, onTimerTick ignores ticks.
				deskInfo = null;
			}
			if(context!=null) {
				context = null;
			}
		} catch(Exception e) {
			Logger.log("Exception in destroyDesk err:"+e.toString());
		}
	}

	private DrawFilter drawFilter; //平滑过渡


	/**
	 * Provides the sender used for every outbound packet, sound, notice and screen request; set it
	 * before input or commands arrive.
	 */
	public final void setMessageSender(MessageSender sender) {
		this.sender = sender;
	}


	//桌面计时器
	DeskTimer timer;
	/*
	* 发送消息的实例
	*/
	private MessageSender sender;

	@Override
	public final void onStackPosition(short position) {
		// The stack renderer reports the current draw position, which replaces the one computed in
		// onCardsDealt.
		deskInfo.drawPosition = position;
	}
	
	@Override
	public final void onWinOption() {
		// Wins automatically for a local seat that has declared ready: the win is sent with no
		// button press, and the hu button is disabled.
		if(deskInfo.seatReady[0]) {
			deskInfo.isOptionsShown = false;
			timer.cancel();
			deskInfo.isCountdownShown = false;
			sender.send(OptionMessageBuilder.buildHuOption(deskInfo.seats[0].serverSeat));//提交胡牌
			deskInfo.huButton.setFrameIndex((byte)2);
		}
	}
	
	@Override
	public final void onTimerTick(byte curTime) {
	try {
		// Updates the displayed countdown only while it is shown. In state 10 the shown value runs
		// 2 behind curTime and stops at 0, and it ticks only while the value is above 0 and
		// curTime is below 7. For example, curTime 6 shows 4 with a tick, and curTime 2 shows 0
		// silently. Other states show curTime and tick below 5.
		if(null != deskInfo && deskInfo.isCountdownShown) {
			if(10 == timer.state) {
				deskInfo.showTimeInfo.seconds=(byte) (curTime - 2);
				if(deskInfo.showTimeInfo.seconds > 0) {
					if(curTime < 7) {
						sender.playSound((short)(0X122));
					}
				} else {
					deskInfo.showTimeInfo.seconds = 0;
				}
			} else {
				deskInfo.showTimeInfo.seconds=curTime;
				if(curTime < 5) {
					sender.playSound((short)(0X122));
				}
			}
		}
	} catch(Exception e) {
		Logger.log("Exception in desk doReduceTimer  err:"+e.toString());
	}
	}
	
	@Override
	public final void onPassOption() {
		sender.send(OptionMessageBuilder.buildPassOption(deskInfo.seats[0].serverSeat));//提交过
		// Plays the last hand slot without checking the hand shape; with 14 tiles that is index
		// 13. A pass is sent first, and the countdown is stopped afterwards.
		deskInfo.discardIndex = (byte) (deskInfo.seats[0].handCount-1);
		sender.send(OptionMessageBuilder.buildPlayCardMessage(deskInfo.seats[0].serverSeat, deskInfo.seats[0].handCards.get(deskInfo.seats[0].handCount-1).getMjValue()));//出牌
		
		deskInfo.isDiscardDue  = false;
		timer.state=0;
		timer.cancel();
		deskInfo.isCountdownShown = false;
		
	}
	@Override
	public final void onWaitDone() {
	}
	
	@Override
	public final void onAction(byte start,byte origin) {
		// start 1 means players left. (15 - origin) & 0xf is the complement of origin's four low
		// bits; for example, 11 (1011) gives 4 (0100). Each set bit names a seat, unless the
		// mask's offset from the local seat is 0. All other seats then stop being drawn.
		if(1 == start) {
			Logger.log("询问游戏是否开始");
			String curSeats = "";
			byte leftIndex = GameUtils.rotationSteps((byte)(15 - origin),deskInfo.seats[0].serverSeat);
			Logger.log("userQuit seatindex = "+(int) leftIndex+" seat = "+(int) origin);
			if(leftIndex!=0) {
				byte seat = (byte)((15 - origin)&0xf);
				byte seatSpan = 0x01;
				for(byte i = 0; i<4;i++) {
					if((seat&seatSpan)>0) {
						byte index = GameUtils.rotationSteps(seatSpan, deskInfo.seats[0].serverSeat);
						curSeats += deskInfo.seats[index].nickname + ",";
					}
					seatSpan *= 2;
				}
			}
			deskInfo.tipText = "用户"+curSeats+"退出了游戏";
			for(byte c = 1;c<4;c++) {
				deskInfo.seats[c].dataReady = false;
			}
			tipView.show = true;
		} else if(2 == start) {
			String curSeats = " ";
			byte seat = (byte)((15-origin)&0xf);
			Logger.log("noMoneySeat = "+(int) seat);
			// start 2 means seats short of coins, using the same complement mask. If the mask
			// holds the local bit, the local player is told, the score board is flagged with
			// status 3 and the sender shows the low-coins screen; otherwise the other seats' names
			// are listed.
			if((deskInfo.seats[0].serverSeat & seat) == deskInfo.seats[0].serverSeat) {//自己的金币不足
				curSeats += "  " + deskInfo.seats[0].nickname;
				deskInfo.tipText = "您的金币不够房间下限,退出了房间!";
				tipView.show = true;
				if(scoreBoard != null) {
					scoreBoard.status = 3;
					deskInfo.isScorePending = true;
				}
				sender.showLowCoins();
			} else {
				if(seat > 0) {
					for(byte i = 0;i < 4; i++) {
						byte seatSpan = (byte) (1 << i);
						if(seatSpan != deskInfo.seats[0].serverSeat && (seat&seatSpan) == seatSpan) {
							// Here the local index is (bitIndex(local) + 4 - i) % 4; for example,
							// local bit index 1 and i = 3 give 2.
							byte index = (byte)((GameUtils.bitIndex(deskInfo.seats[0].serverSeat) + 4 - i)%4);
							curSeats += deskInfo.seats[index].nickname + "  ";
						}
					}
				}
				deskInfo.tipText = "用户"+curSeats+"的金币不够房间下限,退出了房间";
				tipView.show = true;
			}
		} else if(3 == start) {
			//通知游戏开始，隐藏准备相关按钮
			deskInfo.tipText = "游戏开始了";
			// start 3 means the game has started, so the lobby buttons and waiting texts are
			// hidden.
			deskInfo.isReadyToPlay = false;
			deskInfo.beginButton.setVisible(false);
			deskInfo.changeDeskButton.setVisible(false);
			deskInfo.backButton.setVisible(false);
			deskInfo.isWaitingPlayers = false;
			deskInfo.isWaitingRestart = false;
			tipView.show = true;
		}
	}

	/**
	 * 计时器超时的处理
	 * @param type 计时类型
	 */
	@Override
	public final void onTimeout(byte type) {
	try {
		Logger.log("计时器超时! type = " + (int) type);
		// Acts only on a visible countdown. Afterwards, whatever the type, the state is reset, the
		// countdown hidden and the timer cancelled.
		if (deskInfo.isCountdownShown) {
			switch (type) {
			case 0:
			{
				deskInfo.isOptionsShown = false;
				// Type 0 is the option prompt. With a discard due and a 3n+2 hand, the last tile
				// is played after a pass; otherwise only a pass is sent. Either way the timeout
				// counts toward the auto-play sprite.
				if (deskInfo.isDiscardDue && (deskInfo.seats[0].handCount - 2) % 3 == 0) {
					//超时自动打出最后一张牌
					deskInfo.isDiscardDue = false;
					sender.send(OptionMessageBuilder.buildPassOption(deskInfo.seats[0].serverSeat));
					deskInfo.discardIndex = (byte) (deskInfo.seats[0].handCount - 1);
					sender.send(OptionMessageBuilder.buildPlayCardMessage(deskInfo.seats[0].serverSeat, deskInfo.seats[0].handCards.get(deskInfo.seats[0].handCount - 1).getMjValue()));
					updateAutoCounter(true);
					break;
				}
				sender.send(OptionMessageBuilder.buildPassOption(deskInfo.seats[0].serverSeat));
				updateAutoCounter(true);
				break;
			}
			// Type 10 acts like the continue button but does not check isPlaying.
			case 10:
				deskInfo.reset(layout);
				Thread.sleep(30L);
				sender.send(OptionMessageBuilder.buildReadyMessage(deskInfo.seats[0].serverSeat));
				deskInfo.beginButton.setVisible(false);
				deskInfo.continueButton.setVisible(false);
				deskInfo.changeDeskButton.setVisible(false);
				deskInfo.backButton.setVisible(false);
				deskInfo.isDealing = false;
				deskInfo.isWaitingRestart = true;
				tickCount = 0;
				break;
			// Type 30 is the gang choice. It discards the last tile if the hand is at 3n+2 and
			// otherwise passes, and the panel lock and selection are cleared.
			case 30:
				if ((deskInfo.seats[0].handCount - 2) % 3 == 0) {
					sender.send(OptionMessageBuilder.buildPassOption(deskInfo.seats[0].serverSeat));
					sender.send(OptionMessageBuilder.buildPlayCardMessage(deskInfo.seats[0].serverSeat, deskInfo.seats[0].handCards.get(deskInfo.seats[0].handCount - 1).getMjValue()));
				} else {
					sender.send(OptionMessageBuilder.buildPassOption(deskInfo.seats[0].serverSeat));
				}
				deskInfo.isLocked = false;
				deskInfo.selectedGang = -1;
				updateAutoCounter(true);
				break;
			// Types 50 and 60 only stop the timer.
			case 50:
				Logger.log("买马超时 ，自动买马!");
				timer.cancel();
				timer.state = 0;
				deskInfo.isCountdownShown = false;
				break;
			case 60:
				Logger.log("开马超时,自动开马!");
				timer.cancel();
				timer.state = 0;
				deskInfo.isCountdownShown = false;
				break;
			default:
				break;
			}
			timer.state = 0;
			deskInfo.isCountdownShown = false;
			timer.cancel();
		}
	} catch (Exception e) {
		Logger.log("Exception in desk doEvent_step err:" + e.toString());
	}
	}

}
