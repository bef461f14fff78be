package com.evrevan.network;

public abstract interface HttpCallback
{
  public abstract void onSuccess(String paramString);

  public abstract void onError(String paramString);
}
