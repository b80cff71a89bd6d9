/*
 * Builds the home screen once, in onCreate. It picks the profile for the current orientation from
 * the shared LauncherAppState and applies the window settings. It then inflates the layout and
 * fills the desktop pages, dock and all-apps pages from that profile's settings. The public hooks
 * named in the section comments either update a view and have DeviceProfile save the value, or
 * only save it. The all-apps panel is shown by the "toallapp" extra, at start or on a later
 * intent, and hidden by back.
 */
package com.android.launcher3;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.launcher3.allapps.AllAppsHorizontalPageView;
import com.android.launcher3.config.MarketLisenceConfig;
import com.android.launcher3.config.MyLicenseCheckerCallback;
import com.android.launcher3.setting.AllAppSettings;
import com.android.launcher3.setting.LauncherCustomSettings;
import com.android.launcher3.setting.MIconSettings;
import com.android.launcher3.setting.MWorkspaceSettings;
import com.elnefen.theme.R;
import com.google.android.vending.licensing.LicenseChecker;

/**
 * The launcher's home (HOME activity): the desktop pages with a search bar and a page indicator,
 * the dock, and the all-apps pages, hidden until opened (extra "toallapp"). It runs the licence
 * check when it starts.
 */
public class Launcher extends Activity implements View.OnClickListener {
    /** The desktop's pages; it holds no items in this code. */
    private static final int WORKSPACE_PAGES = 3;

    private DeviceProfile mDeviceProfile;
    private TextView mSearchBar;
    private Workspace mWorkspace;
    private TextView mPageIndicator;
    private Hotseat mHotseat;
    private View mAppsPanel;
    private AllAppsHorizontalPageView mAppsView;
    private LicenseChecker mChecker;
    private MyLicenseCheckerCallback mLicenseCheckerCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before getInstance, whose first call throws when no context has been set.
        LauncherAppState.setApplicationContext(getApplicationContext());
        LauncherAppState app = LauncherAppState.getInstance();
        InvariantDeviceProfile inv = app.getInvariantDeviceProfile();
        // The profile is fixed here, and each orientation's profile holds its own settings, so the
        // hooks change only this orientation's values.
        mDeviceProfile = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? inv.landscapeProfile : inv.portraitProfile;
        // Registered so other code can reach the live Launcher through LauncherAppState; onDestroy
        // clears it again.
        app.setLauncher(this);

        // Window flags and the requested orientation are set before the content view is inflated.
        applyLookAndFeel();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        setContentView(R.layout.launcher);
        mSearchBar = (TextView) findViewById(R.id.search_bar);
        mWorkspace = (Workspace) findViewById(R.id.workspace);
        mPageIndicator = (TextView) findViewById(R.id.page_indicator);
        mHotseat = (Hotseat) findViewById(R.id.hotseat);
        mAppsPanel = findViewById(R.id.apps_view);
        mAppsView = (AllAppsHorizontalPageView) findViewById(R.id.apps_pages);
        setupViews(app.getModel());

        mLicenseCheckerCallback = new MyLicenseCheckerCallback(this, new Handler());
        mChecker = new LicenseChecker(this, MarketLisenceConfig.BASE64_PUBLIC_KEY);
        doCheck();
        // The starting intent takes the same path as later ones, so a launch with "toallapp" opens
        // the panel at once.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("toallapp", false)) {
            mAppsPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back only hides the panel and does not close the home activity.
        mAppsPanel.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LauncherAppState app = LauncherAppState.getInstance();
        // A newer Launcher may already have replaced this one, so only this instance's own
        // registration is cleared.
        if (app.getLauncher() == this) {
            app.setLauncher(null);
        }
    }

    /** Applies the saved look-and-feel choices: status bar shown and translucent, rotation. */
    private void applyLookAndFeel() {
        SharedPreferences sp = getSharedPreferences(LauncherAppState.getSharedPreferencesKey(),
                MODE_PRIVATE);
        setShowNotificationBar(sp.getBoolean("pref_show_notification_bar", true));
        setTransparentNotificationBar(sp.getBoolean("pref_transparent_notification_bar", true));
        // Rotation follows the sensor only when both the launcher setting and the system
        // auto-rotate setting are on; otherwise the screen stays portrait.
        boolean sensor = sp.getBoolean("pref_allowRotation", false) && Settings.System.getInt(
                getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        setRequestedOrientation(sensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setupViews(LauncherModel model) {
        LauncherCustomSettings settings = mDeviceProfile.launcherCustomSettings;
        MWorkspaceSettings workspace = settings.workspaceSettings;
        // Pages are created empty and sized from the saved columns and rows.
        for (int i = 0; i < WORKSPACE_PAGES; i++) {
            CellLayout page = (CellLayout) getLayoutInflater()
                    .inflate(R.layout.workspace_screen, mWorkspace, false);
            page.setGridSize(workspace.xCount, workspace.yCount);
            mWorkspace.addView(page);
        }
        mWorkspace.setIsCycleSlide(workspace.infiniteScrolling);
        mWorkspace.setLocked(workspace.lockScreen);
        mWorkspace.setWallpaperLocked(workspace.lockWallpaper);
        showSearchBar(!workspace.unShowSearchBar);
        setSearchBarStyle();
        setIndicatorStyle();

        // The dock's height comes from the settings and replaces the height given in the layout.
        mHotseat.changePageCounts(settings.hotseatSettings.numPageCounts);
        mHotseat.setBackgroundColor(settings.hotseatSettings.mBgSettings.backgroundColor);
        mHotseat.setVisibility(settings.hotseatSettings.enable ? View.VISIBLE : View.GONE);
        mHotseat.getLayoutParams().height = settings.hotseatSettings.hotseatBarHeightPx;

        AllAppSettings allApps = settings.allappSettings;
        mAppsView.setIsCycleSlide(allApps.infiniteScrolling);
        // This activity receives app clicks, so onClick starts the tapped app.
        mAppsView.setOnItemListener(null, this, null);
        // The columns screen keeps the landscape count beside xCount in the profile of the
        // orientation it was opened in, most often portrait.
        int landscapeColumns = allApps.loadXCount != 0 ? allApps.loadXCount
                : mDeviceProfile.inv.portraitProfile.launcherCustomSettings.allappSettings.loadXCount;
        // In landscape, with loadXCount 0 here and 6 in the portrait profile, the pages use 6
        // columns. In portrait, or when both counts are 0, xCount is used.
        mAppsView.setGridSize(mDeviceProfile.isLandscape && landscapeColumns != 0
                ? landscapeColumns : allApps.xCount, allApps.yCount);
        mAppsView.setApps(model.getAllAppsList());
        updateAllAppsBackground();
    }

    /** The all-apps panel in its background colour: a rounded card, or flat when the card is off. */
    private void updateAllAppsBackground() {
        AllAppSettings allApps = mDeviceProfile.launcherCustomSettings.allappSettings;
        GradientDrawable background = new GradientDrawable();
        background.setColor(allApps.getAllAppBackgroundColor(this));
        // 8 dp corners at density 2.625 come to 21 px.
        background.setCornerRadius(allApps.unEnableCardBg ? 0
                : 8 * getResources().getDisplayMetrics().density);
        mAppsPanel.setBackground(background);
    }

    public DeviceProfile getDeviceProfile() {
        return mDeviceProfile;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    /** Runs the licence check; a refusal shows the unlicensed dialog. */
    public void doCheck() {
        mChecker.checkAccess(mLicenseCheckerCallback);
    }

    /** An app icon's click starts its app. */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof AppInfo) {
            startActivity(((AppInfo) tag).intent);
        }
    }

    // ---- Desktop settings hooks (MSettingLauncherActivity, MSettingLineRowActivity) ----

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    public void changeWorkspaceCellXY(int cols, int rows) {
        // The live pages are resized first, then the profile saves the new counts.
        for (int i = 0; i < mWorkspace.getChildCount(); i++) {
            ((CellLayout) mWorkspace.getChildAt(i)).setGridSize(cols, rows);
        }
        mDeviceProfile.changeWorkspaceCellXY(this, cols, rows);
    }

    public void lockWorkspaceScreen(boolean lock) {
        mWorkspace.setLocked(lock);
    }

    public void lockWallpaper(boolean lock) {
        mWorkspace.setWallpaperLocked(lock);
    }

    public void showSearchBar(boolean show) {
        mSearchBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Search bar styles: 1 normal (square), 2 nougat (rounded), 3 oreo (translucent pill). */
    public void setSearchBarStyle() {
        int style = mDeviceProfile.launcherCustomSettings.workspaceSettings.searchbarStyle;
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        // Only style 3 is translucent white. The radius chain gives any value other than 1 or 2
        // the 24 dp pill shape.
        background.setColor(style == 3 ? 0x99FFFFFF : Color.WHITE);
        background.setCornerRadius(style == 1 ? 0 : style == 2 ? 4 * density : 24 * density);
        mSearchBar.setBackground(background);
    }

    public void setIndicatorStyle() {
        // The indicator view and its style number are handed to Workspace, which draws the
        // indicator.
        mWorkspace.setPageIndicator(mPageIndicator,
                mDeviceProfile.launcherCustomSettings.workspaceSettings.indicatorStyle);
    }

    // ---- All-apps settings hooks (MSettingAllAppActivity) ----

    public void changeAllAppIconSettings(MIconSettings iconSettings) {
        mDeviceProfile.changeAllAppIconSettings(this, iconSettings);
        // The profile holds the new settings before the app list is passed again.
        mAppsView.setApps(LauncherAppState.getInstance().getModel().getAllAppsList());
    }

    public void changeAllAppBackground(int color) {
        mDeviceProfile.changeAllAppBackground(this, color);
        updateAllAppsBackground();
    }

    public void enableAllAppCardBg(boolean enable) {
        // A true argument stores unEnableCardBg as false, which gives the rounded card on the
        // redraw.
        mDeviceProfile.launcherCustomSettings.allappSettings.unEnableCardBg = !enable;
        updateAllAppsBackground();
    }

    public void setAllAppInfiniteScrolling(boolean infinite) {
        mDeviceProfile.changeAllAppInfiniteScrolling(this, infinite);
        // The flag is saved first, then the live pages start or stop cycling.
        mAppsView.setIsCycleSlide(infinite);
    }

    /** Kept in the profile; 2, the horizontal pages, is the drawer this code has. */
    public void changeDrawerStyle(int style) {
        mDeviceProfile.changeDrawerStyle(this, style);
    }

    /** Kept in the profile; the horizontal pages have no scrollbar. */
    public void changeFastScrollBarStyle(int style) {
        mDeviceProfile.changeAllAppsFastScrollBarStyle(this, style);
    }

    /** Kept in the profile; the all-apps pages have no search bar. */
    public void setAllAppSearchBarVisiable(boolean visible) {
        mDeviceProfile.changeAllAppSearBarVisiable(this, visible);
    }

    /** Kept in the profile; the all-apps pages have no favorites row. */
    public void setAllAppFavoriteAppShow(boolean show) {
        mDeviceProfile.changeAllAppFavoriteVisiable(this, show);
    }

    // ---- Dock and folder settings hooks (HotseatSettingActivity, MSettingFolderActivity) ----

    public Hotseat getHotseat() {
        return mHotseat;
    }

    public View getSlidingUpPanel() {
        return mAppsPanel;
    }

    public void setNavigationBarTintColor(int color) {
        // Only the window's navigation bar colour is changed here.
        getWindow().setNavigationBarColor(color);
    }

    public void changeHotseatIconSettings(MIconSettings iconSettings) {
        mHotseat.changeIconSettings(iconSettings);
    }

    /** The folder hooks keep the value in the profile; this code has no folder view. */
    public void changeFolderAnimOpenType(int type) {
        mDeviceProfile.setFolderAnimType(this, type);
    }

    public void changeFolderPreviewShowType(int type) {
        mDeviceProfile.setFolderPreviewShowType(this, type);
    }

    public void changeFolderBackgroundType(int type) {
        mDeviceProfile.setFolderBackgroundType(this, type);
    }

    public void changeFolderIconSettings(int color, boolean visible) {
        mDeviceProfile.changeFolderIconSettings(this, color, visible);
    }

    // ---- Look and feel hooks (MSettingLookFeelActivity) ----

    public void setShowNotificationBar(boolean show) {
        if (show) {
            // Clearing FLAG_FULLSCREEN shows the status bar, and adding it hides the bar.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setTransparentNotificationBar(boolean transparent) {
        if (transparent) {
            // A translucent status bar lets the wallpaper and content show through behind it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
