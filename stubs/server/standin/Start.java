package standin;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): with the stand-in servers up, launches the app's launcher activity under
 * Robolectric, as a phone's home screen does, and prints what each screen it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void start() throws Exception
    {
        Servers.start();
        Activity screen = Host.launch();
        for (int i = 0; screen != null && i < 10; i++)
        {
            System.out.println(Host.describe(screen));
            Host.idle(5000);
            Activity next = Host.next();
            if (next == null)
            {
                System.out.println("(5 s later)\n" + Host.describe(screen));
            }
            screen = next;
        }
    }
}
