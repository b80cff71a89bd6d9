/*
 * Lays out the all-apps list as horizontal pages of CellLayout grids. setApps registers this view
 * as the list's data-change listener and rebuilds. setGridSize rebuilds only when the dimensions
 * change and apps are set, and onDataChnged rebuilds on every change. updataApps sorts the list,
 * replaces all pages, then fills the cells row by row, page by page. Item listeners are attached
 * only during a rebuild, so setOnItemListener must come before the rebuild that should use them.
 */
package com.android.launcher3.allapps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.CellLayout;
import com.android.launcher3.Launcher;
import com.android.launcher3.PagedView;
import com.android.launcher3.model.AppNameComparator;
import com.elnefen.theme.R;

import java.util.Collections;
import java.util.List;

public class AllAppsHorizontalPageView extends PagedView implements
        AlphabeticalAppsList.DataChangedListener {

    private static final String TAG = "AllAppsHorizontalPageView";
    private static final boolean DEBUG = false;
    private Launcher mLauncher;
    /**
     * Grid columns and rows per page; they stay 0 until setGridSize, and updataApps builds nothing
     * while either is 0.
     */
    private int mXCount;
    private int mYCount;
    private View.OnClickListener mOnItemClickListener;
    private View.OnTouchListener mOnItemTouchListener;
    private View.OnLongClickListener mOnItemLongClickListener;
    private AlphabeticalAppsList mApps;
    private Drawable mBack;
    private AppNameComparator mAppNameComparator;

    public AllAppsHorizontalPageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        allappInit();
    }

    public AllAppsHorizontalPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        allappInit();
    }

    public AllAppsHorizontalPageView(Context context) {
        super(context);
        allappInit();
    }

    private void allappInit() {
        // The hosting context must be a Launcher, or this cast throws.
        mLauncher = (Launcher) getContext();
        mAppNameComparator = new AppNameComparator(getContext());
    }

    public void setGridSize(int xCount, int yCount) {
        if (mXCount != xCount || mYCount != yCount) {
            mXCount = xCount;
            mYCount = yCount;
            if (mApps != null)
                updataApps();
        }
    }

    @Override
    protected void getEdgeVerticalPostion(int[] pos) {
        // Assumes at least one page exists; the last page supplies the top and bottom edges.
        final View child = getChildAt(getChildCount() - 1);
        pos[0] = child.getTop();
        pos[1] = child.getBottom();
    }

    public void insertNewWorkspaceScreen() {
        // The page is inflated against this view without being attached, so addView below does the
        // attaching.
        CellLayout newScreen = (CellLayout) mLauncher.getLayoutInflater()
                .inflate(R.layout.workspace_screen, this, false/*
                                                                * attachToRoot
                                                                */);
        newScreen.setGridSize(mXCount, mYCount);
        newScreen.setOnLongClickListener(mLongClickListener);
        newScreen.setOnClickListener(mLauncher);
        newScreen.setSoundEffectsEnabled(false);
        addView(newScreen);
        newScreen.setBackground(mBack);
    }

    /**
     * set item listener include onClickListener,onTouchListener and
     * onLongClickListener
     */
    public void setOnItemListener(View.OnTouchListener onItemTouchListener,
            View.OnClickListener onItemClickListener,
            View.OnLongClickListener onItemLongClickListener) {
        mOnItemClickListener = onItemClickListener;
        mOnItemLongClickListener = onItemLongClickListener;
        mOnItemTouchListener = onItemTouchListener;
    }

    /**
     * Registers for data changes before the first rebuild, so later list changes trigger rebuilds
     * too.
     */
    public void setApps(AlphabeticalAppsList apps) {
        mApps = apps;
        apps.setOnDataChangedListener(this);
        updataApps();
    }

    private void updataApps() {
        List<AppInfo> apps = mApps.getApps();
        // Sorts the list returned by getApps itself, by app name.
        Collections.sort(apps, mAppNameComparator.getAppInfoComparator());
        LayoutInflater inflater = mLauncher.getLayoutInflater();
        int appCounts = apps.size();
        int xCount = mXCount;
        int yCount = mYCount;
        // Returns before removeAllViews, so existing pages stay when the grid size is unknown.
        if (xCount == 0 || yCount == 0)
            return;
        int screenChildCounts = xCount * yCount;
        // Ceiling division: with 20 cells per page, 41 apps need 3 pages and 40 apps need 2. Zero
        // apps still give one empty page, because -1 / 20 truncates to 0.
        int screenCounts = (appCounts - 1) / screenChildCounts + 1;
        removeAllViews();
        for (int i = 0; i < screenCounts; i++) {
                insertNewWorkspaceScreen();
        }
        for (int i = 0; i < appCounts; i++) {
            AppInfo info = apps.get(i);
            // Example with a 4 by 5 grid: i = 27 is on page 1, offset 7, so cellX 3 and cellY 1.
            int screen = i / screenChildCounts;
            int cellX = (i - screen * screenChildCounts) % xCount;
            int cellY = (i - screen * screenChildCounts) / xCount;
            CellLayout layout = (CellLayout) getChildAt(screen);
            BubbleTextView child = (BubbleTextView) inflater.inflate(
                    R.layout.app_icon, null);
            CellLayout.LayoutParams params = new CellLayout.LayoutParams(cellX,
                    cellY, 1, 1);
            // Each icon gets a fresh view id for its cell.
            final int childId = Launcher.generateViewId();
            layout.addViewToCellLayout(child, -1, childId, params, true);
            child.applyFromApplicationInfo(info);
            child.setOnClickListener(mOnItemClickListener);
            child.setOnTouchListener(mOnItemTouchListener);
            child.setOnLongClickListener(mOnItemLongClickListener);
            ViewConfiguration conf = ViewConfiguration.get(getContext());
            // Uses the system default long-press timeout for every icon.
            child.setLongPressTimeout(conf.getLongPressTimeout());
            child.setFocusable(true);
        }
    }

    @Override
    public void onDataChnged() {
        updataApps();
    }
}
