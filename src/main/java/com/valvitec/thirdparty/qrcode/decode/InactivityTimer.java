/*
 * Posts a delayed finish of the activity on the main looper. onActivity and onResume restart the
 * five-minute countdown, while onPause and shutdown cancel it.
 */
package com.valvitec.thirdparty.qrcode.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the scanner activity after five minutes without activity.
 */
public class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;

    public InactivityTimer(final Activity activity) {
        finishTask = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
    }

    /** Restarts the countdown. */
    public void onActivity() {
        // Removing first keeps at most one finish pending, so repeated calls push the deadline
        // back instead of stacking finishes.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        handler.removeCallbacks(finishTask);
    }

    public void onResume() {
        onActivity();
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
