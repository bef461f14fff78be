package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.priledor.GameSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import standin.Host;

/** Job 4: the settings popup, the hall's music button, and the music and effects played. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
    @After
    public void tearDown()
    {
        HallSteps.release();
    }

    private static int background(View view)
    {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void menuSettingsSetVolumeMusicAndEffects() throws Exception
    {
        PhoneMajiongActivity hall = HallSteps.hall("set1", 5000, false);
        assertEquals(R.raw.hall, HallSteps.music());
        HallSteps.key(hall, KeyEvent.KEYCODE_MENU);
        assertTrue(hall.settingsPopup.isShowing());
        View settings = hall.settingsPopup.getContentView();

        ((SeekBar) settings.findViewById(R.id.syssetting_seekbar_volume)).setProgress(40);
        AudioManager audio = (AudioManager) hall.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 40 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        settings.findViewById(R.id.syssetting_cb_bgmusic).performClick();
        assertEquals(0, HallSteps.music());
        assertFalse(GameSettings.music);
        assertEquals(R.drawable.openmusic, background(hall.findViewById(R.id.musicButton)));

        ShadowSoundPool effects = HallSteps.effects(hall);
        settings.findViewById(R.id.syssetting_cb_bgeffect).performClick();
        hall.playSound((short) 0x120);
        assertFalse(effects.wasResourcePlayed(R.raw.dice));
        settings.findViewById(R.id.syssetting_cb_bgeffect).performClick();
        hall.playSound((short) 0x120);
        assertTrue(effects.wasResourcePlayed(R.raw.dice));

        HallSteps.key(hall, KeyEvent.KEYCODE_MENU);
        assertFalse(hall.settingsPopup.isShowing());
        hall.findViewById(R.id.musicButton).performClick();
        assertEquals(R.raw.hall, HallSteps.music());
        assertEquals(R.drawable.closemusic, background(hall.findViewById(R.id.musicButton)));
    }

    @Test
    public void tableSettingsAndTheTableSounds() throws Exception
    {
        PhoneMajiongActivity hall = HallSteps.hall("set2", 5000, false);
        GameView table = HallSteps.enter(hall, 0, 0);
        assertEquals(R.raw.game, HallSteps.music());
        HallSteps.tableMenu(table, 2);
        HallLogin.waitFor(() -> hall.settingsPopup.isShowing());

        ShadowSoundPool effects = HallSteps.effects(hall);
        short[] ids = {0x33, 0x33 + 768, 258, 518, 0x121, 0x122};
        int[] sounds = {R.raw.discard, R.raw.discard, R.raw.claim, R.raw.claim, R.raw.deal, R.raw.clock};
        for (int i = 0; i < ids.length; i++)
        {
            effects.clearPlayed();
            hall.playSound(ids[i]);
            assertTrue(effects.wasResourcePlayed(sounds[i]));
        }
    }
}
