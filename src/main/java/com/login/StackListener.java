package com.login;

/**
 * Callbacks for the animation stages run by StackRenderer.
 */
public interface StackListener {

	/**
	 * Reports the wall index reached while the last tiles are being dealt.
	 */
	void onStackPosition(short s);

	void onRollEnd();

	void onStackFull();

	void onGiveEnd();

}
