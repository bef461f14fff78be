/*
 * Handles numeric message codes and turns them into UI work on the activity: switching between the
 * game view and the hall, showing or clearing the progress dialog, toasts, dialogs and popups, the
 * sign-in display, and sending leave and chat packets. Each case reads its inputs from msg.arg1,
 * msg.arg2 and msg.obj, and their meaning depends on the code. Several cases first cancel and
 * clear the shared progressDialog so that a pending wait ends before the result appears. An
 * exception in any case is caught and logged, so the handler keeps serving later messages.
 */
package com.login;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.almelor.net.CommandMessageBuilder;
import com.umeng.analytics.MobclickAgent;
import com.fendatia.util.GameUtils;
import com.util.Logger;

final class MessageHandler extends Handler
{
	final PhoneMajiongActivity activity;
	
	MessageHandler(PhoneMajiongActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg)
	{
		try
		{
			Logger.log("control_-->msg.what=" + msg.what + " msg.arg1=" + msg.arg1);
			switch (msg.what)
			{
				// Code 1 enters the table: it closes any wait dialog, builds the game view only if
				// none exists, and makes that view the content.
				case 1:
					Logger.log("msg.what=1-->11");
					if (activity.progressDialog != null)
					{
						activity.progressDialog.cancel();
						activity.progressDialog.dismiss();
						PhoneMajiongActivity.clearProgressDialog(activity);
					}
					Logger.log("msg.what=1-->22");
					if (activity.gameView == null)
					{
						activity.gameView = new GameView(activity);
						activity.gameView.setListener(activity);
					}
					Logger.log("msg.what=1-->33");
					activity.setContentView(activity.gameView);
					Logger.log("msg.what=1-->44");
				break;
				// firstInitHall only changes the log line; both paths show the hall and refresh
				// its state.
				case 2: //返回到大厅界面
					if (activity.firstInitHall)
					{
						Logger.log("第一次登陆大厅");
					}
					else
					{
						Logger.log("这是由游戏推到大厅");
					}
					//显示大厅
					PhoneMajiongActivity.showHall(activity);
					//刷新房间信息
					PhoneMajiongActivity.setHallState(activity);
					break;
				// Code 4 reports the progress of a change. arg1 1 shows a wait dialog. arg1 2 and
				// 3 toast obj and clear the name or password field for re-entry. arg1 4 only
				// toasts. Other arg1 values do nothing.
				case 4: //修改密码网络层状态提示
					switch (msg.arg1)
					{
						case 1:
							PhoneMajiongActivity.showProgressDialog(activity, "正在提交,请稍候...");
							break;
						case 2:
							GameUtils.showToast(activity, (String)msg.obj, Toast.LENGTH_SHORT, true);
							activity.nameInput.setText("");
							activity.nameInput.requestFocus();
							break;
						case 3:
							GameUtils.showToast(activity, (String)msg.obj, Toast.LENGTH_SHORT, true);
							activity.pwdInput.setText("");
							activity.pwdInput.requestFocus();
							break;
						case 4:
							GameUtils.showToast(activity, (String)msg.obj, Toast.LENGTH_SHORT, true);
							break;
					}
				break;
				// Code 122 replaces the wait dialog with a message dialog, using obj as the text
				// and arg2 as a type byte.
				case 122:
					if (activity.progressDialog != null)
					{
						activity.progressDialog.cancel();
						activity.progressDialog.dismiss();
						PhoneMajiongActivity.clearProgressDialog(activity);
					}
					String messageContent = (String)msg.obj;
					
					activity.showMessageDialog(messageContent, (byte)msg.arg2);
					break;

				// Code 123 shows obj as the text of a wait dialog.
				case 123: //游戏在线提示
					String msgbox = (String)msg.obj;
					PhoneMajiongActivity.showProgressDialog(activity, msgbox);
					break;
				// Code 130 ends the wait, refreshes the room adapter and rebuilds the room list.
				case 130: //房间信息改变
					if (activity.progressDialog != null)
					{
						activity.progressDialog.cancel();
						activity.progressDialog.dismiss();
						PhoneMajiongActivity.clearProgressDialog(activity);
					}
					activity.roomAdapter.notifyDataSetChanged();
					Logger.log("roomInfo = "+ activity.roomModel.roomCount);
					PhoneMajiongActivity.initRoomList(activity);
					break;
				// Code 140 ends the wait and shows obj as a long toast.
				case 140:
					if (activity.progressDialog != null)
					{
						activity.progressDialog.cancel();
						activity.progressDialog.dismiss();
						PhoneMajiongActivity.clearProgressDialog(activity);
					}
					String tip = (String)msg.obj;
					GameUtils.showToast(activity, tip, Toast.LENGTH_LONG, true);
					break;
				// Code 150 confirms a coin grant: arg1 1 is the low-balance subsidy and arg1 2 is
				// the login bonus. In clientState 60 the subsidy appears as a toast instead of a
				// dialog. The coin label is refreshed for every arg1.
				case 150:
					if (1 == msg.arg1) //低保
					{
						if (60 == activity.clientState)
						{
							GameUtils.showToast(activity, "系统已经帮您成功领取低保,请返回大厅重新入座!", Toast.LENGTH_LONG, true);
						}
						else
						{
							PhoneMajiongActivity.showConfirmDialog(activity, "领取低保成功!");
						}
					}
					else if (2 == msg.arg1) //登陆送币
					{
						PhoneMajiongActivity.showConfirmDialog(activity, "领取金币成功!");
					}
					activity.moneyText.setText(Long.toString(activity.player.coins));
					break;
				case 160:
					if (activity.progressDialog != null)
					{
						activity.progressDialog.cancel();
						activity.progressDialog.dismiss();
						PhoneMajiongActivity.clearProgressDialog(activity);
					}
					GameUtils.showToast(activity, "功能暂未开放", Toast.LENGTH_LONG, true);
					break;
				// Code 180 shows the low-coins dialog only in clientState 60, the same state that
				// turns the subsidy message above into a toast.
				case 180:
					//登陆初次低保提示
					if (60 == activity.clientState)
					{
						PhoneMajiongActivity.showLowCoinsDialog(activity);
					}
					
					break;
				// Code 200 with arg1 1 applies the nickname in obj to both the label and the
				// player; this is the shape ModifySubmitThread posts after a successful change.
				case 200: //成功修改昵称
					if (1 == msg.arg1)
					{
						activity.accountText.setText((String)msg.obj);
						activity.player.nickname = (String)msg.obj;
						PhoneMajiongActivity.clearTryAccount(activity);
					}
					break;
				// Code 201 quits. It sends a leave for the current table if there is a player. If
				// the login screen instance still exists, it flags this activity and finishes that
				// screen. Then it releases and finishes this one.
				case 201: //登出
					if (activity.player != null)
					{
						byte[] passData = CommandMessageBuilder.buildLeaveRequest(activity.player.tableId);
						PhoneMajiongActivity.postBytes(activity, passData);
					}
					MobclickAgent.onEvent(activity, "loginout");
					Logger.log("退出整个程序!");
					if (LoginActivity.instance != null)
					{
						PhoneMajiongActivity.setExitOnDestroy(activity);
						LoginActivity.instance.finish();
					}
					Logger.log("退出整个程序222!");
					PhoneMajiongActivity.releaseAndFinish(activity);
				break;
				// Code 202 drives the record popup: arg1 1 shows it and schedules the table reset,
				// arg1 2 only shows it, and arg1 3 hides it if it is open.
				case 202:
					if (msg.arg1 == 1)
					{
						activity.showRecordPopup();
						// The sheet shows alone for two seconds before the buttons come back, without
						// holding up this thread.
						postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								if (activity.gameView == null)
								{
									return; // the table was left meanwhile
								}
								// Puts the desk back in the between-hands state: continue,
								// change-desk and back buttons shown at frame 0, begin hidden, a
								// 20-second countdown shown, and the engine timer restarted with
								// duration 25 and state 10.
								activity.gameView.engine.deskInfo.isDealing = true;
								activity.gameView.engine.deskInfo.continueButton.setFrameIndex((byte)0);
								activity.gameView.engine.deskInfo.continueButton.setVisible(true);
								activity.gameView.engine.deskInfo.beginButton.setFrameIndex((byte)0);
								activity.gameView.engine.deskInfo.beginButton.setVisible(false);
								activity.gameView.engine.deskInfo.changeDeskButton.setFrameIndex((byte)0);
								activity.gameView.engine.deskInfo.changeDeskButton.setVisible(true);
								activity.gameView.engine.deskInfo.backButton.setFrameIndex((byte)0);
								activity.gameView.engine.deskInfo.backButton.setVisible(true);
								activity.gameView.engine.deskInfo.showTimeInfo.seconds = 20;
								activity.gameView.engine.deskInfo.showTimeInfo.visible = true;
								activity.gameView.engine.timer.duration = 25;
								activity.gameView.engine.timer.state = 10;
								activity.gameView.engine.timer.start();
								activity.gameView.engine.deskInfo.isCountdownShown = true;
							}
						}, 2000);
					}
					else if (msg.arg1 == 2)
					{
						activity.showRecordPopup();
					}
					else if (msg.arg1 == 3)
					{
						if (activity.recordPopup.isShowing())
							activity.recordPopup.dismiss();
					}
					break;
				// Code 203 toggles the settings popup centred on settingView; nothing happens
				// until the popup exists.
				case 203: //设置窗口
					if (activity.settingsPopup != null)
					{
						if (!activity.settingsPopup.isShowing())
						{
							activity.settingsPopup.showAtLocation(activity.settingView, Gravity.CENTER, 0, 0);
						}
						else
						{
							activity.settingsPopup.dismiss();
						}
					}
					break;
				// Code 204 shows the sign-in amount. It then starts the treasure animation if the
				// user has not yet signed in, or removes the icon's background if they have.
				case 204: //更新签到显示 
					if (activity.statusText != null)
					{
						activity.statusText.setText(activity.signInMoney);
					}
					Logger.log("showhall-->signed=" + activity.signedIn);
					if (!activity.signedIn)
					{
						activity.animDrawable = (AnimationDrawable)activity.treasureIcon.getBackground();
						// start() is deferred to a pre-draw listener so it runs when the icon is
						// about to be drawn rather than at once.
						activity.treasureIcon.getViewTreeObserver().addOnPreDrawListener(new TreasureAnimStarter(this));
					}
					else
					{
						activity.treasureIcon.setBackgroundResource(0);
					}
					break;
				case 205: //更新签到显示失败
					GameUtils.showToast(activity, "获取签到失败", Toast.LENGTH_LONG, true);
					break;
				case 206: //签到，领取
					PhoneMajiongActivity.showProgressDialog(activity, "正在领取,请稍候...");
					break;
				case 207:
					GameUtils.showToast(activity, "正在获取签到信息,请稍候...", Toast.LENGTH_LONG, true);
					break;
				// Code 400 prefixes obj with the sender's nickname and posts it as a chat packet
				// for chatSeat, with arg1 as the chat index.
				case 400: //发送聊天消息
					String newTxt = activity.player.nickname + "说道：" + msg.obj;
					int index = msg.arg1;
					Logger.log("发送聊天消息 :消息为" + newTxt + " chatindex=" + index);
					byte[] chatmsg = CommandMessageBuilder.buildChatMessage(activity.chatSeat, newTxt, index);
					PhoneMajiongActivity.postBytes(activity, chatmsg);
					break;
			}
		}
		catch (Exception e)
		{
			// All cases share this catch, so an error skips the rest of that case's updates but
			// leaves the handler working.
			Logger.log("Exception in initHandler err:" + e.toString());
		}
	}
}
