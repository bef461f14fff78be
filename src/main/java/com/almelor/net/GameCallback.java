package com.almelor.net;

public abstract interface GameCallback {
	public abstract void onCardsDealt();//发牌

	public abstract void onAction(byte actionType, byte seat);

	public abstract void onGameStart(int dice);
	
	public void onWinOption();
	
	public void onPassOption();
}
