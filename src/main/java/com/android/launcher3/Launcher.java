package com.android.launcher3;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.android.launcher3.setting.MIconSettings;

/**
 * The launcher's home (HOME activity).
 */
public class Launcher extends Activity implements View.OnClickListener {

    private DeviceProfile mDeviceProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState.setApplicationContext(getApplicationContext());
        LauncherAppState app = LauncherAppState.getInstance();
        InvariantDeviceProfile inv = app.getInvariantDeviceProfile();
        mDeviceProfile = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? inv.landscapeProfile : inv.portraitProfile;
        app.setLauncher(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LauncherAppState app = LauncherAppState.getInstance();
        if (app.getLauncher() == this) {
            app.setLauncher(null);
        }
    }

    public DeviceProfile getDeviceProfile() {
        return mDeviceProfile;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    /** Runs the licence check. */
    public void doCheck() {
    }

    @Override
    public void onClick(View v) {
    }

    // ---- Desktop settings hooks (MSettingLauncherActivity, MSettingLineRowActivity) ----
    // TODO(core): each hook below is a compile-time placeholder until the core acts on the views.

    public Workspace getWorkspace() {
        return null;
    }

    public void changeWorkspaceCellXY(int cols, int rows) {
    }

    public void lockWorkspaceScreen(boolean lock) {
    }

    public void lockWallpaper(boolean lock) {
    }

    public void showSearchBar(boolean show) {
    }

    public void setSearchBarStyle() {
    }

    public void setIndicatorStyle() {
    }

    // ---- All-apps settings hooks (MSettingAllAppActivity) ----

    public void changeAllAppIconSettings(MIconSettings iconSettings) {
    }

    public void changeAllAppBackground(int color) {
    }

    public void enableAllAppCardBg(boolean enable) {
    }

    public void setAllAppInfiniteScrolling(boolean infinite) {
    }

    public void changeDrawerStyle(int style) {
    }

    public void changeFastScrollBarStyle(int style) {
    }

    public void setAllAppSearchBarVisiable(boolean visible) {
    }

    public void setAllAppFavoriteAppShow(boolean show) {
    }

    // ---- Dock and folder settings hooks (HotseatSettingActivity, MSettingFolderActivity) ----

    public Hotseat getHotseat() {
        return null;
    }

    public View getSlidingUpPanel() {
        return null;
    }

    public void setNavigationBarTintColor(int color) {
    }

    public void changeHotseatIconSettings(MIconSettings iconSettings) {
    }

    public void changeFolderAnimOpenType(int type) {
    }

    public void changeFolderPreviewShowType(int type) {
    }

    public void changeFolderBackgroundType(int type) {
    }

    public void changeFolderIconSettings(int color, boolean visible) {
    }

    // ---- Look and feel hooks (MSettingLookFeelActivity) ----

    public void setShowNotificationBar(boolean show) {
    }

    public void setTransparentNotificationBar(boolean transparent) {
    }

}
