/*
 * Button handler for the success dialog that sends message 1 to the purchase flow's Handler, so
 * the Handler's owner can act on the payment.
 */
package com.evrevan.payment;

import android.content.DialogInterface;

final class ResultOkListener
  implements DialogInterface.OnClickListener
{
  final PurchaseFlow flow;

  ResultOkListener(PurchaseFlow flow)
  {
    this.flow = flow;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.flow.handler.obtainMessage(1).sendToTarget();
  }
}
