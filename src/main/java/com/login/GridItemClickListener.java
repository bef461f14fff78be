/*
 * Handles a tap on a room tile in the hall grid. It turns the current page and tile position into
 * an index into activity.allRoomInfos, shows a progress message, sets the room title, sends a
 * packet carrying the room id and starts the wait timer. If the socket is absent, disconnected or
 * not running, it only shows a disconnect message. If there is no room model, it only logs.
 */
package com.login;

import android.view.View;
import android.widget.AdapterView;

import com.priledor.ActionMessage;
import com.fendatia.util.GameConfig;
import com.fendatia.util.GameUtils;
import com.util.Logger;

final class GridItemClickListener implements AdapterView.OnItemClickListener{
    
    final PhoneMajiongActivity activity;
    
    GridItemClickListener(final PhoneMajiongActivity activity){
        this.activity=activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
    	Logger.log("position.Grid..."+position+"...."+activity.hallPageIndex);
    	if (activity.socketClient != null
    			&&activity.socketClient.isConnected() && activity.socketClient.running) {
    	if(activity.roomModel==null){
          Logger.log("房间信息为空!");
          return;
    	   }
    	int currentRoom=0;
    	// Rooms on earlier pages come first in allRoomInfos. Counts 6 and 6 with page 2 and
    	// position 1 therefore give index 12 + 1 = 13.
    	for (byte i = 0; i < activity.hallPageIndex; i++) {
	    	currentRoom+=activity.roomCounts.get(i);
	    	System.out.println("currentRoom...."+currentRoom+"....");
	    	}
    	System.out.println("currentRoom..算好的.."+(currentRoom+position));
    	PhoneMajiongActivity.showProgressDialog(activity, "正在进入"+GameConfig.gameTitle+activity.allRoomInfos.get(currentRoom+position).name+"游戏...");
    	GameConfig.currentRoomTitle=GameConfig.gameTitle+activity.allRoomInfos.get(currentRoom+position).name+activity.allRoomInfos.get(currentRoom+position).gameType+"金";
    	Logger.log("进入游戏  roomid = "+ activity.allRoomInfos.get(currentRoom+position).roomId+" 房间名为: "+activity.allRoomInfos.get(currentRoom+position).name);
        int roomid=activity.allRoomInfos.get(currentRoom+position).roomId;
        ActionMessage loginRequestAction = new ActionMessage();
        loginRequestAction.cmd = 838;
        loginRequestAction.targetId = -1;
        loginRequestAction.valueA = roomid;
        loginRequestAction.action = 42;
        // Post-increments the shared counter. For a non-negative counter the remainder stays in
        // 0..65534, and the short cast turns values above 32767 negative, so 40000 becomes -25536.
        loginRequestAction.index = (short) (GameConfig.sendIndex++ % 65535);
        byte[] packet = GameUtils.buildPacket(loginRequestAction);
        PhoneMajiongActivity.postBytes(activity, packet);
        activity.waitTimer.duration = 10;
        activity.waitTimer.state = 15;
        activity.waitTimer.start();
        }
    	else{
    		PhoneMajiongActivity.showProgressDialog(activity, "与服务器断开连接,请重新登陆!");
    	}
    }
    
}
