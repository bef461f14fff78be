package com.login;

import android.view.ViewTreeObserver;

final class PreDrawStarter implements ViewTreeObserver.OnPreDrawListener
{
	final MessageHandler handler;
	
	PreDrawStarter(MessageHandler handler)
	{
		this.handler = handler;
	}
	@Override
	public final boolean onPreDraw()
	{
		handler.activity.animDrawable.start();
		return true;
	}
}
