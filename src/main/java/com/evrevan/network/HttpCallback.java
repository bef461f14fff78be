/*
 * Callback pair for an asynchronous form post: one method receives the response body, the other an
 * error text.
 */
package com.evrevan.network;

public abstract interface HttpCallback
{
  public abstract void onSuccess(String body);

  public abstract void onError(String error);
}
