/*
 * Signals invalid input on a view by shaking it sideways while its text color fades from red back
 * to black.
 */
package com.welriza.util;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

public class AnimationUtils {

    public static void invalidInput(View target) {
        ObjectAnimator shake = ObjectAnimator.ofFloat(target, "translationX", 0, 20, -20, 0);
        shake.setDuration(200);
        // Three repeats in REVERSE mode give four 200 ms passes, about 800 ms of shaking.
        shake.setRepeatCount(3);
        shake.setRepeatMode(ValueAnimator.REVERSE);
        shake.start();
        ValueAnimator colorAnim = ObjectAnimator.ofInt(target, "textColor", Color.RED, Color.BLACK);
        colorAnim.setDuration(5000);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.start();
    }

}
