/*
 * Dialog button listener whose click only closes the dialog; the activity reference is kept but
 * not read by the click.
 */
package com.login;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener
{
	final PhoneMajiongActivity activity;
	
	DismissDialogListener(PhoneMajiongActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
