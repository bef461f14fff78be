package com.evrevan.network;

import com.util.Logger;

import java.util.List;

/**
 * The order poller: while the shop is active, queries every order that still waits for its
 * result, until none waits or a newer poller has taken over.
 */
final class OrderPoller implements Runnable
{
  private final PayManager manager;

  OrderPoller(PayManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void run()
  {
    while (this.manager.active && this.manager.worker == Thread.currentThread()) {
      boolean waiting = false;
      List orders = this.manager.pendingOrders;
      for (int i = 0; i < orders.size(); i++) {
        PayOrder order = (PayOrder)orders.get(i);
        if (order.state != 0) {
          waiting = true;
          this.manager.queryOrder(order);
        }
      }
      if (!waiting) {
        break;
      }
    }
    Logger.log("PayResult2 end");
  }
}
