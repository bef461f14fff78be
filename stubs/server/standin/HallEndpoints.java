package standin;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the hall's HTTP services: the daily sign-in status (signin.example signday.php) and
 * reward (game.example getjb.php), the modify screen's nickname check, random nickname and account
 * change (m.mahjong-portal.example), and player feedback (m.gameserver.example). Each checks the
 * signature the client computes with the placeholder secret its code holds.
 */
public final class HallEndpoints
{
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    static final String FEEDBACK_KEY = "FEEDBACK_SIGN_KEY_PLACEHOLDER";
    /** Coins for the 1st to 5th day in a row; the 6th day starts again at the 1st. */
    static final long[] REWARDS = {1000, 2000, 4000, 6000, 8000};
    /** Feedback texts received, by account. */
    public static final Map<String, List<String>> FEEDBACK = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private HallEndpoints()
    {
    }

    static void register()
    {
        Servers.register("signin.example/signin/signday.php", HallEndpoints::signDay);
        Servers.register("game.example/signin/getjb.php", HallEndpoints::claim);
        Servers.register("m.mahjong-portal.example/reg/mobile_checkuser.php", HallEndpoints::checkName);
        Servers.register("m.mahjong-portal.example/reg/mobile_modify_recv_android.php", HallEndpoints::modify);
        Servers.register("m.gameserver.example/feedback/feedback.php", HallEndpoints::feedback);
    }

    /** The account a sign-in request is for, or null when it is unknown or wrongly signed. */
    private static Accounts.Account signer(Servers.Request request)
    {
        String uid = request.get("uid");
        boolean signed = request.get("msg").equals(Servers.md5(uid + request.get("sorn") + request.get("cap") + SIGN_SALT));
        return signed ? Servers.ACCOUNTS.find(uid) : null;
    }

    /** The day in a row that a claim today pays for. */
    private static int nextDay(Accounts.Account account, LocalDate today)
    {
        return today.minusDays(1).equals(account.lastSigned) ? account.signDays % REWARDS.length + 1 : 1;
    }

    /** The day in a row (one digit), 1 if claimed today else 0, "|", the coins got today. */
    private static byte[] signDay(Servers.Request request)
    {
        Accounts.Account account = signer(request);
        if (account == null)
        {
            return null; // refused: the client retries, then tells the player the status failed
        }
        LocalDate today = LocalDate.now();
        synchronized (account)
        {
            boolean claimed = today.equals(account.lastSigned);
            int day = claimed ? account.signDays : nextDay(account, today);
            return Servers.text(day + (claimed ? "1|" + REWARDS[day - 1] : "0|0"));
        }
    }

    /** Pays today's reward once a day: "1|" and a message, or "0|" and the reason. */
    private static byte[] claim(Servers.Request request)
    {
        Accounts.Account account = signer(request);
        if (account == null)
        {
            return Servers.text("0|校验失败");
        }
        LocalDate today = LocalDate.now();
        long reward;
        synchronized (account)
        {
            if (today.equals(account.lastSigned))
            {
                return Servers.text("0|今天的奖励已经领过了");
            }
            account.signDays = nextDay(account, today);
            account.lastSigned = today;
            reward = REWARDS[account.signDays - 1];
            account.coins += reward;
        }
        GameServer.coins(account.name, account.coins, 0);
        return Servers.text("1|签到第" + account.signDays + "天,获得" + reward + "金币");
    }

    /** "1" when the nickname is free, "0" when another account has it. */
    private static byte[] checkName(Servers.Request request)
    {
        return Servers.text(Servers.ACCOUNTS.nicknameTaken(request.get("uname")) ? "0" : "1");
    }

    /**
     * Type 2: a free random nickname, "3|" and the nickname. Type 1: changes the account's password
     * and nickname after checking the old password digest: "1", or "0|" and the reason.
     */
    private static byte[] modify(Servers.Request request)
    {
        String uname = request.get("uname");
        String pwd = request.get("newdata");
        String nickname = request.get("newdata3");
        if (!request.get("mstr").equals(Servers.md5(uname + request.get("username") + request.get("pwd") + pwd + nickname + SIGN_SALT)))
        {
            return Servers.text("0|校验失败");
        }
        if ("2".equals(request.get("type")))
        {
            String random;
            do
            {
                random = "雀友" + (1000 + RANDOM.nextInt(9000));
            } while (Servers.ACCOUNTS.nicknameTaken(random));
            return Servers.text("3|" + random);
        }
        Accounts.Account account = Servers.ACCOUNTS.find(uname);
        if (account == null || !account.passwordHash.equals(request.get("pwd")))
        {
            return Servers.text("0|账号或密码错误");
        }
        if (!pwd.equals(request.get("newdata2")) || pwd.length() < 6)
        {
            return Servers.text("0|新密码不合法");
        }
        synchronized (Servers.ACCOUNTS)
        {
            if (nickname.isEmpty() || !nickname.equals(account.nickname) && Servers.ACCOUNTS.nicknameTaken(nickname))
            {
                return Servers.text("0|昵称已被使用");
            }
            account.nickname = nickname;
            account.passwordHash = Servers.md5(Servers.md5(pwd));
        }
        return Servers.text("1");
    }

    /** Stores a player's feedback: "1", or "0|" and the reason. */
    private static byte[] feedback(Servers.Request request)
    {
        String uid = request.get("uid");
        String content = request.get("cont");
        if (!request.get("msg").equals(Servers.md5(request.get("game") + uid + content + FEEDBACK_KEY)))
        {
            return Servers.text("0|校验失败");
        }
        if (Servers.ACCOUNTS.find(uid) == null)
        {
            return Servers.text("0|用户不存在");
        }
        List<String> received = FEEDBACK.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
        if (received.contains(content))
        {
            return Servers.text("0|请勿重复提交相同的反馈");
        }
        received.add(content);
        return Servers.text("1");
    }
}
