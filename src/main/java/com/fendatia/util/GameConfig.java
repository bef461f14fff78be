package com.fendatia.util;

import com.evrevan.shop.ShopState;

/**
 * The game's settings and the values the screens share while the app runs.
 */
public final class GameConfig
{
    /** Screen size over the 1280x720 design, set by the first screen (scaleX = xZoom). */
    public static float xZoom = 1f;
    public static float yZoom = 1f;
    public static float scaleX = 1f;
    public static float scaleY = 1f;
    /** 1 on a screen smaller than the design: small art and scaled table positions. */
    public static int curMode;

    /** Index of the next packet sent to the game server. */
    public static int sendIndex;
    /** How far a raised hand tile lifts, in px. */
    public static short bottomOffset = 20;
    public static byte textSize;

    public static String gameName = "neij";
    public static String gameTitle = "麻将";
    public static String gameId = "42";
    public static String appId = "42";
    public static int spId = 1;
    public static int actId = 1;
    public static String cap = "42";
    public static String gameCap = "42";
    public static int extraId;
    public static String salt = "SMS_SALT_PLACEHOLDER";

    /** The check code the SMS server sent for this registration. */
    public static String verifyCode;
    public static String dataDir;
    public static String currentRoomTitle;
    public static float ratioFirst;
    public static float ratioSecond;
    public static ShopState shopState;

    /** Canned chat phrases; cmd 19 carries a 1-based index into them. */
    public static String[] shortMessages = {
        "快点吧，等得花儿都谢了", "你的牌打得太好了", "不要走，决战到天亮", "大家好，很高兴见到各位", "再见了，我会想念大家的"
    };
}
