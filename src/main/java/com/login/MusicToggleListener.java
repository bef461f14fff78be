/*
 * Flips background music. The sound player receives the negated flag before GameSettings.music
 * itself flips, and the button then shows closemusic when music is on and openmusic otherwise.
 */
package com.login;

import android.view.View;

import com.priledor.GameSettings;

// 这个类是背景声音的设置监听
final class MusicToggleListener implements View.OnClickListener {
    final PhoneMajiongActivity activity;

    MusicToggleListener(PhoneMajiongActivity a) {
        activity = a;
    }

	public final void onClick(View v){
		activity.soundPlayer.setMusicEnabled(!GameSettings.music);
		GameSettings.music = !GameSettings.music;
		if(GameSettings.music)
			activity.musicButton.setBackgroundResource(R.drawable.closemusic);
		else
			activity.musicButton.setBackgroundResource(R.drawable.openmusic);
	}
}
