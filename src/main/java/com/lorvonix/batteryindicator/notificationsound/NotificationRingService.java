/*
 * Each start command builds a fresh MediaPlayer in the single player field and prepares it
 * asynchronously. The listener callbacks on this same object then start playback and, on
 * completion or error, release the player and stop the service. releasePlayer is the one place
 * that frees the player and clears the field. Every exit path (empty uri, failed data source,
 * completion, error, destroy) goes through it, and a second call finds null and does nothing.
 */
package com.lorvonix.batteryindicator.notificationsound;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import java.io.IOException;

/**
 * Plays the alert sound whose uri comes in the extra "soundUri" once, then stops itself. A newer
 * alert replaces one still playing.
 */
public class NotificationRingService extends Service
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Releasing first means a newer start command cuts off the sound still playing, rather
        // than leaving a second player running.
        releasePlayer();
        String soundUri = (intent != null) ? intent.getStringExtra("soundUri") : null;
        // An empty uri is the "silent" choice of a ringtone preference.
        if (soundUri == null || soundUri.length() == 0) {
            stopSelf();
            // START_NOT_STICKY means the system does not recreate the service after its process is
            // killed, unless start commands are still pending.
            return START_NOT_STICKY;
        }
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build());
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(this, Uri.parse(soundUri));
            // prepareAsync returns at once and playback begins only in onPrepared, so
            // onStartCommand never waits for the sound to load.
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // missing or unreadable sound
            releasePlayer();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        releasePlayer();
        stopSelf();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        releasePlayer();
        stopSelf();
        // Returning true marks the error as handled, so the player does not also call onCompletion
        // afterwards.
        return true;
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
