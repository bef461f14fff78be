/*
 * Runs the activity's sound player init() on this separate thread once started.
 */
package com.login;

// 这个类是初始化声音的线程
final class AudioInitThread extends Thread {
    final PhoneMajiongActivity activity;

    AudioInitThread(PhoneMajiongActivity a) {
        activity = a;
    }

	public final void run() {
		activity.soundPlayer.init();
	}
}
