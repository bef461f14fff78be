package com.login;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.Accounts;
import standin.Host;
import standin.Servers;

/** Reaches the hall as the login screen hands an account over, with the stand-ins up. */
final class HallLogin
{
    static final String PASSWORD = "secret1";

    private HallLogin()
    {
    }

    /** A new account in the stand-ins' store: nickname "nick" + name, 5000 coins. */
    static Accounts.Account account(String name, boolean trial) throws Exception
    {
        Servers.start();
        return Servers.ACCOUNTS.add(name, PASSWORD, "nick" + name, 5000, trial);
    }

    /** Logs the account in; returns the hall once its rooms and sign-in status are in. */
    static PhoneMajiongActivity open(Accounts.Account account) throws Exception
    {
        Host.device();
        LoginActivity.instance = null; // a new process: no login screen from an earlier test
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneMajiongActivity.class);
        intent.putExtra("username", account.name);
        intent.putExtra("userpwd", "0" + account.passwordHash);
        intent.putExtra("tryaccount", account.trial ? '1' : '0');
        intent.putExtra("rember", true);
        PhoneMajiongActivity hall = (PhoneMajiongActivity) Host.open(intent);
        waitFor(() -> hall.listLoaded && hall.awaitingRoomEntry);
        return hall;
    }

    /** Runs the main looper while the app's threads work, until the condition holds (30 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Host.idle(100);
            Thread.sleep(20);
        }
    }
}
