package com.login;

/**
 * Receives game events that GameView forwards from the engine.
 */
public interface GameListener {

	void notifyDiscard(byte b);

	void notifyDealStart();

	/**
	 * Called with true when the surface is destroyed and false when it is created again.
	 */
	void setPaused(boolean paused);

	void notifyPlayerAction(short s);

	void onMessage(byte[] b);

	void updateMessages(StringBuffer[] s, int isUpdate);

	void notifyRoundEnd();
	
	void notifyGameOver();

	void notifyTurnStart();

}
