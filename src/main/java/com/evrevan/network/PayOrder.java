package com.evrevan.network;

/**
 * A WeChat order waiting for its result from the order-query gateway: the ids the query sends,
 * and its state (non-zero while it still waits; only waiting orders are saved and polled).
 */
final class PayOrder
{
  String customerId;
  String sdCustomNo;
  String mark;
  int extra;
  int state = 1;

  PayOrder(String customerId, String sdCustomNo, String mark, int extra)
  {
    this.customerId = customerId;
    this.sdCustomNo = sdCustomNo;
    this.mark = mark;
    this.extra = extra;
  }
}
