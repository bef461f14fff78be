package com.login;

import static com.login.LoginSteps.click;
import static com.login.LoginSteps.openLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatia.util.Digest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Saved accounts: the login fields filled from prefs uInfo, and the account manager's list. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest
{
    private static final String SAVED = "0" + Digest.digest(Digest.digest("secret1"));

    @Test
    public void savedAccountsFillTheFieldsAndTheListSelectsAndDeletes() throws Exception
    {
        SharedPreferences accounts = RuntimeEnvironment.getApplication().getSharedPreferences("uInfo", Context.MODE_PRIVATE);
        accounts.edit().putString("player01", SAVED).putString("player02", " ").putString("lastname", "player01").commit();
        LoginActivity login = openLogin();
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginKuang).getVisibility());
        assertFields(login, "player01", "********", R.drawable.g);

        click(login, R.id.login_imgButton_accountManager);
        row(ShadowAlertDialog.getLatestAlertDialog(), "player02").performClick();
        assertFields(login, "player02", "", R.drawable.gzk);

        click(login, R.id.login_imgButton_accountManager);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) row(list, "player02")).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(accounts.contains("player02"));
        assertEquals(1, ((ListView) shadowOf(list).getView()).getAdapter().getCount());
        assertFields(login, "player01", "********", R.drawable.g);
    }

    private static void assertFields(LoginActivity login, String name, String password, int rememberBox)
    {
        assertEquals(name, ((EditText) login.findViewById(R.id.login_userName)).getText().toString());
        assertEquals(password, ((EditText) login.findViewById(R.id.login_passWord)).getText().toString());
        assertEquals(rememberBox, shadowOf(login.findViewById(R.id.login_savepwd).getBackground()).getCreatedFromResId());
    }

    /** The list row that shows the account name. */
    private static View row(AlertDialog dialog, String name)
    {
        ListView list = (ListView) shadowOf(dialog).getView();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++)
        {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            if (name.equals(((TextView) row.getChildAt(0)).getText().toString()))
            {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
