package com.aldenia.checkcode;

import java.util.TimerTask;

final class CheckCodeTimerTask extends TimerTask {
	final CheckCodeDialog dialog;

	CheckCodeTimerTask(CheckCodeDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public final void run() {
		if (dialog.i_i < 60) {
			++dialog.i_i;
			dialog.handler.sendEmptyMessage(203);
		} else {
			dialog.timer.cancel();
			dialog.timer = null;
			dialog.i_i = 0;
			dialog.handler.sendEmptyMessage(204);
		}
	}
}
