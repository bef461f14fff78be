/*
 * Pre-draw hook that starts the activity's treasure animation and lets the draw go ahead by
 * returning true.
 */
package com.login;

import android.view.ViewTreeObserver;

final class TreasureAnimStarter implements ViewTreeObserver.OnPreDrawListener
{
	final MessageHandler handler;
	
	TreasureAnimStarter(MessageHandler handler)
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
