package com.evrevan.network;

import com.util.Logger;

/**
 * Handles the order-query gateway's reply for one WeChat order. The reply's first character is
 * '1' when the order is paid (the shop closes with success) and '0' when it failed (toast
 * "购买失败"); either ends the order. Anything else, or no reply, leaves it waiting.
 */
final class QueryOrderCallback implements HttpCallback, Runnable
{
  private final PayManager manager;
  private final PayOrder order;

  QueryOrderCallback(PayManager manager, PayOrder order)
  {
    this.manager = manager;
    this.order = order;
  }

  @Override
  public final void onSuccess(String body)
  {
    Logger.log("orderquery sdcustomno = " + this.order.sdCustomNo + " reply = " + body);
    String reply = body.trim();
    synchronized (this.order) {
      // several queries of one order may be in flight; only the first answer ends it
      if (this.order.state == 0) {
        return;
      }
      if (reply.startsWith("1")) {
        this.order.state = 0;
        this.manager.savePendingOrders();
        this.manager.activity.runOnUiThread(this);
      } else if (reply.startsWith("0")) {
        this.order.state = 0;
        this.manager.savePendingOrders();
        this.manager.activity.uiHandler.sendEmptyMessage(2);
      }
    }
  }

  @Override
  public final void onError(String error)
  {
    Logger.log("orderquery sdcustomno = " + this.order.sdCustomNo + " error: " + error);
  }

  @Override
  public final void run()
  {
    this.manager.activity.finishWithResult(true);
  }
}
