package com.valvitec.wzred.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Small view animations.
 */
public class AnimationUtil {

    private static final AnimationUtil instance = new AnimationUtil();

    public static AnimationUtil getInstance() {
        return instance;
    }

    /** Moves the view horizontally from fromX to toX (pixels) and keeps it there. */
    public void startTranslate(int fromX, int toX, View view) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setDuration(200);
        // The view stays drawn at toX after the 200 ms run, but its layout position does not move,
        // so touches still land at the old place.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
