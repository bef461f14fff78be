package com.fendatia.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The one digest the servers check: MD5 of the UTF-8 text, as 32 lower-case hex digits.
 */
public final class Digest
{
    public static String digest(String text)
    {
        try
        {
            StringBuilder hex = new StringBuilder(32);
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
            {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
