package standin;

import com.evrevan.shop.ShopManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the shop's servers: the game's shop configuration (gameshop_test.xml, the goods
 * of each pay channel, by saletype: 1 mobile SMS, 2 unicom SMS, 3 telecom SMS, 4 Alipay, 5 prepaid
 * card), the game's WeChat order server (mobile_51pay/getorder.php: checks the sign, makes an
 * order and its pay URL) and the zhifuka order-query gateway (zx_orderquery.asp: checks the sign
 * and the order, and answers "not paid"; "paid" only after a test's ShopManager.setPaid(true)).
 */
public final class ShopEndpoints
{
    /** The goods on sale: itemid, name, price in yuan, saletype. */
    private static final Object[][] GOODS = {
        {"2001", "20000金币", 2, 1}, {"2101", "20000金币", 2, 2}, {"2201", "20000金币", 2, 3},
        {"3001", "100000金币", 10, 4}, {"3002", "300000金币", 30, 4}, {"4001", "500000金币", 50, 5}};

    /** WeChat orders by order number: {userId, money}. */
    public static final Map<String, String[]> ORDERS = new ConcurrentHashMap<>();
    /** The order queries the gateway was asked, by order number. */
    public static final Map<String, Integer> QUERIES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ORDER = new AtomicInteger(100001);

    private ShopEndpoints()
    {
    }

    static void register()
    {
        Servers.register("func.shop.example/gameshop_test.xml", ShopEndpoints::catalogue);
        Servers.register("func.shopserver.example/mobile_51pay/getorder.php", ShopEndpoints::order);
        Servers.register("www.zhifuka.net/gateway/zx_orderquery.asp", ShopEndpoints::query);
    }

    private static byte[] catalogue(Servers.Request request)
    {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"gb2312\"?>\n<shop>\n");
        for (int i = 0; i < GOODS.length; i++)
        {
            Object[] g = GOODS[i];
            xml.append("<item><itemid>").append(g[0]).append("</itemid><itemname>").append(g[1])
                    .append("</itemname><itemtype>1</itemtype><prize>").append(g[2]).append("</prize><desc>")
                    .append(g[2]).append("元购买").append(g[1]).append("</desc><saletype>").append(g[3])
                    .append("</saletype><functype>1</functype><picid>").append(i + 1).append("</picid></item>\n");
        }
        return Servers.text(xml.append("</shop>\n").toString());
    }

    /** getorder.php: userId, money, gamecap, spid, sign = md5(userId + money + ""). */
    private static byte[] order(Servers.Request request)
    {
        String user = request.get("userId");
        String money = request.get("money");
        if (!request.get("sign").equals(Servers.md5(user + money)))
        {
            return Servers.text("0|sign error");
        }
        if (Servers.ACCOUNTS.find(user) == null || !money.matches("[1-9][0-9]*"))
        {
            return Servers.text("0|no such user or amount");
        }
        String orderNo = "WX" + NEXT_ORDER.getAndIncrement();
        ORDERS.put(orderNo, new String[] {user, money});
        return Servers.text("1|" + orderNo + "|weixin://wxpay/bizpayurl?pr=" + orderNo);
    }

    /** zx_orderquery.asp: customerid, sdcustomno, mark, sign = MD5 of the three as a query string. */
    private static byte[] query(Servers.Request request)
    {
        String orderNo = request.get("sdcustomno");
        String sign = Servers.md5("customerid=" + request.get("customerid") + "&sdcustomno=" + orderNo
                + "&mark=" + request.get("mark")).toUpperCase();
        if (!request.get("sign").equals(sign))
        {
            return Servers.text("-1|sign error");
        }
        QUERIES.merge(orderNo, 1, Integer::sum);
        String[] order = ORDERS.get(orderNo);
        if (order == null || !order[0].equals(request.get("mark")))
        {
            return Servers.text("0|no such order");
        }
        return Servers.text(ShopManager.isPaid() ? "1|paid" : "0|not paid");
    }
}
