/*
 * Advances the dialog's resend countdown once per tick. It posts 203 on each of the first 60
 * ticks; on the 61st it cancels the timer, resets the count and posts 204.
 */
package com.aldenia.checkcode;

import java.util.TimerTask;

final class CheckCodeTimerTask extends TimerTask {
	final CheckCodeDialog dialog;

	CheckCodeTimerTask(CheckCodeDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public final void run() {
		if (dialog.elapsedSeconds < 60) {
			++dialog.elapsedSeconds;
			dialog.handler.sendEmptyMessage(203);
		} else {
			dialog.timer.cancel();
			dialog.timer = null;
			dialog.elapsedSeconds = 0;
			dialog.handler.sendEmptyMessage(204);
		}
	}
}
