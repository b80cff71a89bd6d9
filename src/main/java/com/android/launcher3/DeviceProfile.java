/*
 * Works out default sizes for one orientation from the display metrics and the invariant grid, and
 * creates the four settings groups with those defaults. Each group then loads its saved values
 * under "portrait" or "landscape", and the groups are kept in launcherCustomSettings. Each change
 * method writes one field into the matching group and calls that group's save method at once, so
 * memory and storage stay in step. Launcher reads these groups when it builds its views and passes
 * its own context to each change method.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.android.launcher3.setting.AllAppSettings;
import com.android.launcher3.setting.HotseatSettings;
import com.android.launcher3.setting.LauncherCustomSettings;
import com.android.launcher3.setting.MFolderSettings;
import com.android.launcher3.setting.MIconSettings;
import com.android.launcher3.setting.MWorkspaceSettings;
import com.elnefen.theme.R;

/**
 * The launcher's measures and the user's settings for one orientation. Every change method
 * updates the settings in place and saves them.
 */
public class DeviceProfile {
    public final InvariantDeviceProfile inv;
    public final boolean isLandscape;
    public final int availableWidthPx;
    /**
     * The reference is final, but the constructor fills in its four groups, and
     * changeAllAppIconSettings later replaces one group's iconSettings.
     */
    public final LauncherCustomSettings launcherCustomSettings = new LauncherCustomSettings();

    public DeviceProfile(Context context, InvariantDeviceProfile inv, boolean isLandscape) {
        this.inv = inv;
        this.isLandscape = isLandscape;
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // The sides are sorted so the result does not depend on how the display is turned now. A
        // 1080 by 2280 display gives a portrait width of 1080 and a landscape width of 2280.
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        availableWidthPx = isLandscape ? longSide : shortSide;
        int availableHeightPx = isLandscape ? shortSide : longSide;
        // 48 dp at density 2.625 rounds to 126 px.
        int iconSizePx = Math.round(48 * dm.density);
        int iconTextSizePx = Utilities.pxFromSp(12, dm);
        int cellWidthPx = availableWidthPx / inv.numColumns;
        // Cells share three quarters of the height: 2280 * 3 / 4 / 5 rows = 342 px tall, and 1080
        // / 4 columns = 270 px wide.
        int cellHeightPx = availableHeightPx * 3 / 4 / inv.numRows;
        // Icon size plus 16 dp: 126 + 42 = 168 px.
        int hotseatBarHeightPx = iconSizePx + Math.round(16 * dm.density);
        // The float is truncated by the cast, and the result must be at least 1 for the hotseat
        // cell-width division below; 5 icons on 1080 px give 216 px each.
        int hotseatIcons = (int) inv.numHotseatIcons;
        String orientation = isLandscape ? "landscape" : "portrait";

        MWorkspaceSettings workspace = new MWorkspaceSettings(inv.numColumns, inv.numRows,
                cellWidthPx, cellHeightPx, iconSizePx, iconTextSizePx, 0,
                res.getColor(R.color.workspace_icon_text_color), 0, false, false, false, true);
        HotseatSettings hotseat = new HotseatSettings(0, availableWidthPx / hotseatIcons,
                hotseatBarHeightPx, iconSizePx, hotseatIcons, hotseatBarHeightPx, false);
        AllAppSettings allApps = new AllAppSettings(inv.numColumns, inv.numRows, iconSizePx,
                iconTextSizePx, cellWidthPx, cellHeightPx,
                res.getColor(R.color.quantum_panel_text_color));
        MFolderSettings folder = new MFolderSettings(iconSizePx, iconTextSizePx,
                res.getColor(R.color.quantum_panel_text_color));
        // Loading after the defaults lets saved values replace them, and the orientation string
        // keeps the two profiles' values apart.
        workspace.load(context, orientation);
        hotseat.load(context, orientation);
        allApps.load(context, orientation);
        folder.load(context, orientation);
        launcherCustomSettings.workspaceSettings = workspace;
        launcherCustomSettings.hotseatSettings = hotseat;
        launcherCustomSettings.allappSettings = allApps;
        launcherCustomSettings.folderSettings = folder;
    }

    /**
     * Only records the grid in the settings; Launcher.changeWorkspaceCellXY resizes the live pages
     * before calling this.
     */
    public void changeWorkspaceCellXY(Context context, int cols, int rows) {
        MWorkspaceSettings settings = launcherCustomSettings.workspaceSettings;
        settings.xCount = cols;
        settings.yCount = rows;
        settings.saveSettings(context);
    }

    public void setFolderAnimType(Context context, int type) {
        launcherCustomSettings.folderSettings.folderOpenType = type;
        launcherCustomSettings.folderSettings.saveFolderSettings(context);
    }

    public void setFolderPreviewShowType(Context context, int type) {
        launcherCustomSettings.folderSettings.folderPreviewShowType = type;
        launcherCustomSettings.folderSettings.saveFolderSettings(context);
    }

    public void setFolderBackgroundType(Context context, int type) {
        launcherCustomSettings.folderSettings.folderBackgroundType = type;
        launcherCustomSettings.folderSettings.saveFolderSettings(context);
    }

    public void changeFolderIconSettings(Context context, int color, boolean visible) {
        MIconSettings icons = launcherCustomSettings.folderSettings.openFolderIconSettings;
        icons.textColor = color;
        icons.isTextVisiable = visible;
        launcherCustomSettings.folderSettings.saveFolderSettings(context);
    }

    public void changeAllAppBackground(Context context, int color) {
        launcherCustomSettings.allappSettings.allAppBackgroundColor = color;
        launcherCustomSettings.allappSettings.saveSettings(context);
    }

    public void changeAllAppsFastScrollBarStyle(Context context, int style) {
        launcherCustomSettings.allappSettings.fastScrollbarStyle = style;
        launcherCustomSettings.allappSettings.saveSettings(context);
    }

    public void changeDrawerStyle(Context context, int style) {
        launcherCustomSettings.allappSettings.drawerStyle = style;
        launcherCustomSettings.allappSettings.saveSettings(context);
    }

    public void changeAllAppIconSettings(Context context, MIconSettings iconSettings) {
        // The group keeps the result of clone() rather than the object that was passed in.
        launcherCustomSettings.allappSettings.iconSettings = iconSettings.clone();
        launcherCustomSettings.allappSettings.saveSettings(context);
    }

    public void changeAllAppSearBarVisiable(Context context, boolean visible) {
        // The stored flag is negated, so showing the bar saves searchBarUnVisiable as false;
        // favoriteAppsUnShow below works the same way.
        launcherCustomSettings.allappSettings.searchBarUnVisiable = !visible;
        launcherCustomSettings.allappSettings.saveSettings(context);
    }

    public void changeAllAppFavoriteVisiable(Context context, boolean visible) {
        launcherCustomSettings.allappSettings.favoriteAppsUnShow = !visible;
        launcherCustomSettings.allappSettings.saveSettings(context);
    }

    public void changeAllAppInfiniteScrolling(Context context, boolean infinite) {
        launcherCustomSettings.allappSettings.infiniteScrolling = infinite;
        launcherCustomSettings.allappSettings.saveSettings(context);
    }
}
