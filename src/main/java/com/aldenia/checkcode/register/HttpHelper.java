/*
 * Sends form-encoded POST requests and reads the replies as text. postForStream builds a key=value
 * body joined by "&" from the map, posts it, and returns the response stream only for HTTP 200.
 * For any other status, or any caught error, it returns null. readToString drains such a stream
 * and decodes it as GB2312, and callers treat a null stream as a failed attempt.
 */
package com.aldenia.checkcode.register;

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
import java.util.Set;

public final class HttpHelper {

    public static HttpHelper instance;

    public static synchronized HttpHelper getInstance() {
        if (instance==null){
            instance = new HttpHelper();
        }
        return instance;
    }

    public static InputStream postForStream(String urlPath, Map params,
                                            String charset) {
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            System.out.println("urlPath = " + urlPath);
            StringBuffer buffer = new StringBuffer();
            // Entries are cast to String, so every key and value in the map must be a String.
            Set<Map.Entry> set = params.entrySet();
            Iterator it = set.iterator();

            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();

                System.out.println("key = " + (String) entry.getKey());
                // With a charset only the values are URL-encoded and the keys go in as they are.
                // Without a charset both are appended raw. For example, {tel="138 0"} with "UTF-8"
                // appends "tel=138+0&".
                if (charset != null) {
                    buffer.append((String) entry.getKey())
                            .append("=")
                            .append(URLEncoder.encode((String) entry.getValue(),
                                    charset));
                } else {
                    buffer.append((String) entry.getKey()).append("=")
                            .append((String) entry.getValue());
                }
                buffer.append("&");
            }
            // Drops the "&" after the last pair; with an empty map the buffer is empty and
            // deleteCharAt(-1) throws StringIndexOutOfBoundsException, which none of the catch
            // blocks below handles.
            buffer.deleteCharAt(buffer.length() - 1);

            String body = buffer.toString();

            URL url = new URL(urlPath);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            // 不允许使用缓存
            connection.setUseCaches(false);
            // 总是行为重定向
            connection.setInstanceFollowRedirects(true);
            // Only connecting is bounded, at 6000 ms; no read timeout is set, so a stalled reply
            // blocks the calling thread.
            connection.setConnectTimeout(6000);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");

            /** 把参数Post过去，经过此方法提交过去的数据已经转成String字符串 */

            DataOutputStream write = new DataOutputStream(
                    connection.getOutputStream());
            // writeBytes keeps only the low byte of each char, so the body must already be ASCII,
            // which URL-encoding gives for values when a charset is passed.
            write.writeBytes(body);
            write.flush();
            write.close();

            int code = connection.getResponseCode();

            /** == 200 时返回输入流 */
            if (HttpURLConnection.HTTP_OK == code) {

                inputStream = connection.getInputStream();
            } else {
                // A non-200 reply closes the connection and leaves inputStream null, which callers
                // cannot tell apart from an exception.
                connection.disconnect();
            }

        } catch (UnsupportedEncodingException err1) {

            // Each caught exception is only printed, and the method still returns null.
            System.out.println("getInputStreamByPost  err1:" + err1.toString());
        } catch (MalformedURLException err2) {

            System.out.println("getInputStreamByPost  err2:" + err2.toString());
        } catch (ProtocolException err3) {

            System.out.println("getInputStreamByPost  err3:" + err3.toString());
        } catch (IOException err4) {

            System.out.println("getInputStreamByPost  err4:" + err4.toString());
        }

        return inputStream;
    }

    /**
     * 将输入流转成String信息
     */
    public static String readToString(InputStream inputStream) {

        // Stays null only if GB2312 decoding is unsupported.
        String responseInfo = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int i = -1;
        byte[] b = new byte[1024];
        try {
            // Reads in 1024-byte chunks until end of stream; if an IOException stops it part way,
            // the bytes read so far are still decoded.
            while ((i = inputStream.read(b, 0, 1024)) != -1) {
                baos.write(b, 0, i);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        try {
            // Always decoded as GB2312, whatever charset the request used.
            responseInfo = new String(baos.toByteArray(), "gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return responseInfo;
    }

}
