package standin;

import com.login.MyApp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * Stand-in for the phone's process handling. A phone never calls Application.onTerminate (the
 * process is simply killed); Robolectric calls it when a run ends, and MyApp's System.exit there
 * would end the test JVM. Here it ends nothing.
 */
@Implements(MyApp.class)
public class ShadowMyApp extends ShadowApplication
{
    @Implementation
    public void onTerminate()
    {
    }
}
