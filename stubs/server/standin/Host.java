package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the Android device under Robolectric: the host's own part of running the app.
 * It grants the manifest's permissions, gives the phone an IMEI and a subscriber id, refuses a
 * file:// URI in an Intent as a phone does for an app targeting Android 7 or later, starts the
 * manifest's launcher activity, opens each activity the app starts, ends a finished one, and
 * describes what a screen shows (visible views with their ids and texts, and a dialog on top).
 */
public final class Host
{
    public static final String IMEI = "860000000000001";
    private static final Map<Activity, ActivityController<? extends Activity>> OPENED = new WeakHashMap<>();

    private Host()
    {
    }

    /** Grants the manifest's permissions and sets up the phone's identity. */
    public static Application device() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId(IMEI);
        shadowOf(phone).setSubscriberId("460000000000001");
        if (app.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N)
        {
            StrictMode.enableDeathOnFileUriExposure(); // as the phone does for such an app: file:// URIs may not leave it
        }
        return app;
    }

    /** Starts the activity the manifest names as launcher, as the home screen does. */
    public static Activity launch() throws Exception
    {
        Application app = device();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception
    {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.put(controller.get(), controller);
        return controller.get();
    }

    /** Takes a finished activity off the screen, as the phone does: paused, stopped, destroyed. */
    public static void end(Activity activity)
    {
        OPENED.remove(activity).pause().stop().destroy();
    }

    /** Lets the main thread run what is due in the next given milliseconds. */
    public static void idle(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the next activity the app has started, or returns null when it started none. */
    public static Activity next() throws Exception
    {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : open(intent);
    }

    /** What the screen shows: the activity's visible views, a dialog that is showing, the last toast. */
    public static String describe(Activity activity)
    {
        StringBuilder out = new StringBuilder("== ").append(activity.getClass().getSimpleName()).append('\n');
        describe(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
        {
            out.append("-- dialog\n");
            describe(dialog.getWindow().getDecorView(), out);
        }
        if (ShadowToast.getLatestToast() != null)
        {
            out.append("-- last toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        }
        return out.toString();
    }

    private static void describe(View view, StringBuilder out)
    {
        if (!view.isShown())
        {
            return;
        }
        String name = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (name != null || (text != null && text.length() > 0) || !(view instanceof ViewGroup))
        {
            out.append("  ").append(view.getClass().getSimpleName());
            if (name != null)
            {
                out.append(" #").append(name);
            }
            if (text != null && text.length() > 0)
            {
                out.append(" \"").append(text).append('"');
            }
            out.append(" @").append(view.getLeft()).append(',').append(view.getTop())
                    .append(' ').append(view.getWidth()).append('x').append(view.getHeight()).append('\n');
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                describe(group.getChildAt(i), out);
            }
        }
    }

    private static String idName(View view)
    {
        if (view.getId() == View.NO_ID)
        {
            return null;
        }
        try
        {
            Resources res = view.getResources();
            return "com.login".equals(res.getResourcePackageName(view.getId())) ? res.getResourceEntryName(view.getId()) : null;
        } catch (Resources.NotFoundException e)
        {
            return null;
        }
    }
}
