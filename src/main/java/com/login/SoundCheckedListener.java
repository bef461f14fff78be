/*
 * Mirrors the sound-effects checkbox by passing the new checked state to the sound player, storing
 * it in the global GameSettings.sound and logging it.
 */
package com.login;

import android.widget.CompoundButton;

import com.util.Logger;
import com.priledor.GameSettings;

// 这个是游戏音效的监听
final class SoundCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PhoneMajiongActivity activity;

    SoundCheckedListener(PhoneMajiongActivity a) {
        activity = a;
    }

	public final void onCheckedChanged(CompoundButton checkView, boolean isChecked) {
		activity.soundPlayer.setEffectEnabled(isChecked);
		GameSettings.sound = isChecked;
		Logger.log("gameSoundFlag = " + GameSettings.sound);
	}
}
