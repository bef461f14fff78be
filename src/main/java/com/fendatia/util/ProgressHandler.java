/*
 * Message handler for a download task: message 1 copies the task's progress into its dialog;
 * message 2 dismisses the dialog and runs onDownloadOver if a dialog exists, then always fires
 * onComplete and onDownloadFinished.
 */
package com.fendatia.util;

import android.os.Handler;
import android.os.Message;

import com.util.Logger;

final class ProgressHandler extends Handler
{
	final UpdateTask downloader;

	ProgressHandler(UpdateTask task)
	{
		downloader = task;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
	
				downloader.dialog.setProgress(downloader.progress);
				break;
			case 2:
				Logger.log("DOWN_OVER progress = " + downloader.progress);
				if(downloader.dialog !=null){
					downloader.dialog.dismiss();
					UpdateTask.onDownloadOver(downloader);
				}
				downloader.callback.onComplete();
				UpdateTask.onDownloadFinished(downloader);
				
				break;
			default:
				break;
		}
	}
}
