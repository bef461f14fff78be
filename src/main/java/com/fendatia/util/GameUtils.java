/*
 * Static helpers with no state of their own except the shop object that getInstance keeps in
 * GameConfig.shopState. Little- and big-endian readers and writers for shorts, ints and longs
 * serve the C-string decoder and the fixed 272-byte packet builder. HTTP GET and POST helpers
 * return the response stream only on status 200 and null otherwise, and a separate reader turns a
 * stream into GB2312 text. The rest decode raw bitmap resources as RGB_565, show toasts, check
 * connectivity, and turn tile and hand-type codes into text labels.
 */
package com.fendatia.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.priledor.ActionMessage;
import com.evrevan.shop.ShopManager;
import com.evrevan.shop.ShopState;
import com.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;


public final class GameUtils
{

    /**
     * Returns the position of the lowest set bit in d, e.g. 0x04 gives 2 and 0x0A gives 1; 0 gives 8.
     */
    public static byte bitIndex(byte d)
    {
        byte index = 0;
        byte bit = 0x01;
        while (true)
        {
            if (bit == d || (bit & d) != 0)
            {
                return index;
            }
            index++;
            // After index 7 the shift pushes the bit out of the byte, leaving bit at 0, so a zero
            // d matches on bit == d at index 8; any nonzero d matches by index 7 at the latest.
            bit <<= 1;

        }
    }

    /**
     * Counts quarter turns from a's lowest set bit to b's, modulo 4: a=0x08 (index 3) and b=0x01
     * (index 0) give (0+4-3)%4 = 1. Adding 4 keeps the sum non-negative while both indexes are at
     * most 3.
     */
    public static byte rotationSteps(byte a, byte b)
    {
        return (byte) ((bitIndex(b) + 4 - bitIndex(a)) % 4);
    }


    /**
     * Looks the name up as a drawable in the app's own package; getIdentifier returns 0 when no
     * such drawable exists.
     */
    public static int getDrawableId(Context ctx, String name)
    {
        Logger.log("picname = " + name);
        return ctx.getResources().getIdentifier(name, "drawable",
                ctx.getPackageName());
    }

    // Characters in the full-width range count as two columns.
    public static int displayWidth(String s)
    {
        int length = 0;
        for (int i = 0; i < s.length(); i++)
        {
            // Each UTF-16 char is tested on its own, so "ab中" counts 1+1+2 = 4.
            String substring = s.substring(i, i + 1);
            if (substring.matches("[\u0391-\uffe5]"))
            {
                length += 2;
            } else
            {
                length += 1;
            }
        }
        return length;
    }

    public static int readIntLe(byte[] data, int offset)
    {
        // Low byte first: bytes 01 02 00 00 read as 0x00000201 = 513. Masking with 0xff stops
        // negative bytes from sign-extending into the higher bits.
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8
                | (data[offset + 2] & 0xff) << 16
                | (data[offset + 3] & 0xff) << 24;
    }

    public static long readLongLe(byte[] data, short offset)
    {
        // Each byte is widened to long before shifting, because an int shift by 32 or more would
        // use only the low five bits of the count and wrap.
        return (long) (data[offset] & 0xff)
                | ((long) (data[offset + 1] & 0xff)) << 8
                | ((long) (data[offset + 2] & 0xff)) << 16
                | ((long) (data[offset + 3] & 0xff)) << 24
                | ((long) (data[offset + 4] & 0xff)) << 32
                | ((long) (data[offset + 5] & 0xff)) << 40
                | ((long) (data[offset + 6] & 0xff)) << 48
                | ((long) (data[offset + 7] & 0xff)) << 56;
    }

    /**
     * Returns null if the stream can't be decoded or anything throws; the exception is only
     * logged. RGB_565 keeps two bytes per pixel and no alpha.
     */
    public static Bitmap decodeRawBitmap(Resources res, int imgResId)
    {
        Bitmap bitmap = null;
        try
        {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            InputStream is = res.openRawResource(imgResId);

            bitmap = BitmapFactory.decodeStream(is, null, opt);
            is.close();

        } catch (Exception e)
        {
            Logger.log("CreateBitmapById err:" + e.toString());
        }
        return bitmap;
    }

    /**
     * Decodes at full size, then scales to newWidth x newHeight without filtering. If decoding
     * yields null, createScaledBitmap throws and the catch returns null.
     */
    public static Bitmap decodeScaledBitmap(Resources res, int imgResId,
            int newWidth, int newHeight)
    {
        Bitmap tmpbitmap = null;
        try
        {
            InputStream is = res.openRawResource(imgResId);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            opt.outHeight = newHeight;
            opt.outWidth = newWidth;
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
            is.close();
            tmpbitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight,
                    false);

            // The source bitmap is recycled after the scaled copy is made, unless it already
            // had the size asked for: then createScaledBitmap hands back the source itself.
            if (bitmap != null && bitmap != tmpbitmap && !bitmap.isRecycled())
            {
                bitmap.recycle();
            }
            if (tmpbitmap == null)
            {
                Logger.log("CreateBitmapById1 err tmpbitmap is null");
            }
        } catch (Exception e)
        {
            Logger.log("CreateBitmapById  err:" + e.toString());
        }
        return tmpbitmap;
    }

    /**
     * ShopManager.init() runs on every call; the ShopState is created once and kept in the static
     * GameConfig.shopState, so later calls return the same object.
     */
    public static ShopManager getInstance()
    {
        ShopManager.init();
        if (GameConfig.shopState == null)
        {
            GameConfig.shopState = new ShopState();
        }
        return GameConfig.shopState;
    }

    /**
     * Sends params as an urlencoded form and returns the response body stream on HTTP 200; any
     * other status or a caught I/O error gives null. Reading and closing the stream is left to the
     * caller.
     */
    public static InputStream postForm(String pathUrl, Map params,
            String encoding)
    {
        try
        {
            StringBuffer param = new StringBuffer();
            Iterator it = params.entrySet().iterator();
            while (it.hasNext())
            {
                // A key or value that isn't a String throws ClassCastException, which is not
                // caught here and escapes the method.
                Map.Entry entry = (java.util.Map.Entry) it.next();
                Logger.log("key = " + (String) entry.getKey() + " value = "
                        + (String) entry.getValue());
                // Only values are encoded, keys go in as they are; with UTF-8, {a=1, b=x y} gives
                // a=1&b=x+y, in the map's iteration order.
                if (encoding != null)
                {
                    param.append((String) entry.getKey()).append("=")
                            .append(URLEncoder.encode((String) entry.getValue(), encoding));
                } else
                {
                    param.append((String) entry.getKey()).append("=")
                            .append((String) entry.getValue());
                }
                param.append("&");
            }
            // Removes the trailing '&', if there are any parameters.
            if (param.length() > 0)
            {
                param = param.deleteCharAt(param.length() - 1);
            }
            String form = param.toString();
            URL url = new URL(pathUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(6000);

            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // The form is always sent as UTF-8 bytes, whatever encoding names; once values are
            // URL-encoded the text is plain ASCII.
            out.write(form.getBytes("UTF-8"));
            out.flush();
            out.close();
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode())
            {
                return conn.getInputStream();
            }
        } catch (UnsupportedEncodingException e)
        {
            Logger.log("getInputStreamByPost  err1:" + e.toString());
        } catch (MalformedURLException e)
        {
            Logger.log("getInputStreamByPost  err2:" + e.toString());
        } catch (ProtocolException e)
        {
            Logger.log("getInputStreamByPost  err3:" + e.toString());
        } catch (IOException e)
        {
            Logger.log("getInputStreamByPost  err4:" + e.toString());
        }
        return null;
    }

    /**
     * HP_Kind is read as hex nibbles, nibble 0 being the lowest four bits; labels from several
     * nibbles are concatenated in the order below.
     */
    public static String describeHandType(int HP_Kind)
    {
        Logger.log("printZhanJi-->获取胡牌类型 HP_Kind=" + HP_Kind);
        String type = "";
        // HP_Kind / 256 / 16 % 16 is nibble 3 (bits 12–15); values 1 and 2 give a fixed label and
        // skip every other nibble.
        if (HP_Kind / 256 / 16 % 16 == 2)
        {
            type = "第一和";
        } else if (HP_Kind / 256 / 16 % 16 == 1)
        {
            type = "天和";
        } else
        {
            // Nibble 4 (bits 16–19) picks at most one prefix; any other value leaves type as the
            // "" literal, which the check further down relies on.
            if (((HP_Kind / 256) / 256) % 16 == 4)
            {
                type = "杠上炮";
            } else if (((HP_Kind / 256) / 256) % 16 == 2)
            {
                type = "抢杠";
            } else if (((HP_Kind / 256) / 256) % 16 == 1)
            {
                type = "杠开";
            } else
            {
                type = "";
            }
            // Nibble 2 (bits 8–11) equal to 1 adds "清", and nibble 0 equal to 1 then completes it.
            if (HP_Kind / 256 % 16 == 1)
            {
                type = type + "清";
                if (HP_Kind % 16 == 1)
                {
                    type = type + "一色";
                }
            }
            // Nibble 1 (bits 4–7) adds a label only for exactly 8, 4, 2 or 1; a value such as 3
            // adds nothing.
            if (HP_Kind / 16 % 16 == 8)
            {
                type = type + "卡二条";
            }
            if (HP_Kind / 16 % 16 == 4)
            {
                type = type + "三龙";
            }
            if (HP_Kind / 16 % 16 == 2)
            {
                type = type + "双龙";
            }
            if (HP_Kind / 16 % 16 == 1)
            {
                type = type + "龙";
            }
            // Nibble 0 of 4 or 12 (4 plus the 8 flag) adds one of two pair labels, the shorter one
            // when nibble 1 or 2 is set; e.g. 0x0104 gives "清" then "七对", so "清七对".
            if (HP_Kind % 16 == 4 || HP_Kind % 16 == 12)
            {
                if (HP_Kind / 16 % 16 > 0 || HP_Kind / 256 % 16 > 0)
                {
                    type = type + "七对";
                } else
                {
                    type = type + "暗七对";
                }
            }
            // Nibble 0 of 2 or 10 works the same way but looks only at nibble 2, e.g. 0x0A gives
            // "大对子".
            if (HP_Kind % 16 == 2 || HP_Kind % 16 == 10)
            {
                if (HP_Kind / 256 % 16 > 0)
                {
                    type = type + "对";
                } else
                {
                    type = type + "大对子";
                }
            }
            // type == "" compares references; it holds only while type is still the "" literal
            // assigned above, so the plain label is used only when nothing else was added.
            if ((HP_Kind % 16 == 1 || HP_Kind % 16 == 9) && type == "")
            {
                type = "平胡";
            }
            // Nibble 0 values 8–15 add this suffix after whatever the low three bits chose, e.g.
            // 0x0A ends as "大对子报叫".
            if (HP_Kind % 16 >= 8)
            {
                type = type + "报叫";
            }
        }
        // A lone "清", e.g. from 0x0100 where nibble 0 isn't 1, is widened to the same label the
        // nibble-0 case would build.
        if (type.equals("清"))
        {
            type = "清一色";
        }
        return type;
    }

    /**
     * Reads the whole stream in 1 KB chunks and decodes it as GB2312, leaving the stream open. An
     * IOException keeps the bytes read so far; a null stream throws inside the loop and is
     * swallowed, giving "". Null comes back only if the charset is unsupported.
     */
    public static String readStreamAsString(InputStream is)
    {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        String result = null;
        try
        {
            int i = -1;
            int len = 1024;
            byte[] b = new byte[len];
            while ((i = is.read(b, 0, len)) != -1)
            {
                bo.write(b, 0, i);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {

        }
        try
        {

            result = new String(bo.toByteArray(), "gb2312");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * time goes straight to Toast.makeText as the duration, so it takes Toast.LENGTH_SHORT or
     * LENGTH_LONG; without isMid the toast keeps its default position.
     */
    public static void showToast(Context c, String text, int time, boolean isMid)
    {

        Toast toast = Toast.makeText(c, text, time);
        if (isMid)
        {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /**
     * True only when an active network exists, reports connected and is in state CONNECTED; a null
     * manager, no active network, or any exception such as a missing network-state permission
     * gives false.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        try
        {
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mgr != null)
            {
                NetworkInfo netInfo = mgr.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected())
                {
                    if (netInfo.getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        } catch (Exception e)
        {
            Log.v("error", e.toString());
        }
        return false;
    }

    // Serializes the message into a fixed 272-byte packet.
    public static byte[] buildPacket(ActionMessage message)
    {
        // Fields are written high byte first unless noted: 0–1 targetId, 2–3 cmd, 4 action, 5
        // seat, 6 targetSeat, 7 tile, 8–11 valueA, 12–15 valueB, then data from 16.
        byte[] body = new byte[272];
        body[0] = (byte) (message.targetId >> 8);
        body[1] = (byte) message.targetId;
        body[2] = (byte) (message.cmd >> 8);
        body[3] = (byte) message.cmd;

        body[4] = message.action;
        body[5] = message.seat;
        body[6] = message.targetSeat;
        body[7] = message.tile;
        body = writeIntBe(body, 8, message.valueA);
        body = writeIntBe(body, 12, message.valueB);
        // The marker below is set after the copy, so it replaces the data's last byte. The trailer
        // offsets follow data.length: only 240 bytes make them end exactly at 271, and more than
        // 240 throws ArrayIndexOutOfBoundsException.
        body = copyBytes(message.data, 0, body, 16, message.data.length);
        // The content's last byte (content has 240 bytes) carries the marker 55.
        body[16 + 239] = 55;
        body = writeIntBe(body, 16 + message.data.length, message.count);
        // index and highParam go low byte first, unlike the big-endian int fields around them;
        // index 0x0102 gives 02 01.
        body[16 + message.data.length + 4] = (byte) message.index;
        body[16 + message.data.length + 4 + 1] = (byte) (message.index >> 8);
        body[16 + message.data.length + 4 + 2] = (byte) message.highParam;
        body[16 + message.data.length + 4 + 3] = (byte) (message.highParam >> 8);
        body = writeIntBe(body, 16 + message.data.length + 4 + 4, message.timestamp);
        body = writeIntBe(body, 16 + message.data.length + 4 + 4 + 4, message.checksum);
        return body;
    }

    /**
     * Low byte at start: 0x01020304 becomes 04 03 02 01. Returns src so calls can be chained.
     */
    public static byte[] writeIntLe(byte[] src, int start, int value)
    {
        src[start + 3] = (byte) (value >> 24);
        src[start + 2] = (byte) (value >> 16);
        src[start + 1] = (byte) (value >> 8);
        src[start] = (byte) value;
        return src;
    }

    /**
     * Inverse of writeIntBe: bytes 12 34 56 78 read as 0x12345678.
     */
    public static int readIntBe(byte[] src, int start)
    {
        return (src[start] & 0xff) << 24 | (src[start + 1] & 0xff) << 16
                | (src[start + 2] & 0xff) << 8 | src[start + 3] & 0xff;
    }

    /**
     * Returns the target for chaining; System.arraycopy throws IndexOutOfBoundsException, copying
     * nothing, if either range runs past its array.
     */
    public static byte[] copyBytes(byte[] from, int start, byte[] to,
            int offset, int length)
    {
        System.arraycopy(from, start, to, offset, length);
        return to;
    }

    /**
     * Same request setup and result rule as postForm, but with no body: the stream on HTTP 200,
     * otherwise null.
     */
    public static InputStream getInputStreamByGet(String pathUrl)
    {
        try
        {
            URL url = new URL(pathUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // No output: setDoOutput(true) would turn this GET into a POST on Android.
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(6000);

            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode())
            {
                return conn.getInputStream();
            }
        } catch (UnsupportedEncodingException e)
        {
            Logger.log("getInputStreamByPost  err1:" + e.toString());
        } catch (MalformedURLException e)
        {
            Logger.log("getInputStreamByPost  err2:" + e.toString());
        } catch (ProtocolException e)
        {
            Logger.log("getInputStreamByPost  err3:" + e.toString());
        } catch (IOException e)
        {
            Logger.log("getInputStreamByPost  err4:" + e.toString());
        }
        return null;
    }

    /**
     * Suit 0x01 maps ranks 1–7 to the fixed names below and any other rank to ""; suits 0x02, 0x08
     * and 0x04 prefix the decimal rank, e.g. rank 3 with 0x04 gives "3万". Any other suit gives "".
     */
    public static String describeWindOrCount(byte rank, byte suit)
    {
        String ret = "";

        switch (suit)
        {
            case 0x01:
                switch (rank)
                {
                    case 7:
                        ret = "白板";
                        break;
                    case 6:
                        ret = "发财";
                        break;
                    case 5:
                        ret = "红中";
                        break;
                    case 4:
                        ret = "北风";
                        break;
                    case 3:
                        ret = "西风";
                        break;
                    case 2:
                        ret = "南风";
                        break;
                    case 1:
                        ret = "东风";
                        break;
                }
                break;
            case 0x02:
                ret = rank + "条";
                break;
            case 0x08:
                ret = rank + "筒";
                break;
            case 0x04:
                ret = rank + "万";
                break;
        }
        return ret;
    }

    /**
     * Decodes up to length bytes from start as GBK, stopping at the first zero byte.
     */
    public static String readCString(byte[] buff, int start, int length)
    {
        String result = null;
        // E.g. bytes 61 62 00 63 with start 0 and length 4 give "ab": only the bytes before the
        // NUL are copied and decoded. Null comes back only if GBK is unsupported.
        int cstringLength = cStringLength(buff, start, length);
        byte[] startBytes = copyBytes(buff, start, new byte[cstringLength], 0,
                cstringLength);
        try
        {
            result = new String(startBytes, "GBK");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unless a NUL comes first, start+length must not exceed buff.length, or the scan throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int cStringLength(byte[] buff, int start, int length)
    {
        int result = 0;
        // Stops at a NUL byte or after length bytes, whichever comes first.
        for (int k = start; (k < length + start) && (buff[k] != 0); k++)
        {
            result++;
        }
        return result;
    }

    public static short readShortLe(byte[] buffer, int offset)
    {
        // The high byte isn't masked, but the short cast cuts off its sign bits, so 34 12 gives
        // 0x1234 and FF FF gives -1.
        return (short) ((buffer[offset] & 0xff) | (buffer[offset + 1] << 8));
    }

    public static short readShortBe(byte[] buffer, int offset)
    {
        // Same as readShortLe with the byte order swapped: 12 34 gives 0x1234.
        return (short) ((buffer[offset + 1] & 0xff) | (buffer[offset] << 8));
    }

    /**
     * High byte first; buildPacket writes each of its four-byte fields with it.
     */
    private static byte[] writeIntBe(byte[] buff, int start, int value)
    {
        buff[start] = (byte) (value >> 24);
        buff[start + 1] = (byte) (value >> 16);
        buff[start + 2] = (byte) (value >> 8);
        buff[start + 3] = (byte) (value);
        return buff;
    }
}
