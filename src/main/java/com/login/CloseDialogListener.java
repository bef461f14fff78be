/*
 * Dialog button listener whose click only dismisses the dialog it belongs to; the click never
 * reads the stored activity.
 */
package com.login;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener
{
	final PhoneMajiongActivity activity;
	
	CloseDialogListener(PhoneMajiongActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
	
}
