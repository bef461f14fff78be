/*
 * Sends URL-encoded form posts with the Apache HTTP client. postFormAsync fills in a default
 * charset and hands the work to a RetryPostThread. That thread calls the blocking postForm and
 * calls it again while it returns null. postForm reports every caught failure by returning null,
 * so a null body is what triggers a retry.
 */
package com.evrevan.network;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public final class HttpFormClient
{
  /**
   * Both timeouts are in milliseconds: one bounds opening the connection, the other bounds each
   * wait for data on the socket.
   */
  private int connectTimeout = 3000;
  private int socketTimeout = 3000;

  final String postForm(String httpPostUrl, Map params, String charset)
  {
    String result = null;
    try
    {
      BasicHttpParams httpParams = new BasicHttpParams();
      HttpConnectionParams.setConnectionTimeout(httpParams, this.connectTimeout);
      HttpConnectionParams.setSoTimeout(httpParams, this.socketTimeout);
      HttpPost httpPost = new HttpPost(httpPostUrl);
      List nameValuePairs = new ArrayList();
      // Keys and values must be Strings, because the casts below throw ClassCastException for
      // other types and no catch block here handles that exception.
      Set set = params.entrySet();
      Iterator it = set.iterator();
      while (it.hasNext()) {
        Map.Entry entry = (Map.Entry)it.next();
        nameValuePairs.add(new BasicNameValuePair((String)entry.getKey(), (String)entry.getValue()));
      }
      // The request body is always encoded as UTF-8; the charset argument only controls how the
      // response is decoded.
      httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
      HttpClient httpClient = new DefaultHttpClient(httpParams);
      HttpResponse response = httpClient.execute(httpPost);
      System.out.println("HttpStatus = " + response.getStatusLine().getStatusCode());
      if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
        httpPost.abort();
      // EntityUtils uses the charset named in the response's Content-Type when there is one, and
      // falls back to the given charset otherwise.
      result = EntityUtils.toString(response.getEntity(), charset);
    }
    catch (UnsupportedEncodingException e)
    {
      // On any encoding, protocol or I/O failure the stack trace is printed and null is returned,
      // which RetryPostThread treats as a reason to try again.
      e.printStackTrace();
      return result;
    } catch (ClientProtocolException e) {
      e.printStackTrace();
      return result; } catch (IOException e) {
        e.printStackTrace();
      }
    return result;
  }

  public final void postFormAsync(String httpPostUrl, Map params, String charset, HttpCallback callback)
  {
    // A null charset becomes UTF-8 before the thread starts, so postForm always gets a charset
    // name.
    if (charset == null)
    {
      charset = "UTF-8";
    }
    // Returns at once. The callback later runs on this new thread, not the caller's, so any UI
    // work in it must be passed back to the main thread.
    RetryPostThread t = new RetryPostThread(this, httpPostUrl, params, charset, callback);
    t.start();
  }
}
