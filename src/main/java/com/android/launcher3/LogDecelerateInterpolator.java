package com.android.launcher3;

import android.animation.TimeInterpolator;

/**
 * Decelerates like 1 - base^-t, plus a straight part drawBase * t, scaled so that t = 1 gives 1.
 * A larger base slows down sooner; drawBase 0 keeps only the curve.
 */
public class LogDecelerateInterpolator implements TimeInterpolator {

    private final int mBase;
    private final int mDrawBase;
    private final float mScale;

    public LogDecelerateInterpolator(int base, int drawBase) {
        mBase = base;
        mDrawBase = drawBase;
        mScale = 1f / curve(1f);
    }

    private float curve(float t) {
        return (float) (1 - Math.pow(mBase, -t)) + mDrawBase * t;
    }

    @Override
    public float getInterpolation(float t) {
        return curve(t) * mScale;
    }
}
