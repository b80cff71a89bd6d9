/*
 * Rebuilds its pages from the dock settings and restyles every BubbleTextView on them. Each page
 * is a CellLayout inflated from the workspace screen layout, with one row of as many cells as
 * there are dock icons. It casts its context to Launcher, so it must sit inside that activity.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.setting.HotseatSettings;
import com.android.launcher3.setting.MIconSettings;
import com.elnefen.theme.R;

/**
 * The dock: pages of one row of cells, as many cells as the dock settings' icon count (0 means
 * the device's hotseat icon count).
 */
public class Hotseat extends PagedView {

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void changePageCounts(int pageCounts) {
        Launcher launcher = (Launcher) getContext();
        DeviceProfile grid = launcher.getDeviceProfile();
        HotseatSettings settings = grid.launcherCustomSettings.hotseatSettings;
        // With numIconCounts at 0 and the default 5 dock icons, each page gets 5 columns.
        int icons = settings.numIconCounts != 0 ? settings.numIconCounts : (int) grid.inv.numHotseatIcons;
        // Old pages are dropped first, so a second call replaces them rather than adding more; a
        // count of 0 leaves no pages.
        removeAllViews();
        for (int i = 0; i < pageCounts; i++) {
            CellLayout page = (CellLayout) launcher.getLayoutInflater()
                    .inflate(R.layout.workspace_screen, this, false);
            page.setGridSize(icons, 1);
            addView(page);
        }
    }

    /** Redraws the dock's icons with these settings. */
    public void changeIconSettings(MIconSettings iconSettings) {
        for (int i = 0; i < getChildCount(); i++) {
            // Only two levels are searched: the pages, then their direct children.
            ViewGroup page = (ViewGroup) getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                View child = page.getChildAt(j);
                if (child instanceof BubbleTextView) {
                    ((BubbleTextView) child).applyIconSettings(iconSettings);
                }
            }
        }
    }
}
