package com.evrevan.shop;

import android.app.Activity;

import com.fendatia.util.GameUtils;
import com.util.Logger;
import com.evrevan.PayConfig;
import com.evrevan.ShopItem;
import com.evrevan.network.PayManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the shop configuration: fetches the catalogue from the first of the given URLs that
 * answers (an XML list of &lt;item&gt; records, read as PayManager reads the WeChat one), then, on the UI thread,
 * puts every item in PayConfig.orderList and sorts the goods by their saletype into the pay lists,
 * numbered as the shop numbers its lists: 1 mobile SMS, 2 unicom SMS, 3 telecom SMS, 4 Alipay,
 * 5 prepaid card. If no URL answers, orderList stays null and the next shop visit loads again.
 */
public final class ShopConfigLoader implements Runnable
{
    private final Activity activity;
    private String urls[];
    private List items;

    public ShopConfigLoader(Activity activity)
    {
        this.activity = activity;
    }

    public final void load(String urls[])
    {
        this.urls = urls;
        new Thread(this).start();
    }

    private static List fetch(String url)
    {
        InputStream in = GameUtils.getInputStreamByGet(url);
        if (in == null)
        {
            Logger.log("ShopConfigLoader no reply from " + url);
            return null;
        }
        List list = new ArrayList();
        PayManager.parseShopList(in, list);
        return list;
    }

    public final void run()
    {
        if (items == null)
        {
            // loader thread: fetch and parse, then hand the items over on the UI thread
            for (int i = 0; i < urls.length && items == null; i++)
            {
                if (urls[i] != null)
                {
                    items = fetch(urls[i]);
                }
            }
            if (items != null)
            {
                activity.runOnUiThread(this);
            }
            return;
        }

        // UI thread: new lists, so a list already on screen keeps its own
        List alipay = new ArrayList();
        List mobileSms = new ArrayList();
        List unicomSms = new ArrayList();
        List telecomSms = new ArrayList();
        List card = new ArrayList();
        for (int i = 0; i < items.size(); i++)
        {
            ShopItem item = (ShopItem) items.get(i);
            switch (item.saleType)
            {
            case 1:
                mobileSms.add(item);
                break;
            case 2:
                unicomSms.add(item);
                break;
            case 3:
                telecomSms.add(item);
                break;
            case 4:
                alipay.add(item);
                break;
            case 5:
                card.add(item);
                break;
            }
        }
        PayConfig.mobileSmsGoods = mobileSms;
        PayConfig.unicomSmsGoods = unicomSms;
        PayConfig.telecomSmsGoods = telecomSms;
        PayConfig.alipayGoods = alipay;
        PayConfig.cardGoods = card;
        PayConfig.orderList = items;
        Logger.log("ShopConfigLoader orderList.size() = " + items.size());
    }
}
