// Stand-in for the billing SDK: no real payment, no network; it answers "not paid".
package order;

import android.content.Context;
import android.os.Handler;

import com.evrevan.shop.ShopManager;

/**
 * Stand-in for the billing SDK: submits a prepaid-card order (user, goods id, card sign,
 * signature). It sends nothing and charges nothing, and answers on the UI thread through the
 * PayCallback it is given: status 0, "not paid"; status 1 ("paid") only after a test's
 * ShopManager.setPaid(true).
 */
public final class OrderSubmitTask implements Runnable
{
    private final Context context;
    private final PayCallback callback;

    public OrderSubmitTask(Context context, PayCallback callback)
    {
        this.context = context;
        this.callback = callback;
    }

    public void execute(String... params)
    {
        new Handler(context.getMainLooper()).post(this);
    }

    public void run()
    {
        if (ShopManager.isPaid())
        {
            callback.onResult(1, "paid");
        }
        else
        {
            callback.onResult(0, "not paid");
        }
    }
}
