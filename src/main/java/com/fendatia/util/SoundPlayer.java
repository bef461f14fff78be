package com.fendatia.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.login.R;
import com.util.Logger;

/**
 * The game's sound: background music (a raw resource played by MediaPlayer) and short effects
 * (a SoundPool, one sound for each group of the effect ids the table reports). The volume is the
 * media stream's volume as a percentage, so the settings SeekBar and the volume keys move the
 * same thing.
 */
public final class SoundPlayer
{
    /** The effect sounds in res/raw, one short sound for each group of effect ids. */
    private static final int[] EFFECT_SOUNDS = {R.raw.discard, R.raw.claim, R.raw.dice, R.raw.deal, R.raw.clock};

    private final Context context;
    private final AudioManager audioManager;
    private final SparseIntArray effects = new SparseIntArray();
    private volatile SoundPool soundPool;
    private MediaPlayer musicPlayer;
    private int musicId;
    private boolean musicLoop;
    private boolean musicEnabled = true;
    private boolean effectEnabled = true;

    private SoundPlayer(Context context)
    {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static SoundPlayer create(Context context)
    {
        return new SoundPlayer(context);
    }

    /** Loads the effects; runs on its own thread, music works before it. */
    public void init()
    {
        SoundPool pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        for (int sound : EFFECT_SOUNDS)
        {
            effects.put(sound, pool.load(context, sound, 1));
        }
        soundPool = pool;
    }

    /** Plays rawId as the background music, replacing what plays; kept for later if music is off. */
    public synchronized void playMusic(int rawId, boolean loop)
    {
        musicId = rawId;
        musicLoop = loop;
        stopMusic();
        if (musicEnabled)
        {
            startMusic();
        }
    }

    public synchronized void setMusicEnabled(boolean enabled)
    {
        musicEnabled = enabled;
        if (!enabled)
        {
            stopMusic();
        } else if (musicPlayer == null)
        {
            startMusic();
        }
    }

    public void setEffectEnabled(boolean enabled)
    {
        effectEnabled = enabled;
    }

    public int getVolume()
    {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max > 0 ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max : 0;
    }

    public void setVolume(byte volume)
    {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume * max / 100, 0);
    }

    public void playEffect(short id)
    {
        SoundPool pool = soundPool;
        if (!effectEnabled || pool == null)
        {
            return;
        }
        int sound = effects.get(effectSound(id));
        if (sound != 0)
        {
            pool.play(sound, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }

    /**
     * The sound of an effect id the table plays: the dice (0x120), the deal (0x121), the clock's
     * last seconds (0x122), a claim (256-263, 512-519), else a discard (the tile value, +768
     * for a female player).
     */
    static int effectSound(short id)
    {
        switch (id)
        {
            case 0x120:
                return R.raw.dice;
            case 0x121:
                return R.raw.deal;
            case 0x122:
                return R.raw.clock;
            default:
                return id >= 256 && id < 768 ? R.raw.claim : R.raw.discard;
        }
    }

    public synchronized void pauseMusic()
    {
        if (musicPlayer != null && musicPlayer.isPlaying())
        {
            musicPlayer.pause();
        }
    }

    public synchronized void resumeMusic()
    {
        if (musicEnabled && musicPlayer != null && !musicPlayer.isPlaying())
        {
            musicPlayer.start();
        }
    }

    /** Stops the effects that are playing (called when a round starts); the music goes on. */
    public void stopAll()
    {
        SoundPool pool = soundPool;
        if (pool != null)
        {
            pool.autoPause();
        }
    }

    public synchronized void release()
    {
        stopMusic();
        SoundPool pool = soundPool;
        soundPool = null;
        if (pool != null)
        {
            pool.release();
        }
    }

    private void startMusic()
    {
        if (musicId == 0)
        {
            return;
        }
        musicPlayer = MediaPlayer.create(context, musicId);
        if (musicPlayer == null)
        {
            Logger.log("SoundPlayer: cannot open music " + musicId);
            return;
        }
        musicPlayer.setLooping(musicLoop);
        musicPlayer.start();
    }

    private void stopMusic()
    {
        if (musicPlayer != null)
        {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
    }
}
