package standin;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the game's account database, in memory: accounts made by registration or trial
 * over HTTP log in over the game server's socket.
 */
public final class Accounts
{
    /** One account. The password is kept as the client sends it at login: md5(md5(plain)). */
    public static final class Account
    {
        public final String name;
        public String passwordHash;
        public String nickname;
        public long coins;
        public final boolean trial;
        /** Daily sign-in: the day in a row last claimed (1-5) and its date. */
        public int signDays;
        public LocalDate lastSigned;

        Account(String name, String plainPassword, String nickname, long coins, boolean trial)
        {
            this.name = name;
            this.passwordHash = Servers.md5(Servers.md5(plainPassword));
            this.nickname = nickname;
            this.coins = coins;
            this.trial = trial;
        }
    }

    private final Map<String, Account> byName = new LinkedHashMap<>();

    public synchronized Account add(String name, String plainPassword, String nickname, long coins, boolean trial)
    {
        Account account = new Account(name, plainPassword, nickname, coins, trial);
        byName.put(name, account);
        return account;
    }

    public synchronized Account find(String name)
    {
        return byName.get(name);
    }

    public synchronized boolean nicknameTaken(String nickname)
    {
        for (Account account : byName.values())
        {
            if (nickname.equals(account.nickname))
            {
                return true;
            }
        }
        return false;
    }

    public synchronized int size()
    {
        return byName.size();
    }
}
