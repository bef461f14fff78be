/*
 * Dialog button handler that only closes the dialog it is attached to; the PayManager it stores is
 * not read here.
 */
package com.evrevan.network;

import android.content.DialogInterface;

final class DismissClickListener
  implements DialogInterface.OnClickListener
{
  final PayManager manager;

  DismissClickListener(PayManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
