/*
 * Lazily creates one shared instance on the application context, which preloads every effect into
 * a sound pool keyed by resource id. Effects play only while the game-info sound option is on. The
 * ambient track is a looping media player created on the first unmute and reused afterwards. On
 * mute it is paused, not released.
 */
package com.belnovik.videopoker;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays the short effects while the Sound option is on, and loops the ambient track while the
 * Ambient option is on.
 */
public class SoundManager {
    private static final int[] EFFECTS = {R.raw.tap, R.raw.win, R.raw.winbright3, R.raw.winbright5, R.raw.winbright6};
    private static SoundManager instance;

    private final Context context;
    /**
     * The pool holds as many streams as there are effects, so all of them can sound at once.
     */
    final SoundPool soundPool = new SoundPool(EFFECTS.length, AudioManager.STREAM_MUSIC, 0);
    private final SparseIntArray soundIds = new SparseIntArray();
    MediaPlayer music;

    private SoundManager(Context context) {
        this.context = context;
        for (int effect : EFFECTS)
            soundIds.put(effect, soundPool.load(context, effect, 1));
    }

    public static SoundManager sharedSoundManager() {
        if (instance == null)
            instance = new SoundManager(MainApplication.Instance);
        return instance;
    }

    public void playEffect(int resId) {
        if (Global.g_gameInfo.soundState)
            soundPool.play(soundIds.get(resId), 1, 1, 1, 0, 1);
    }

    /** Pauses the ambient track when mute is set, else plays it. */
    public void setBackgroundMusicMute(boolean mute) {
        if (mute) {
            pauseBackgroundMusic();
            return;
        }
        if (music == null) {
            music = MediaPlayer.create(context, R.raw.ambient);
            // Creation can return null; the method then returns, and the next unmute tries again.
            if (music == null)
                return;
            music.setLooping(true);
        }
        music.start();
    }

    public void pauseBackgroundMusic() {
        if (music != null && music.isPlaying())
            music.pause();
    }
}
