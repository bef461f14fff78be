package com.login;

/**
 * Receives game events that GameView forwards from the engine.
 */
public interface GameListener {

	void toggleChat(byte seat);

	void showLowCoins();

	/**
	 * Called with true when the surface is destroyed and false when it is created again.
	 */
	void setPaused(boolean paused);

	void playSound(short soundId);

	void send(byte[] packet);

	void showScores(StringBuffer[] s, int isUpdate);

	void openSettings();
	
	void stopSounds();

	void confirmExit();

}
