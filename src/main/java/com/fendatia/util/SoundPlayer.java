package com.fendatia.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.util.Logger;

/**
 * The game's sound: background music (a raw resource played by MediaPlayer) and short effects
 * (a SoundPool keyed by the effect id the table reports). The volume is the media stream's
 * volume as a percentage, so the settings SeekBar and the volume keys move the same thing.
 */
public final class SoundPlayer
{
    /**
     * Effect id and raw resource pairs. res/raw holds only the hall and game music and no effect
     * recordings, so no effect id has a sound and playEffect plays nothing.
     */
    private static final int[][] EFFECT_SOUNDS = {};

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
        for (int[] effect : EFFECT_SOUNDS)
        {
            effects.put(effect[0], pool.load(context, effect[1], 1));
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
        int sound = effects.get(id);
        if (sound != 0)
        {
            pool.play(sound, 1.0f, 1.0f, 1, 0, 1.0f);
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
