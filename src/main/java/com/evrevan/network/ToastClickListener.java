/*
 * Dialog button handler that shows a short toast on the PayManager's activity, while the alert
 * closes as its buttons do by default.
 */
package com.evrevan.network;

import android.content.DialogInterface;
import android.widget.Toast;

final class ToastClickListener
  implements DialogInterface.OnClickListener
{
  final PayManager manager;

  ToastClickListener(PayManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Toast.makeText(this.manager.activity, "", Toast.LENGTH_SHORT).show();
  }
}
