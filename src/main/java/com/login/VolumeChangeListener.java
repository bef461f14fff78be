/*
 * Volume slider listener that passes each progress value to the sound player as a byte; the start
 * and end of touch tracking are ignored.
 */
package com.login;

import android.widget.SeekBar;

final class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener
{
	final PhoneMajiongActivity activity;
	
	VolumeChangeListener(PhoneMajiongActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Applies every change, whether it comes from the user or is set in code.
		activity.soundPlayer.setVolume((byte)progress);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{ }

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{}
	
}
