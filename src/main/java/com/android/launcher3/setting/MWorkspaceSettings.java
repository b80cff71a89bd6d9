/*
 * Holds the workspace page settings as public, mutable fields layered on the base page-view
 * settings: boolean flags for recycle moving, screen lock, wallpaper lock, hiding the search bar
 * and infinite scrolling, plus numeric indicator and search bar styles. Setters assign these flags
 * and toggles flip them. The full constructor forwards the grid, cell, icon and text values to the
 * superclass under the key "workspace_settings", but sets only recyleMove and lockScreen itself.
 */
package com.android.launcher3.setting;

public class MWorkspaceSettings extends MBasePageViewSettings {

    private static final String TAG = "WorkspaceSettings";

    public MEffectSettings effectSettings;
    public boolean recyleMove = false;
    public boolean lockScreen = false;
    public boolean lockWallpaper = false;
    public boolean unShowSearchBar = false;
    public boolean infiniteScrolling = false;
    public int indicatorStyle = 3;
    public int searchbarStyle = 2;

    public void setRecyleMove(boolean canRecyle) {
        this.recyleMove = canRecyle;
    }

    public void toggleRecyleMove() {
        this.recyleMove = !this.recyleMove;

    }

    public void setLockScreen(boolean lock) {
        this.lockScreen = lock;
    }

    public void toggleLockScreen() {
        this.lockScreen = !this.lockScreen;

    }

    public void toggleWallpaperLock() {
        this.lockWallpaper = !this.lockWallpaper;
    }

    public void lockWallpaper(boolean lock) {
        this.lockWallpaper = lock;
    }

    public MWorkspaceSettings() {
    }

    public MWorkspaceSettings(int row, int col, int cellWidth, int cellHeight, int iconSize, int iconTextSize,
                              int iconPadding, int textColor, int textType, boolean showShadowBackground,
                              boolean canRecyle, boolean lockScreen, boolean isTextVisiable) {
        // The superclass takes these values in a different order (icon size, padding and text size
        // before the cell sizes), so each argument is reordered here rather than passed through as
        // received.
        super(row, col, iconSize, iconPadding, iconTextSize, cellWidth, cellHeight,
                textColor, textType, showShadowBackground, isTextVisiable, "workspace_settings");
        this.recyleMove = canRecyle;
        this.lockScreen = lockScreen;
    }

}
