/*
 * Declares nine void callbacks for sending packets, playing or stopping sounds, notices, scores,
 * chat, settings, exit and low coins.
 */
package com.login;

public interface MessageSender {
    public void showLowCoins();

    public void toggleChat(byte seat);

    public void postNotice(String message);

    public void playSound(short soundId);

    public void send(byte[] packet);

    public void showScores(StringBuffer[] lines, int num);

    public void openSettings();

    public void confirmExit();

    public void stopSounds();
}
