/*
 * Dialog button handler that opens the system wireless settings screen through the activity held
 * by the given PayManager, so that activity must already be set.
 */
package com.evrevan.network;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class OpenSettingsListener
  implements DialogInterface.OnClickListener
{
  final PayManager manager;

  OpenSettingsListener(PayManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.manager.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
  }
}
