package com.evrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrevan.shop.ShopManager;
import com.login.PhoneMajiongActivity;
import com.login.R;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.Servers;
import standin.ShopEndpoints;

/** The shop's jobs, run from the hall's shop button against the shop and billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest
{
    private static final String USER = "shopper";
    private Application app;
    private Activity hall;

    @Before
    public void freshProcess() throws Exception
    {
        Servers.start();
        app = Host.device();
        Servers.ACCOUNTS.add(USER, "secret", "Shopper", 5000, false);
        Servers.offline = false;
        // what a new process starts with
        PayConfig.orderList = null;
        PayConfig.alipayGoods = PayConfig.mobileSmsGoods = PayConfig.cardGoods = new ArrayList();
    }

    @After
    public void unpaid()
    {
        ShopManager.setPaid(false); // billing answers "not paid" again for every later test
    }

    private static void until(String what, BooleanSupplier condition) throws InterruptedException
    {
        for (long end = System.currentTimeMillis() + 60000; !condition.getAsBoolean(); Thread.sleep(10))
        {
            if (System.currentTimeMillis() > end)
            {
                fail("timed out waiting for " + what);
            }
            Host.idle(50);
        }
    }

    /** Logs in as the login screen does (once per test), then presses the hall's shop button. */
    private PayHallActivity openShop() throws Exception
    {
        if (hall == null)
        {
            hall = Host.open(new Intent(app, PhoneMajiongActivity.class).putExtra("username", USER)
                    .putExtra("userpwd", "0" + Servers.md5(Servers.md5("secret"))).putExtra("tryaccount", '0').putExtra("rember", true));
            until("the room list", () -> hall.findViewById(R.id.guidePages) instanceof ViewPager
                    && ((ViewPager) hall.findViewById(R.id.guidePages)).getAdapter() != null);
        }
        hall.findViewById(R.id.shangcheng).performClick();
        PayHallActivity shop = (PayHallActivity) Host.next();
        until("the shop config", () -> Servers.offline || PayConfig.orderList != null);
        return shop;
    }

    private static String text(View view, int id)
    {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id)
    {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static View row(Activity shop, int row)
    {
        return ((ListView) shop.findViewById(R.id.goodList)).getChildAt(row);
    }

    /** Opens a goods list by its pay button and presses "buy" on the given row. */
    private static void buy(Activity shop, int payButton, int row)
    {
        shop.findViewById(payButton).performClick();
        Host.idle(10);
        row(shop, row).findViewById(R.id.btnbuy).performClick();
    }

    private static String toast()
    {
        return ShadowToast.getTextOfLatestToast();
    }

    private static AlertDialog dialog()
    {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The shop closed with its result: 0 paid, 1 not paid. */
    private static int result(Activity shop)
    {
        assertTrue(shop.isFinishing());
        assertEquals(1000, shadowOf(shop).getResultCode());
        return shadowOf(shop).getResultIntent().getIntExtra("result", -1);
    }

    @Test
    public void shopButtonOpensPayTypesWithMemberTiersAndTotals() throws Exception
    {
        PayHallActivity shop = openShop();
        assertEquals(USER, shop.getIntent().getStringExtra("uname"));
        assertEquals(0, shop.getIntent().getIntExtra("grade", -1));
        assertEquals("您当前是  芸芸众生", text(shop, R.id.textGrade));
        assertTrue(shop.findViewById(R.id.pay1).isShown());

        shop.findViewById(R.id.layout_buyMember).performClick();
        assertTrue(shop.findViewById(R.id.linear_member_center).isShown());
        assertFalse(shop.findViewById(R.id.linear_coin_center).isShown());
        shop.findViewById(R.id.member4).performClick();
        assertEquals("1.立即赠送:1000000金币", text(shop, R.id.testDesc1));
        assertEquals("50元/月", text(shop, R.id.moneyShow));
        RadioGroup months = shop.findViewById(R.id.monthGroup);
        months.getChildAt(3).performClick();
        shop.findViewById(R.id.imgBuyMember).performClick();
        assertEquals("您确定要购买6个月的【黄金会员】总共花费￥300元", shadowOf(dialog()).getMessage().toString());

        // member purchase: confirming reaches the billing stand-in, which answers "not paid"
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(10);
        assertEquals(1, result(shop));
    }

    @Test
    public void shopConfigFromTheServerFillsThePayLists() throws Exception
    {
        PayHallActivity shop = openShop();
        assertEquals(6, PayConfig.orderList.size());
        shop.findViewById(R.id.pay2).performClick();
        Host.idle(10);
        assertEquals("支付宝充值", text(shop, R.id.goodList_title));
        assertEquals(2, ((ListView) shop.findViewById(R.id.goodList)).getChildCount());
        assertEquals("300000金币", text(row(shop, 1), R.id.moneyNum));
        shop.findViewById(R.id.close).performClick();
        shop.findViewById(R.id.pay1).performClick();
        Host.idle(10);
        assertEquals("移动短信充值", text(shop, R.id.goodList_title));
        assertEquals("￥2", text(shop, R.id.moneyCost));
    }

    @Test
    public void bundledWechatCatalogueShowsInItsList() throws Exception
    {
        PayHallActivity shop = openShop();
        shop.findViewById(R.id.pay5).performClick();
        Host.idle(10);
        assertEquals("微信充值", text(shop, R.id.goodList_title));
        assertEquals(3, ((ListView) shop.findViewById(R.id.goodList)).getChildCount());
        assertEquals("300000金币", text(row(shop, 2), R.id.moneyNum));
        assertEquals("30元购买300000金币", text(row(shop, 2), R.id.moneyPrice));
        assertEquals("￥30", text(row(shop, 2), R.id.moneyCost));
    }

    @Test
    public void wechatBuyOpensThePayUrlAndThePolledOrderIsNotPaid() throws Exception
    {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        PayHallActivity shop = openShop();
        buy(shop, R.id.pay5, 1);
        until("the purchase result", () -> "购买失败".equals(toast()));

        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String orderNo = view.getData().getQueryParameter("pr");
        assertEquals(USER + " 6", String.join(" ", ShopEndpoints.ORDERS.get(orderNo)));
        assertTrue(ShopEndpoints.QUERIES.containsKey(orderNo));
    }

    @Test
    public void wechatOrderRefusedOrWithoutWechatOpensNothing() throws Exception
    {
        PayHallActivity shop = openShop();
        int orders = ShopEndpoints.ORDERS.size();
        buy(shop, R.id.pay5, 0);
        until("the order", () -> ShopEndpoints.ORDERS.size() > orders);
        // WeChat is not installed: the pay URL does not open
        until("the not-installed toast", () -> "".equals(toast()));
        assertNull(shadowOf(app).getNextStartedActivity());

        // the shop server knows no such user: no order
        buy(Host.open(new Intent(app, PayHallActivity.class).putExtra("uname", "nobody").putExtra("grade", 0)), R.id.pay5, 0);
        until("the no-order toast", () -> "获取订单失败".equals(toast()));
        assertEquals(orders + 1, ShopEndpoints.ORDERS.size());
    }

    @Test
    public void billingChannelsAnswerNotPaid() throws Exception
    {
        PayHallActivity shop = openShop();
        buy(shop, R.id.pay1, 0);
        assertEquals(1, result(shop));

        shop = openShop();
        buy(shop, R.id.pay2, 1);
        Host.idle(10);
        assertEquals(1, result(shop));

        shop = openShop();
        shop.findViewById(R.id.pay3).performClick();
        Host.idle(10);
        assertEquals(1, result(shop));

        shop = openShop();
        shop.findViewById(R.id.pay4).performClick();
        assertTrue(shop.findViewById(R.id.linear_buy).isShown());
        ((EditText) shop.findViewById(R.id.cardnum)).setText("12345678901234567");
        shop.findViewById(R.id.buy).performClick();
        assertEquals("卡号或者密码不能为空", toast());
        ((EditText) shop.findViewById(R.id.cardpwd)).setText("123456789012345678");
        shop.findViewById(R.id.buy).performClick();
        Host.idle(10);
        assertEquals("not paid  name = 4001 goodIndex = 0", shadowOf(dialog()).getMessage().toString());
        assertFalse(shop.isFinishing());
    }

    @Test
    public void onlyATestsOwnCallMakesBillingAnswerPaid() throws Exception
    {
        ShopManager.setPaid(true);
        PayHallActivity shop = openShop();
        buy(shop, R.id.pay1, 0);
        assertEquals("充值成功,请稍候查询!", toast());
        assertEquals(0, result(shop));

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        PayHallActivity wechatShop = openShop();
        buy(wechatShop, R.id.pay5, 0);
        until("the paid order", wechatShop::isFinishing);
        assertEquals(0, result(wechatShop));
    }

    @Test
    public void backAndCloseNavigateAndOfflineShowsTheNetworkDialog() throws Exception
    {
        Servers.offline = true;
        PayHallActivity shop = openShop();
        shop.findViewById(R.id.pay4).performClick();
        shop.findViewById(R.id.cardpay_back).performClick();
        shop.findViewById(R.id.pay2).performClick();
        shop.findViewById(R.id.close).performClick();
        assertTrue(shop.findViewById(R.id.pay1).isShown());
        shop.findViewById(R.id.back).performClick();
        assertTrue(shop.isFinishing());

        // no network: the shop config gets no reply and an order gets none either
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shop = openShop();
        shop.findViewById(R.id.pay2).performClick();
        Host.idle(10);
        assertTrue(shop.findViewById(R.id.noGoods_Tip).isShown());
        shop.findViewById(R.id.close).performClick();
        buy(shop, R.id.pay5, 0);
        until("the network dialog", () -> dialog() != null && dialog().isShowing()
                && "没有可用网络,是否进入设置面板".equals(shadowOf(dialog()).getMessage().toString()));
        assertEquals("获取订单失败", toast());
        assertNull(PayConfig.orderList);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(10);
        assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }
}
