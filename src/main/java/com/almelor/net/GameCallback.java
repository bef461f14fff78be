/*
 * Receives game events: dealing, seat actions, game start with dice, and win and pass options.
 */
package com.almelor.net;

public interface GameCallback {
	public void onCardsDealt();//发牌

	public void onAction(byte actionType, byte seat);

	public void onGameStart(int dice);
	
	public void onWinOption();
	
	public void onPassOption();
}
