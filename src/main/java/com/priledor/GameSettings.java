package com.priledor;

/**
 * The player's sound settings, saved in prefs "record" and read back by MyApp.
 */
public final class GameSettings
{
    /** Background music on. */
    public static boolean music = true;
    /** Sound effects on. */
    public static boolean sound = true;
}
