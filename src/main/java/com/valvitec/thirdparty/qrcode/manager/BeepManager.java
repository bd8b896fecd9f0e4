package com.valvitec.thirdparty.qrcode.manager;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Short beep and vibration after a successful scan.
 */
public class BeepManager {

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public void playBeepSoundAndVibrate() {
        // Notification stream, so a silenced phone stays silent.
        if (toneGenerator == null) {
            // 80 is the volume on ToneGenerator's 0-100 scale. Created on the first beep and kept
            // until close.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
        }
        // Returns at once; the tone plays for 150 ms while the vibration starts.
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Needs the VIBRATE permission in the manifest.
        vibrator.vibrate(200L);
    }

    /** Frees the tone generator; the next beep creates a new one. */
    public void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
