package com.valvitec.wzred.baseui.view.downtimer;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the remaining time as hh:mm:ss, ticking each second, and reports when it reaches zero.
 */
public class CountdownView extends TextView {

    private OnCountdownEndListener onCountdownEndListener;
    // Time (elapsedRealtime) at which the countdown ends; 0 when not running.
    private long endTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes.
            long remain = endTime - SystemClock.elapsedRealtime();
            if (remain <= 0) {
                // Cleared so a later reattach does not restart it; onEnd fires once and nothing is
                // reposted.
                endTime = 0;
                setText("00:00:00");
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            long seconds = remain / 1000;
            // Seconds truncate and hours do not wrap, e.g. 1500 ms shows "00:00:01" and 360000000
            // ms shows "100:00:00".
            setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            // Next update when the shown second changes.
            long delay = remain % 1000;
            // A remainder of 1500 waits 500 ms; an exact multiple of 1000 waits a full second.
            postDelayed(this, delay == 0 ? 1000 : delay);
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts counting down from the given remaining milliseconds (replacing any running countdown). */
    public void start(long millis) {
        // Drops any pending tick so that only one chain runs.
        removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + millis;
        // A zero or negative millis ends at once and calls onEnd.
        tick.run();
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.onCountdownEndListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes from endTime, so time spent detached counts; a countdown that ended meanwhile
        // fires onEnd now.
        if (endTime != 0) {
            // Avoids a second tick chain if one is already queued.
            removeCallbacks(tick);
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticking; endTime is kept for a later reattach.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    /** Told when a countdown reaches zero. */
    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
