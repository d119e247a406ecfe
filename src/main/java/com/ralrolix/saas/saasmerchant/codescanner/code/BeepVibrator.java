/*
 * Plays a short beep from a raw sound resource and vibrates for 200 ms after a scan. updatePlayer
 * creates the MediaPlayer lazily, only while the ringer is in normal mode and a positive resource
 * id is set, and the player is kept between plays until close releases it. Player state is guarded
 * by the object lock, and playback errors other than server death rebuild the player.
 */
package com.ralrolix.saas.saasmerchant.codescanner.code;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.io.Closeable;
import java.io.IOException;

/**
 * 哔哔机
 */
final class BeepVibrator implements MediaPlayer.OnErrorListener, Closeable {
    /**
     * Plays a beep from a raw resource. updatePlayer always sets vibrate, so playBeepAndVibrate
     * also vibrates.
     */
    private final Context context;
    /**
     * Zero, as given by the one-argument constructor, or any negative value turns off the beep.
     */
    private int beepResId;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    BeepVibrator(Context context) {
        this(context, 0);
    }

    BeepVibrator(Context context, int beepResId) {
        this.context = context;
        this.mediaPlayer = null;
        this.setBeepResId(beepResId);
    }

    private static boolean isRingerNormal(Context context) {
        AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Silent and vibrate modes turn off the beep.
        return audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * Returns a prepared, non-looping player at one-tenth volume, or null when setting the data
     * source or preparing throws IOException. The descriptor is closed once the data source is
     * set, whether or not that step succeeded.
     */
    private MediaPlayer createPlayer(Context context) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor file = context.getResources().openRawResourceFd(this.beepResId);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            } finally {
                file.close();
            }
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(0.1F, 0.1F);
            mediaPlayer.prepare();
            return mediaPlayer;
        } catch (IOException e) {
            mediaPlayer.release();
            return null;
        }
    }


    synchronized void updatePlayer() {
        // Recomputed on each call, so a ringer change takes effect on the next update. An existing
        // player is kept even if the resource id has changed.
        this.playBeep = isRingerNormal(this.context) && this.beepResId > 0;
        if (this.playBeep && this.mediaPlayer == null) {
            this.mediaPlayer = createPlayer(this.context);
        }
        this.vibrate = true;
    }

    public void setBeepResId(int beepResId) {
        this.beepResId = beepResId;
        updatePlayer();
    }

    synchronized void playBeepAndVibrate() {
        if (this.playBeep && this.mediaPlayer != null) {
            // start on a player that has finished playing plays the sound again from the
            // beginning.
            this.mediaPlayer.start();
        }

        if (this.vibrate) {
            Vibrator vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 ms; the app needs the VIBRATE permission for this call.
            vibrator.vibrate(200L);
        }
    }

    @Override
    public synchronized void close() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        // MEDIA_ERROR_SERVER_DIED leaves the player untouched. Other
        // errors release it and try to rebuild it. Returning true marks the error handled.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
        } else {
            // close nulls the field, so updatePlayer builds a new player if the ringer mode and
            // resource id still allow it.
            this.close();
            updatePlayer();
        }
        return true;
    }
}
