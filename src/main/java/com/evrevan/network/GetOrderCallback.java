package com.evrevan.network;

import com.util.Logger;
import com.evrevan.ShopItem;

/**
 * Handles the reply of getorder.php to a WeChat order request. The reply is
 * "1|orderNo|payUrl" when the order was made; anything else is a refusal.
 * A made order is opened in WeChat on the UI thread; a refusal shows "获取订单失败", and no
 * reply at all also runs the network check.
 */
final class GetOrderCallback implements HttpCallback, Runnable
{
  private final PayManager manager;
  private final ShopItem item;
  private final String userId;
  private String payUrl;

  GetOrderCallback(PayManager manager, ShopItem item, String userId)
  {
    this.manager = manager;
    this.item = item;
    this.userId = userId;
  }

  @Override
  public final void onSuccess(String body)
  {
    Logger.log("getorder userId = " + this.userId + " itemid = " + this.item.itemId + " reply = " + body);
    this.manager.dismissProgress();
    String[] fields = body.trim().split("[|]");
    if ((fields.length >= 3) && (fields[0].equals("1"))) {
      this.manager.customerId = fields[1];
      this.payUrl = fields[2];
      this.manager.activity.runOnUiThread(this);
    } else {
      this.manager.activity.uiHandler.sendEmptyMessage(1);
    }
  }

  @Override
  public final void onError(String error)
  {
    Logger.log("getorder error: " + error);
    this.manager.dismissProgress();
    this.manager.activity.uiHandler.sendEmptyMessage(1);
    this.manager.activity.uiHandler.sendEmptyMessage(3);
  }

  @Override
  public final void run()
  {
    PayManager.launchWechatPay(this.manager, this.payUrl);
  }
}
