package com.net;

//网络事件监听器
public interface SocketListener
{
	//掉线
	public void onDisconnect();
	//重连结果
	public void onReconnectResult(boolean result);
}
