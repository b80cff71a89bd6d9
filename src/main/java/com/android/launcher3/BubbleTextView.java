/*
 * Shows one AppInfo as a TextView, with the icon as its top compound drawable, and styles both
 * from an MIconSettings. It runs its own long press: touch down posts mCheckLongPress after
 * mLongPressTimeout, and up or cancel removes it. Once the listener has accepted a long press, the
 * release is swallowed so no click follows. The listener is stored only here and is not handed to
 * the platform's long-press handling.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import com.android.launcher3.setting.MIconSettings;

/**
 * An app icon: the icon above its label, drawn as the all-apps icon settings say. A press held
 * for the long-press timeout is a long click.
 */
public class BubbleTextView extends TextView {
    private CharSequence mTitle;
    private OnLongClickListener mOnLongClickListener;
    private int mLongPressTimeout;
    private boolean mHasPerformedLongPress;
    /**
     * Runs on the UI thread after the timeout. A true result from the listener marks the press as
     * used and clears the pressed state.
     */
    private final Runnable mCheckLongPress = new Runnable() {
        @Override
        public void run() {
            if (mOnLongClickListener != null && mOnLongClickListener.onLongClick(BubbleTextView.this)) {
                mHasPerformedLongPress = true;
                setPressed(false);
            }
        }
    };

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The tag lets Launcher.onClick find the AppInfo. The context must be the Launcher, since the
     * icon settings come from its DeviceProfile.
     */
    public void applyFromApplicationInfo(AppInfo info) {
        mTitle = info.title;
        setCompoundDrawables(null, new BitmapDrawable(getResources(), info.iconBitmap), null, null);
        setTag(info);
        applyIconSettings(((Launcher) getContext()).getDeviceProfile()
                .launcherCustomSettings.allappSettings.iconSettings);
    }

    /** Redraws the icon with these settings: icon size, label shown, size, typeface, colour, shadow. */
    public void applyIconSettings(MIconSettings settings) {
        // Index 1 is the top drawable, so one must already be set, as applyFromApplicationInfo
        // does before calling this.
        Drawable icon = getCompoundDrawables()[1];
        int size = settings.getCustomIconSizePx();
        icon.setBounds(0, 0, size, size);
        // Setting the drawable again makes the view use the new bounds; a size of 126 gives a 126
        // by 126 px icon.
        setCompoundDrawables(null, icon, null, null);
        setText(settings.isTextVisiable ? mTitle : null);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.textSizePx);
        setTypeface(settings.getTypeFace());
        setTextColor(settings.textColor);
        if (settings.textShadow) {
            // A 4 px blur shifted 2 px down, in black at 0xCC alpha. The radius of 0 in the else
            // branch removes the shadow.
            setShadowLayer(4, 0, 2, 0xCC000000);
        } else {
            setShadowLayer(0, 0, 0, 0);
        }
    }

    public void setLongPressTimeout(int longPressTimeout) {
        mLongPressTimeout = longPressTimeout;
    }

    /** Long clicks come from this view's own timeout, not the platform's. */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        mOnLongClickListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHasPerformedLongPress = false;
                // Until setLongPressTimeout is called, the delay is 0.
                postDelayed(mCheckLongPress, mLongPressTimeout);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mCheckLongPress);
                // Returning true skips super, so a release after a long press is not handled as a
                // click.
                if (mHasPerformedLongPress) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
