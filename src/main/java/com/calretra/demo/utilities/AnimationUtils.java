package com.calretra.demo.utilities;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Hint animations.
 */
public class AnimationUtils {
    private static final float SLIDE_HINT_DP = 40f;
    private static final long SLIDE_HINT_DURATION_MS = 600L;

    /**
     * Slides the slide-to-buy head to the right and back, twice, to show that it can be dragged.
     */
    public static void slideToBuyHeadAnimation(View head) {
        float distance = SLIDE_HINT_DP * head.getResources().getDisplayMetrics().density;
        ObjectAnimator animator = ObjectAnimator.ofFloat(head, View.TRANSLATION_X, 0f, distance, 0f);
        animator.setDuration(SLIDE_HINT_DURATION_MS);
        animator.setRepeatCount(1);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }
}
