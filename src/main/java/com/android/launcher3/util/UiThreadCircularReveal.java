package com.android.launcher3.util;

import android.animation.ValueAnimator;

import com.android.launcher3.util.view.RippleEffectLayout;

/**
 * A reveal animation that works below Lollipop too: the animator moves the reveal centre from
 * (fromX, fromY) to (toX, toY) and grows its radius from fromRadius to toRadius, in the view's
 * own coordinates, and the RippleEffectLayout draws its children inside that shape.
 */
public class UiThreadCircularReveal {

    public static ValueAnimator createCircularRevealBelowL(final RippleEffectLayout layout, final float fromX, final float fromY,
                                                           final float toX, final float toY,
                                                           final float fromRadius, final float toRadius) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                layout.setReveal(fromX + (toX - fromX) * f, fromY + (toY - fromY) * f,
                        fromRadius + (toRadius - fromRadius) * f);
            }
        });
        return animator;
    }
}
