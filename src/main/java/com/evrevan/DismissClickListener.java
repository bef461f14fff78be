/*
 * Handles a dialog button by dismissing the dialog that was clicked, whatever button index it
 * receives.
 */
package com.evrevan;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener
{
    DismissClickListener(PayHallActivity payhallactivity)
    {
        activity = payhallactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    final PayHallActivity activity;
}
