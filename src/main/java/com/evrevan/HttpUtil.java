/*
 * Sends form-encoded POST requests and turns response bodies into strings. postForStream joins the
 * map into key=value pairs separated by '&' and posts them. It returns the open response stream
 * only on HTTP 200; any other status, or a URL, protocol, encoding or I/O error, is logged and
 * gives null. readToString drains a stream fully into memory and decodes it as GB2312, returning
 * null if reading or decoding fails.
 */
package com.evrevan;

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
import java.util.Map;

public final class HttpUtil
{

    public static InputStream postForStream(String strURL, Map<String,String> map, String strEncode)
    {
        try
        {
            StringBuffer stringbuffer = new StringBuffer();
            // Stays empty when map is null, so the POST is still sent with an empty body.
            String strParams = "";
            
            if(map != null)
            {
            	for( Map.Entry<String, String> entry : map.entrySet() )
            	{            	
	                Logger.log((new StringBuilder("key = ")).append(entry.getKey()).append(" value = ").append(entry.getValue()).toString());
	                // With strEncode set, only values are URL-encoded in that charset and keys are
	                // always appended raw; e.g. {a: "x y"} with "UTF-8" gives "a=x+y".
	                if(strEncode != null)
	                    stringbuffer.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), strEncode));
	                else
	                    stringbuffer.append(entry.getKey()).append("=").append(entry.getValue());
	                // Every pair gets a trailing '&' and the last one is removed after the loop,
	                // so a single entry yields "a=1", not "a=1&".
	                stringbuffer.append("&");
	            }
	
	            // 去掉末尾多余的"&"
	            if(stringbuffer.length() > 0)
	                stringbuffer.deleteCharAt(stringbuffer.length() - 1);
	            strParams = stringbuffer.toString();
            }
            
            URL url = new URL(strURL);
            HttpURLConnection httpurlconnection = (HttpURLConnection)url.openConnection();
            httpurlconnection.setDoOutput(true);
            httpurlconnection.setDoInput(true);
            httpurlconnection.setRequestMethod("POST");
            httpurlconnection.setUseCaches(false);
            httpurlconnection.setInstanceFollowRedirects(true);
            // Both the connect and the read give up after 6000 ms; the timeout is an IOException
            // and ends in the err4 branch.
            httpurlconnection.setConnectTimeout(6000);
            httpurlconnection.setReadTimeout(6000);
            httpurlconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpurlconnection.setRequestProperty("Connection", "Keep-Alive");
            httpurlconnection.setRequestProperty("Charset", "UTF-8");
            // writeBytes keeps only the low eight bits of each char; URL-encoded values are plain
            // ASCII, so they pass unchanged.
            DataOutputStream dataoutputstream = new DataOutputStream(httpurlconnection.getOutputStream());
            dataoutputstream.writeBytes(strParams);
            dataoutputstream.flush();
            dataoutputstream.close();
            // Only status 200 returns the stream, which stays open for the caller to read and
            // close; any other status disconnects and falls through to null.
            if(HttpURLConnection.HTTP_OK == httpurlconnection.getResponseCode())
                return httpurlconnection.getInputStream();
            httpurlconnection.disconnect();
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            // The three subclass catches must come before IOException, and each logs its own tag
            // (err1 to err4), so the log shows which kind of failure happened.
            Logger.log((new StringBuilder("getInputStreamByPost  err1:")).append(unsupportedencodingexception.toString()).toString());
        }
        catch(MalformedURLException malformedurlexception)
        {
            Logger.log((new StringBuilder("getInputStreamByPost  err2:")).append(malformedurlexception.toString()).toString());
        }
        catch(ProtocolException protocolexception)
        {
            Logger.log((new StringBuilder("getInputStreamByPost  err3:")).append(protocolexception.toString()).toString());
        }
        catch(IOException ioexception)
        {
            Logger.log((new StringBuilder("getInputStreamByPost  err4:")).append(ioexception.toString()).toString());
        }
        return null;
    }

    public static String readToString(InputStream inputstream)
    {
        // Copies the body 1024 bytes at a time until read returns -1, so the whole response is
        // held in memory.
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        byte buffer[] = new byte[1024];
        try
        {
            do
            {
                int i = inputstream.read(buffer, 0, 1024);
                if(i == -1)
                    break;
                bytearrayoutputstream.write(buffer, 0, i);
            } while(true);
        }
        catch(IOException ioexception)
        {
            // A read failure drops any partial data and gives null; other exceptions also give
            // null, e.g. the NullPointerException from passing a null stream.
            ioexception.printStackTrace();
            return null;
        }
        catch(Exception e)
        {
        	return null;
        }
        // Stays null if the GB2312 decoding below throws.
        String strRet = null;
        // 响应内容按GB2312解码
        try {
			strRet = new String(bytearrayoutputstream.toByteArray(), "gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        return strRet;
    }
}
