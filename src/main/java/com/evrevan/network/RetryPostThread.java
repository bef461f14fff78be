/*
 * Background thread that makes one form post through HttpFormClient and repeats it while the
 * result is null. It then reports to the HttpCallback from this thread, not from the thread that
 * started it.
 */
package com.evrevan.network;

import java.util.Map;

final class RetryPostThread extends Thread
{
  final HttpFormClient client;
  private final String url;
  private final Map params;
  private final String charset;
  private final HttpCallback callback;

  RetryPostThread(HttpFormClient client, String httpPostUrl, Map params, String charset, HttpCallback callback)
  {
    this.client = client;
    this.url = httpPostUrl;
    this.params = params;
    this.charset = charset;
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    String response = this.client.postForm(this.url, this.params, this.charset);
    // Counts the extra attempts, so at most six posts are made in total.
    int count = 0;
    // retry up to five more times while no response arrived
    while ((response == null) && (count != 5)) {
      response = this.client.postForm(this.url, this.params, this.charset);
      count++;
    }
    // After six null results, onError always gets the text "time out", whatever the real cause
    // was.
    if (response == null)
      this.callback.onError("time out");
    else
      this.callback.onSuccess(response);
  }
}
