/*
 * Music switch listener: applies the checked state to the sound player and the shared
 * GameSettings.music flag, then updates the music button's image.
 */
package com.login;

import android.widget.CompoundButton;

import com.priledor.GameSettings;

final class MusicCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final PhoneMajiongActivity activity;
	
	MusicCheckedListener(PhoneMajiongActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		activity.soundPlayer.setMusicEnabled(isChecked);
		GameSettings.music = isChecked;
		
		if (activity.musicButton != null)
		{
			// With music on, the button shows the close image, and with music off it shows the
			// open one, so the button offers the opposite action.
			if (GameSettings.music)
				activity.musicButton.setBackgroundResource(R.drawable.closemusic);
			else
				activity.musicButton.setBackgroundResource(R.drawable.openmusic);
		}
	}
	
}
