/*
 * Closes the FuDaiDialog it was given when its view is clicked; it does nothing else.
 */
package com.login;

import android.view.View;

final class DismissClickListener implements View.OnClickListener{
	final FuDaiDialog dialog;
	DismissClickListener(final FuDaiDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public final void onClick(android.view.View v) {
		dialog.dismiss();
	}
	
};
