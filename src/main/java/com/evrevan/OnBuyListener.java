/*
 * Receives a buy click with the row position and the pay type in effect.
 */
package com.evrevan;

public interface OnBuyListener 
{
	public void onBuy(int pos, int payType);
}
