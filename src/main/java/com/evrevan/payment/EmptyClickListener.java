/*
 * Dialog button handler that does nothing itself; the alert still closes through its default
 * button behaviour.
 */
package com.evrevan.payment;

import android.content.DialogInterface;

final class EmptyClickListener
  implements DialogInterface.OnClickListener
{
  final PurchaseFlow flow;

  EmptyClickListener(PurchaseFlow flow)
  {
    this.flow = flow;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
