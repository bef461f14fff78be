package standin;

import static standin.Servers.ACCOUNTS;
import static standin.Servers.md5;
import static standin.Servers.text;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the login side's HTTP services (notice, version and update, trial accounts, name
 * checks, nicknames, SMS check codes, registration). Each answers in the format the client parses,
 * checks the signature (mstr) the client computes, with the same placeholder secrets the client
 * holds, and refuses a wrong one; accounts go to Servers.ACCOUNTS.
 */
public final class LoginEndpoints
{
    private static final String TRY_SALT = "<TRY_REGISTER_SALT>";
    private static final String NICKNAME_SECRET = "<NICKNAME_SECRET>";
    private static final String SMS_SALT = "SMS_SALT_PLACEHOLDER";
    private static final String RC4_KEY = "RC4_KEY_PLACEHOLDER";
    private static final String DES_KEY = "changeme";
    private static final byte[] DES_IV = {0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xab, (byte) 0xcd, (byte) 0xef};
    private static final String PACKAGE_URL = "http://download.example/down/almelor.apk";
    private static final long NEW_ACCOUNT_COINS = 1000;
    private static final String[] NICKNAME_WORDS = {"雀神", "麻友", "牌王", "听牌侠", "杠上花", "清一色"};

    private static final Random RANDOM = new SecureRandom();
    /** The check code texted to each phone, kept until it registers an account. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final List<String> NOTICES = new CopyOnWriteArrayList<>();
    private static volatile String latestVersion;
    private static volatile String lowestVersion;
    private static volatile byte[] clientPackage;

    static
    {
        reset();
    }

    private LoginEndpoints()
    {
    }

    static void register()
    {
        Servers.register("m.notice.example/notice/notice.php", LoginEndpoints::notice);
        Servers.register("download.example/down/version.txt", LoginEndpoints::version);
        Servers.register("download.example/down/almelor.apk", request -> clientPackage);
        Servers.register("func.game-portal.example/reg/senduser_new.php", LoginEndpoints::trialAccount);
        Servers.register("m.game-portal.example/reg/mobile_checkuser.php", LoginEndpoints::checkName);
        Servers.register("m.game-portal.example/reg/mobile_modify_recv_android.php", LoginEndpoints::randomNickname);
        Servers.register("func.registration.example/reg/mobile_sendmsg_2f.php", LoginEndpoints::sendCode);
        Servers.register("func.service.example/reg/mobile_zmreg.php", LoginEndpoints::registerAccount);
    }

    /** Back to the first state: client 4.1 (the app's own version) published, two notices, no codes. */
    public static void reset()
    {
        CODES.clear();
        publish("4.1", "4.1", null);
        setNotices("欢迎来到麻将大厅!", "新手请先试玩,熟悉规则后再注册账号。");
    }

    /** Publishes a client release: its version, the lowest version still allowed, its package. */
    public static void publish(String latest, String lowest, byte[] apk)
    {
        latestVersion = latest;
        lowestVersion = lowest;
        clientPackage = apk;
    }

    public static void setNotices(String... notices)
    {
        NOTICES.clear();
        NOTICES.addAll(Arrays.asList(notices));
    }

    /** The check code texted to the phone, as its owner reads it, or null. */
    public static String codeTextedTo(String phone)
    {
        return CODES.get(phone);
    }

    /** notice.php?game=...: the notices joined by "###", or "0" when there is none. */
    private static byte[] notice(Servers.Request request)
    {
        if (request.get("game").isEmpty())
        {
            return null;
        }
        return text(NOTICES.isEmpty() ? "0" : String.join("###", NOTICES));
    }

    /**
     * version.txt: "<latest> <lowest allowed> <update info>", the info being the package's address;
     * only the latest text when no lowest version is published.
     */
    private static byte[] version(Servers.Request request)
    {
        return text(lowestVersion == null ? latestVersion : latestVersion + " " + lowestVersion + " " + PACKAGE_URL);
    }

    /** senduser_new.php: a new trial account, "1|<hex RC4 id>|<hex RC4 password>"; "0" when refused. */
    private static synchronized byte[] trialAccount(Servers.Request request) throws Exception
    {
        String game = request.get("game");
        String sign = md5(game + request.get("spid") + request.get("actid") + request.get("num") + TRY_SALT);
        if (game.isEmpty() || !sign.equals(request.get("mstr")))
        {
            return text("0");
        }
        String name;
        do
        {
            name = "yk" + (100000 + RANDOM.nextInt(900000));
        } while (ACCOUNTS.find(name) != null);
        String password = String.valueOf(100000 + RANDOM.nextInt(900000));
        ACCOUNTS.add(name, password, "游客" + name.substring(2), NEW_ACCOUNT_COINS, true);
        return text("1|" + rc4Hex(name) + "|" + rc4Hex(password));
    }

    /** mobile_checkuser.php: "1" when the name (type 1) or nickname (type 2) is free, else "0". */
    private static byte[] checkName(Servers.Request request)
    {
        String name = request.get("uname").trim();
        String type = request.get("type");
        boolean free = !name.isEmpty() && ("1".equals(type) ? ACCOUNTS.find(name) == null
                : "2".equals(type) && !ACCOUNTS.nicknameTaken(name));
        return text(free ? "1" : "0");
    }

    /** mobile_modify_recv_android.php, type 2: a free nickname, "3|<nickname>"; "0" when refused. */
    private static byte[] randomNickname(Servers.Request request)
    {
        String sign = md5(request.get("uname") + request.get("username") + request.get("pwd") + request.get("newdata")
                + request.get("newdata3") + NICKNAME_SECRET);
        if (!"2".equals(request.get("type")) || !sign.equals(request.get("mstr")))
        {
            return text("0");
        }
        String nickname;
        do
        {
            nickname = NICKNAME_WORDS[RANDOM.nextInt(NICKNAME_WORDS.length)] + (1000 + RANDOM.nextInt(9000));
        } while (ACCOUNTS.nicknameTaken(nickname));
        return text("3|" + nickname);
    }

    /** mobile_sendmsg_2f.php: texts a new 2-digit check code to tel and answers it; "3"/"4" on failure. */
    private static byte[] sendCode(Servers.Request request)
    {
        String tel = request.get("tel");
        if (!md5(tel + SMS_SALT).equals(request.get("mstr")))
        {
            return text("3");
        }
        if (!tel.matches("1\\d{10}"))
        {
            return text("4");
        }
        String code = String.format("%02d", RANDOM.nextInt(100));
        CODES.put(tel, code);
        return text(code);
    }

    /**
     * mobile_zmreg.php: userid, username (the nickname) and userpwd come DES/CBC encrypted and Base64
     * coded. "1|<message>" when the account is made; "3" for a wrong check code; "2" when the fields
     * are not valid or the name or nickname is taken.
     */
    private static synchronized byte[] registerAccount(Servers.Request request)
    {
        String name = desDecrypt(request.get("userid"));
        String nickname = desDecrypt(request.get("username"));
        String password = desDecrypt(request.get("userpwd"));
        String tel = request.get("tel");
        if (!request.get("code").equals(CODES.get(tel)))
        {
            return text("3");
        }
        if (name == null || nickname == null || password == null || name.length() < 6 || password.length() < 6
                || ACCOUNTS.find(name) != null || ACCOUNTS.nicknameTaken(nickname))
        {
            return text("2");
        }
        ACCOUNTS.add(name, password, nickname, NEW_ACCOUNT_COINS, false);
        CODES.remove(tel);
        return text("1|注册成功");
    }

    private static String rc4Hex(String plain) throws Exception
    {
        Cipher rc4 = Cipher.getInstance("RC4");
        rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(RC4_KEY.getBytes(StandardCharsets.UTF_8), "RC4"));
        StringBuilder hex = new StringBuilder();
        for (byte b : rc4.doFinal(plain.getBytes(StandardCharsets.UTF_8)))
        {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String desDecrypt(String base64)
    {
        try
        {
            Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
            des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8), "DES"), new IvParameterSpec(DES_IV));
            return new String(des.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e)
        {
            return null;
        }
    }
}
