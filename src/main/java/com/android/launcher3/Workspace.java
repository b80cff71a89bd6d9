package com.android.launcher3;

import android.app.WallpaperManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The desktop pages. The wallpaper offset follows the current page unless the wallpaper is
 * locked; the page indicator shows the current page in its style.
 */
public class Workspace extends PagedView {
    private boolean mLocked;
    private boolean mWallpaperLocked;
    private TextView mPageIndicator;
    private int mIndicatorStyle;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The desktop's lock; the desktop holds no movable items in this code. */
    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    public boolean isLocked() {
        return mLocked;
    }

    public void setWallpaperLocked(boolean locked) {
        mWallpaperLocked = locked;
    }

    /** Styles: 1 dots, 2 bars, 3 page numbers. */
    public void setPageIndicator(TextView indicator, int style) {
        mPageIndicator = indicator;
        mIndicatorStyle = style;
        updatePageIndicator();
    }

    @Override
    protected void onPageChanged() {
        int count = getChildCount();
        if (!mWallpaperLocked && count > 1 && getWindowToken() != null) {
            WallpaperManager.getInstance(getContext()).setWallpaperOffsets(getWindowToken(),
                    mCurrentPage / (float) (count - 1), 0.5f);
        }
        updatePageIndicator();
    }

    private void updatePageIndicator() {
        int count = getChildCount();
        StringBuilder text = new StringBuilder();
        if (mIndicatorStyle == 3) {
            text.append(mCurrentPage + 1).append(" / ").append(count);
        } else {
            for (int i = 0; i < count; i++) {
                text.append(mIndicatorStyle == 1 ? (i == mCurrentPage ? "\u25CF" : "\u25CB")
                        : (i == mCurrentPage ? "\u25AC" : "\u25AD"));
            }
        }
        mPageIndicator.setText(text);
    }
}
