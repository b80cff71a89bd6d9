package com.android.launcher3.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Draws its children only inside the reveal shape of its anim type: 0 a circle of the reveal
 * radius around the reveal centre, 1 the sandwich, a full-width band around the centre's height
 * that is twice the radius tall, so it opens from the middle. Until a reveal is set it draws
 * normally.
 */
public class RippleEffectLayout extends FrameLayout {

    private final Path mClip = new Path();
    private int mAnimType;
    private boolean mRevealSet;
    private float mCenterX;
    private float mCenterY;
    private float mRadius;

    public RippleEffectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimType(int type) {
        mAnimType = type;
        invalidate();
    }

    public void setReveal(float centerX, float centerY, float radius) {
        mRevealSet = true;
        mCenterX = centerX;
        mCenterY = centerY;
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!mRevealSet) {
            super.dispatchDraw(canvas);
            return;
        }
        mClip.reset();
        if (mAnimType == 1) {
            mClip.addRect(0, mCenterY - mRadius, getWidth(), mCenterY + mRadius, Path.Direction.CW);
        } else {
            mClip.addCircle(mCenterX, mCenterY, mRadius, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
