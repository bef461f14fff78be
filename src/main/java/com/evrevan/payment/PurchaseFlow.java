/*
 * Runs a card purchase. startRequest builds four signed fields for the selected card item and
 * submits them with an OrderSubmitTask, which reports back through onResult. On success, the
 * dialog's button sends message 1 to the caller's Handler. On failure, the dialog shows the error
 * with the item id and index. goodIndex starts at 0 and nothing here changes it, so the first card
 * item is always used.
 */
package com.evrevan.payment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import order.OrderSubmitTask;
import order.PayCallback;

import com.fendatia.util.Digest;
import com.util.Logger;
import com.evrevan.Base64Codec;
import com.evrevan.DesEncrypter;
import com.evrevan.PayConfig;
import com.evrevan.ShopItem;

public final class PurchaseFlow
  implements PayCallback
{
  private int goodIndex = 0;
  Context context;
  private String userId;
  Handler handler;
  private String channelId;
  private String signKey;

  public PurchaseFlow(Context context, String userId, Handler handler, String channelId, String signKey)
  {
    this.context = context;
    this.userId = userId;
    this.goodIndex = 0;
    this.handler = handler;
    this.channelId = channelId;
    this.signKey = signKey;
  }

  /**
   * Joins prize, channel and key with '@' (prize 30, channel ch01 and key k give 30@ch01@k). It
   * then DES-encrypts that text to hex with a key decoded from Base64; any exception is logged and
   * a single space is returned.
   */
  private static String encodeSign(String prize, String channelId, String signKey)
  {
    try
    {
      String publicKey = "";
      byte[] publicKeyBuff = Base64Codec.decode(publicKey);
      String sign = new String(prize + "@" + channelId + "@" + signKey);
      String encrypedStr = DesEncrypter.encryptDesHex(sign, publicKeyBuff);
      return encrypedStr;
    }
    catch (Exception e) {
      Logger.log("Exception in SZX_Decode err:" + e.toString()); }
    return " ";
  }

  public final void startRequest()
  {
    OrderSubmitTask t = new OrderSubmitTask(this.context, this);
    // The fields are, in order, userId, itemId, the encrypted sign, and a digest of the first
    // three concatenated.
    String[] params = new String[4];
    params[0] = this.userId;
    params[1] = ((ShopItem)PayConfig.cardGoods.get(this.goodIndex)).itemId;
    params[2] = encodeSign(String.valueOf(((ShopItem)PayConfig.cardGoods.get(this.goodIndex)).prize), this.channelId, 
      this.signKey);
    params[3] = Digest.digest(this.userId + params[1] + params[2] + "");
    t.execute(params);
  }

  @Override
  public final void onResult(int status, String desc) {
    // Status 1 means success; any other status is shown as a failure along with its description.
    if (1 == status)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
      builder.setTitle("");
      builder.setMessage("恭喜您充值成功,点击确定后系统会自动帮您领取金币,如果没有领取成功,请重新登录后看金币是否到账,如果没有到账请联系客服:4001234567");
      builder.setPositiveButton("", new ResultOkListener(this));
      builder.create().show();
    }
    else {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
      builder.setTitle("");
      builder.setMessage(desc + "  name = " + ((ShopItem)PayConfig.cardGoods.get(this.goodIndex)).itemId + " goodIndex = " + this.goodIndex);
      builder.setPositiveButton("", new EmptyClickListener(this));
      builder.create().show();
    }
  }
}
