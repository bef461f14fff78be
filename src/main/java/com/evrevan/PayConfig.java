/*
 * Mutable static settings shared by the pay hall: two order endpoints, goods lists for each top-up
 * channel, and two ratios. PayHallActivity.onCreate overwrites both ratios from GameConfig every
 * time it runs.
 */
package com.evrevan;

import java.util.ArrayList;
import java.util.List;

public final class PayConfig {

    public static String ORDER_URL = "http://func.shop.example:81/19pay/getorder.php";

    public static String DIRECT_ORDER_URL = "http://change.19ego.cn/pgworder/orderdirect.do";

    public static String serverList[] = null;

    /**
     * Left null here. PayHallActivity.onCreate starts the shop config load only while this list is
     * still null.
     */
    public static List orderList = null;

    // 支付宝充值商品列表
    public static List alipayGoods = new ArrayList();

    // 移动短信充值商品
    public static List mobileSmsGoods = new ArrayList();
    // 联通计费点
    public static List unicomSmsGoods = new ArrayList();
    // 电信计费点
    public static List telecomSmsGoods = new ArrayList();

    // 充值卡
    public static List cardGoods = new ArrayList();

    public static float ratioFirst = 0;
    public static float ratioSecond = 0;

}
