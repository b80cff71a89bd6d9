package com.android.launcher3.setting;

import android.content.Context;

import com.elnefen.theme.R;

/**
 * All-apps settings for one orientation. Drawer styles: 0 vertical, 1 list, 2 horizontal pages,
 * 4 nougat. Fast scrollbar styles: 0 fast scrollbar, 1 A-Z, 2 none.
 */
public class AllAppSettings extends MBasePageViewSettings {
    /** The landscape column count; 0 means none chosen yet. */
    public int loadXCount = 0;
    public int drawerStyle = 2;
    public int fastScrollbarStyle = 0;
    public int listAZBgColor = 0xFFEEEEEE;
    public int listAZTextColor = 0xFF5B5A5A;
    public int rightAzLightColor = 0xFFFFFFFF;
    public int rightAzDarkColor = 0xFF5B5A5A;
    public int fastScrollPopUpBg = 0xFF3F51B5;
    public int fastScrollPopUpTextColor = 0xFFFFFFFF;
    /** 0 means none chosen: the panel colour is used. */
    public int allAppBackgroundColor = 0;
    public boolean unEnableCardBg = false;
    public boolean infiniteScrolling = false;
    public boolean searchBarUnVisiable = false;
    public boolean favoriteAppsUnShow = false;

    public AllAppSettings(int xCount, int yCount, int iconSize, int iconTextSize, int cellWidth,
                          int cellHeight, int textColor) {
        super(xCount, yCount, iconSize, 0, iconTextSize, cellWidth, cellHeight, textColor, 0,
                false, true, "allapp_settings");
    }

    public int getAllAppBackgroundColor(Context context) {
        return allAppBackgroundColor != 0 ? allAppBackgroundColor
                : context.getResources().getColor(R.color.quantum_panel_bg_color);
    }

    @Override
    public AllAppSettings clone() {
        return (AllAppSettings) super.clone();
    }
}
