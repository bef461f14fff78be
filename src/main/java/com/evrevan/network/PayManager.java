/*
 * Drives in-app purchases for a PayHallActivity. It loads the shop catalogue from a bundled XML
 * resource, requests orders from the shop server and reports payment results and network state in
 * dialogs. Pending orders live in pendingOrders. savePendingOrders flattens them into one
 * SharedPreferences string, and loadPendingOrders rebuilds the list and starts an OrderPoller
 * thread. Form posts go through HttpFormClient, whose callbacks run off the main thread.
 * initShopList must run first, because it sets the activity that the dialog, preference and launch
 * methods read.
 */
package com.evrevan.network;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.login.R;
import com.fendatia.util.Digest;
import com.fendatia.util.GameConfig;
import com.fendatia.util.GameUtils;
import com.util.Logger;
import com.umeng.analytics.MobclickAgent;
import com.evrevan.PayHallActivity;
import com.evrevan.ShopItem;
import com.evrevan.ShopXmlHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class PayManager
{
  /**
   * Created on the first getInstance call and kept in this static field for the life of the
   * process.
   */
  private static PayManager instance = null;
  private final String sdkName = "";
  private final String sdkVersion = "";
  /**
   * Holds the thread running the latest OrderPoller; each loadPendingOrders call replaces it with
   * a new one.
   */
  Thread worker;
  /**
   * Set by initShopList and null until then.
   */
  PayHallActivity activity = null;
  private ProgressDialog progressDialog = null;

  private final String orderUrl = "http://func.shopserver.example:81/mobile_51pay/getorder.php";
  private final String notifyUrl = "http://func.shopserver.example:81/mobile_51pay/notify.php";
  private final String probeUrl = "http://www.baidu.com";
  private final String merchantId = "";
  private final String merchantKey = "";
  String customerId = "";

  /**
   * Last user passed to requestOrder; launchWechatPay copies it into the pending order it records.
   */
  String userId = "";

  private String orderSign = "";

  /**
   * ShopItem entries, indexed by the goodIndex passed to requestOrder.
   */
  public List shopList = null;

  private final String orderQueryUrl = "http://www.zhifuka.net/gateway/zx_orderquery.asp";

  /**
   * Orders awaiting confirmation. loadPendingOrders replaces this list with a new one rather than
   * clearing it.
   */
  ArrayList pendingOrders = new ArrayList();
  boolean active = true;

  public static PayManager getInstance()
  {
    if (instance == null) {
      instance = new PayManager();
    }
    return instance;
  }

  /**
   * Reads the stream to its end in 1 KB chunks, closes both streams, then decodes the bytes with
   * the named charset; an unknown charset name throws UnsupportedEncodingException to the caller.
   */
  private static String readStream(InputStream inStream, String charsetName)
    throws IOException
  {
    ByteArrayOutputStream outstream = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int length = -1;
    while ((length = inStream.read(buffer)) != -1) {
      outstream.write(buffer, 0, length);
    }
    byte[] data = outstream.toByteArray();
    outstream.close();
    inStream.close();
    return new String(data, charsetName);
  }

  /**
   * Blocking GET that returns the body on HTTP 200 and an empty string on any other status or any
   * exception, so an empty result does not tell a failure apart from an empty body.
   */
  public static String httpGet(String path)
  {
    String content = "";
    try
    {
      URL url = new URL(path);
      HttpURLConnection conn = (HttpURLConnection)url.openConnection();
      conn.setRequestMethod("GET");
      if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
        InputStream instream = conn.getInputStream();
        content = readStream(instream, "");
        conn.disconnect();
      } else {
        content = "";
        conn.disconnect();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return content;
  }

  // opens the payment url in the WeChat app if it is installed and records a pending order
  static void launchWechatPay(PayManager manager, String payUrl)
  {
    // Looks through every installed package for the WeChat package name; a null list counts as not
    // installed.
    List<PackageInfo> installedPackages = manager.activity.getPackageManager().getInstalledPackages(0);
    boolean installed = false;
    if (installedPackages != null) {
      for (int i = 0; i < installedPackages.size(); i++) {
        if (installedPackages.get(i).packageName.equals("com.tencent.mm")) {
          installed = true;
          break;
        }
      }
    }
    // Opens payUrl with a VIEW intent, then records the order, saves the list and reloads it, and
    // the reload also starts a new poller thread.
    if (installed) {
      Uri uri = Uri.parse(payUrl);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      manager.activity.startActivity(intent);
      PayOrder order = new PayOrder("", manager.customerId, manager.userId, 0);
      manager.pendingOrders.add(order);
      manager.savePendingOrders();
      // The reload rebuilds the list from preferences, so only the orders that savePendingOrders
      // wrote are kept.
      manager.loadPendingOrders();
    } else {
      Toast.makeText(manager.activity.getApplicationContext(), "", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Returns null if the algorithm is unavailable.
   */
  public static String digestHex(String src)
  {
    try
    {
      MessageDigest algorithm = MessageDigest.getInstance("");
      algorithm.update(src.getBytes());
      byte[] digest = algorithm.digest();
      StringBuilder hex = new StringBuilder();
      for (byte aDigest : digest) {
        // Writes two lowercase hex digits per byte, high nibble first. The & 15 removes the sign
        // bits that a negative byte carries through the shift: byte 0xA3 (-93) >> 4 is -6, and -6
        // & 15 is 10, giving "a" and then "3".
        hex.append(Integer.toHexString(15 & aDigest >> 4));
        hex.append(Integer.toHexString(aDigest & 0xF));
      }
      return hex.toString();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Round-trips the text through UTF-8 and then through a second charset; any failure is printed
   * and yields an empty string.
   */
  static String normalizeUtf8(String src)
  {
    try
    {
      byte[] utf8Bytes = src.getBytes("utf-8");
      String decoded = new String(utf8Bytes, "utf-8");
      byte[] bytes = decoded.getBytes("");
      return new String(bytes, "");
    } catch (Exception e) {
      e.printStackTrace();
    }return "";
  }

  final void savePendingOrders() {
    try {
      SharedPreferences sharedPreferences = this.activity.getSharedPreferences("config", Context.MODE_PRIVATE);
      Logger.log("");
      SharedPreferences.Editor editor = sharedPreferences.edit();
      // Builds records that each end in ',' with the fields customerId|sdCustomNo|mark|extra, for
      // example a|b|c|1,d|e|f|2, for two orders.
      String info = "";
      Iterator it = this.pendingOrders.iterator();
      while (it.hasNext()) {
        PayOrder order = (PayOrder)it.next();
        // Orders whose state is 0 are not written, so they disappear after the next save and load.
        if (order.state != 0) {
          info = info + order.customerId + "|" + order.sdCustomNo + "|" + order.mark + "|" + order.extra + ",";
        }
      }
      Logger.log("" + info);
      editor.putString("", info);
      editor.commit();
      Logger.log("");
    }
    catch (Exception e) {
      Logger.log("exception in SavePayInfo : " + e.toString());
    }
  }

  final void loadPendingOrders() {
    // A new list is created, so entries that were never saved are lost, and any thread still
    // holding the old list keeps reading it.
    this.pendingOrders = new ArrayList();
    Logger.log("");
    String payInfo = this.activity.getSharedPreferences("config", Context.MODE_PRIVATE).getString("", "");
    Logger.log("" + payInfo);
    if (!payInfo.equals(""))
    {
      // Splitting a|b|c|1,d|e|f|2, on ',' gives two records, because split drops the trailing
      // empty piece.
      String[] payInfos = payInfo.split(",");
      for (String tmpPayInfo : payInfos) {
        if ((tmpPayInfo != null) && (!tmpPayInfo.equals("")))
        {
          Logger.log("dbg 发现一个掉单信息，tmpPayInfo = " + tmpPayInfo);
          // The pipe is escaped because split takes a regex. Each record needs four fields with an
          // integer last field; otherwise the exception leaves this method before the poller
          // starts.
          String[] data = tmpPayInfo.split("\\|");
          PayOrder order = new PayOrder(data[0], data[1], data[2], Integer.parseInt(data[3]));
          this.pendingOrders.add(order); } }
    }
    // A new poller thread starts on every call, and earlier poller threads are not stopped here.
    OrderPoller poller = new OrderPoller(this);
    this.worker = new Thread(poller);
    this.worker.start();
    Logger.log("");
  }

  /**
   * Maps respCode from the result intent. 00 closes the activity with true and 01 closes it with
   * false. 02 and 03 leave the activity open, and any other code shows the raw code and message.
   * For non-null data the code must be present, since equals is called on it. A "dobuy" analytics
   * event is always sent, with a phase set only for 00, 01 and 02.
   */
  public final void onPayResult(Intent data) { String respCode = "";
    Logger.log("");
    if (data == null) {
      Logger.log("---dbg data = null");
    } else {
      HashMap event = new HashMap();
      event.put("action", "dobuy");
      respCode = data.getExtras().getString("respCode");
      String respMsg = data.getExtras().getString("respMsg");
      String errorCode = data.getExtras().getString("errorCode");
      Logger.log("---dbg respCode = " + respCode + ", respMsg = " + respMsg + "errorCode = " + errorCode);
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setTitle("");
      StringBuilder str = new StringBuilder();
      if (respCode.equals("00")) {
        str.append("交易状态:成功");
        this.activity.finishWithResult(true);
        event.put("phase", "success");
      } else if (respCode.equals("02")) {
        str.append("");
        event.put("phase", "cancel");
      } else if (respCode.equals("01")) {
        str.append("" + "").append(new StringBuilder().append("").append(respMsg).toString());
        this.activity.finishWithResult(false);
        event.put("phase", "fail");
      } else if (respCode.equals("03")) {
        str.append("" + "").append(new StringBuilder().append("").append(respMsg).toString());
      } else {
        str.append("respCode=").append(respCode).append("\n").append("respMsg=").append(respMsg);
      }

      MobclickAgent.onEvent(this.activity, "weixin", event);
      builder.setMessage(str.toString());
      builder.setInverseBackgroundForced(true);
      builder.setNegativeButton("", new DismissClickListener(this));
      builder.create().show();
    } }

  public final void initShopList(PayHallActivity activity) {
    // The activity is stored before parsing, so the other methods can use it even if parsing
    // fails.
    this.activity = activity;
    InputStream in = this.activity.getResources().openRawResource(R.raw.gameshop_xqt);
    if ((in != null) && (!in.equals("")))
    {
      this.shopList = new ArrayList();
      parseShopList(in, this.shopList);
    }
    else {
      Logger.log("");
    }
  }

  // reads a shop catalogue (<item> records) into shopList; namespace-aware, as Android parses, so
  // ShopXmlHandler gets each tag's localName. ShopConfigLoader reads the server's catalogue with it.
  public static void parseShopList(InputStream in, List shopList) {
      // The whole stream is read into a string before parsing, so the parser works from memory.
      String resultstr = GameUtils.readStreamAsString(in);
      Logger.log("shoplistInit resultstr = " + resultstr);
      try {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();

        XMLReader reader = parser.getXMLReader();
        ShopXmlHandler handler = new ShopXmlHandler(shopList);
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader(resultstr)));
        Logger.log("shoplistInit ShopLists.size() = " + shopList.size());
      } catch (Exception err) {
        // A parse error is only logged and not rethrown, so the caller gets no signal that parsing
        // failed.
        Logger.log("Exception in shoplistInit err:" + err.toString());
      }
  }
  /**
   * Signs customerid, sdcustomno and mark by digesting them in query-string form and upper-casing
   * the result. It then posts the fields asynchronously with a QueryOrderCallback for this order
   * and sleeps 500 ms, which blocks the calling thread and spaces out repeated calls.
   */
  protected final void queryOrder(PayOrder order) {
    String queryStr = "customerid=" + order.customerId + "&sdcustomno=" + order.sdCustomNo + "&mark=" + order.mark + "";
    queryStr = Digest.digest(queryStr).toUpperCase();
    Map params = new HashMap();
    params.put("customerid", order.customerId);
    params.put("sdcustomno", order.sdCustomNo);
    params.put("mark", order.mark);
    params.put("sign", queryStr);
    HttpFormClient client = new HttpFormClient();
    QueryOrderCallback cb = new QueryOrderCallback(this, order);
    client.postFormAsync("http://www.zhifuka.net/gateway/zx_orderquery.asp", params, "UTF-8", cb);
    try {
      Thread.sleep(500L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * Must run on the UI thread because it builds a dialog. A goodIndex outside shopList throws
   * IndexOutOfBoundsException after the progress dialog is already showing.
   */
  public final void requestOrder(String userId, int goodIndex) {
    PayHallActivity activity = this.activity;
    // Any earlier dialog is closed first, so only one is on screen.
    if (this.progressDialog != null) {
      this.progressDialog.cancel();
      this.progressDialog.dismiss();
      this.progressDialog = null;
    }
    this.progressDialog = new ProgressDialog(activity);
    this.progressDialog.setCanceledOnTouchOutside(false);
    // Back and outside touches cannot close the dialog, so it stays until dismissProgress closes
    // it.
    this.progressDialog.setCancelable(false);
    this.progressDialog.setMessage("正在获取订单");
    this.progressDialog.show();
    this.userId = userId;
    ShopItem item = (ShopItem)this.shopList.get(goodIndex);
    Map params = new HashMap();
    params.put("userId", userId);
    params.put("money", String.valueOf(item.prize));
    params.put("gamecap", GameConfig.gameCap);
    params.put("spid", String.valueOf(GameConfig.spId));
    params.put("", String.valueOf(GameConfig.extraId));
    params.put("", "0");

    // The sign is a digest of userId followed by the prize; for example, user 42 with prize 6
    // gives an input that begins with 426.
    this.orderSign = Digest.digest(new StringBuilder().append(userId).append(item.prize).append("").toString());
    params.put("sign", this.orderSign);
    HttpFormClient client = new HttpFormClient();
    GetOrderCallback callback = new GetOrderCallback(this, item, userId);
    client.postFormAsync("http://func.shopserver.example:81/mobile_51pay/getorder.php", params, "UTF-8", callback);

    // The analytics event fires as soon as the post has started, not after it succeeds.
    HashMap event = new HashMap();
    event.put("action", "getorder");
    event.put("phase", "start");
    event.put("goodsid", item.itemId);
    event.put("money", String.valueOf(item.prize));
    MobclickAgent.onEvent(this.activity, "weixin", event);
  }

  public final void refreshShop() {
    this.activity.showGoodList(4);
  }

  /**
   * When there is no active network, or it is not connected, a dialog offers wireless settings on
   * its positive button and a toast on its negative one; otherwise the method only logs.
   */
  public final void checkNetwork()
  {
    Logger.log("");
    ConnectivityManager mConnectivityManager = (ConnectivityManager)this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
    if ((mNetworkInfo == null) || (!mNetworkInfo.isConnected())) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setIcon(R.drawable.ic_launcher);
      builder.setTitle("");
      builder.setMessage("没有可用网络,是否进入设置面板");
      builder.setPositiveButton("", new OpenSettingsListener(this));
      builder.setNegativeButton("", new ToastClickListener(this));
      builder.create().show();
    } else {
      Logger.log("");
    }
  }

  public final void dismissProgress()
  {
    // Does nothing when no dialog is open, so repeated calls have no effect; like other dialog
    // calls it belongs on the UI thread.
    if (this.progressDialog != null) {
      this.progressDialog.cancel();
      this.progressDialog.dismiss();
      this.progressDialog = null;
    }
  }
}
