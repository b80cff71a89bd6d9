/*
 * Tests that start the real Launcher activity under Robolectric. They cover settings persistence,
 * all-apps paging, the licence dialog, the all-apps shortcut, the A-Z indicator, workspace paging
 * with wallpaper offsets, the all-apps background, dock pages and status bar flags. newProcess
 * clears the LauncherAppState singleton before and after each test. The persistence test also
 * calls it mid-test to force settings to be read back from preferences. Apps are registered with
 * the shadow package manager before launch, and launch idles the main looper before the assertions
 * run.
 */
package com.android.launcher3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.allapps.AllAppsAZIndicator;
import com.android.launcher3.config.ProviderConfig;
import com.android.launcher3.setting.AllAppSettings;
import com.android.launcher3.setting.LauncherCustomSettings;
import com.android.launcher3.setting.MIconSettings;
import com.elnefen.theme.R;
import com.elnefen.theme.widget.AllAppShortcutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * The application context used throughout. Preferences written through it survive newProcess
     * within a test, which is what lets a reset read saved settings back.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    /** Before each test, and after it so no later test meets this test's Launcher. */
    @Before
    @After
    public void newProcess() throws Exception {
        // Nulls the private static INSTANCE through reflection, so the next getInstance builds
        // fresh state.
        Field instance = LauncherAppState.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        // The context is set again after clearing, as the activity under test does before calling
        // getInstance.
        LauncherAppState.setApplicationContext(mContext);
    }

    private static Launcher launch(Intent intent) {
        // setup drives the activity through create, start, resume and visible. Idling the main
        // looper then runs the messages posted during startup.
        Launcher launcher = Robolectric.buildActivity(Launcher.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    private void addApp(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // Package and activity class share one name, which is why hide can write
        // ComponentInfo{Name/Name} and the click test can compare the started class name to the
        // app name.
        info.activityInfo.packageName = info.activityInfo.name = name;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        // This label becomes the app's title, which allAppsPages reports.
        info.nonLocalizedLabel = name;
        shadowOf(mContext.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    private void hide(String name) {
        // Writes the whole hidden list: a ';' followed by one ComponentName string. This replaces
        // any earlier list, so only one app is hidden at a time.
        mContext.getSharedPreferences("HIDE_APP", 0).edit()
                .putString("APP_NAME", ";ComponentInfo{" + name + "/" + name + "}").commit();
    }

    /** The all-apps pages' titles, e.g. "[Alpha, Beta][Zeta]". */
    private static String allAppsPages(Launcher launcher) {
        ViewGroup pages = launcher.findViewById(R.id.apps_pages);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < pages.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pages.getChildAt(i);
            titles.append('[');
            for (int j = 0; j < page.getChildCount(); j++) {
                titles.append(j > 0 ? ", " : "").append(((AppInfo) page.getChildAt(j).getTag()).title);
            }
            titles.append(']');
        }
        return titles.toString();
    }

    private static View firstAppIcon(Launcher launcher, int page) {
        // Returns the first icon view of the given all-apps page.
        return ((ViewGroup) ((ViewGroup) launcher.findViewById(R.id.apps_pages)).getChildAt(page)).getChildAt(0);
    }

    private static AllAppSettings allApps() {
        // The tests edit the portrait profile's all-apps settings before launching.
        return LauncherAppState.getInstance().getInvariantDeviceProfile().portraitProfile
                .launcherCustomSettings.allappSettings;
    }

    @Test
    public void settingsSurviveANewProcessPerOrientation() throws Exception {
        // Sets the portrait workspace to 6x7 and the landscape all-apps scale to 1.25, then resets
        // the singleton. The assertions check that each change came back only for its own
        // orientation: landscape keeps xCount 4, and portrait keeps scale 1.0. The launched
        // workspace's first page must then have 6 columns.
        InvariantDeviceProfile inv = LauncherAppState.getInstance().getInvariantDeviceProfile();
        inv.portraitProfile.changeWorkspaceCellXY(mContext, 6, 7);
        // Works on a clone, so the new settings reach the profile only through
        // changeAllAppIconSettings.
        MIconSettings icons = inv.landscapeProfile.launcherCustomSettings.allappSettings.iconSettings.clone();
        icons.customIconScale = 1.25f;
        inv.landscapeProfile.changeAllAppIconSettings(mContext, icons);
        newProcess();
        inv = LauncherAppState.getInstance().getInvariantDeviceProfile();
        LauncherCustomSettings portrait = inv.portraitProfile.launcherCustomSettings;
        assertEquals(7, portrait.workspaceSettings.yCount);
        assertEquals(4, inv.landscapeProfile.launcherCustomSettings.workspaceSettings.xCount);
        assertEquals(1.25f, inv.landscapeProfile.launcherCustomSettings.allappSettings.iconSettings.customIconScale, 0);
        assertEquals(1.0f, portrait.allappSettings.iconSettings.customIconScale, 0);
        assertEquals(6, ((CellLayout) launch(null).getWorkspace().getChildAt(0)).getCountX());
    }

    @Test
    public void allAppsArePagedInNameOrderRebuiltOnChangeAndStartedOnClick() {
        addApp("Zeta");
        addApp("Beta");
        addApp("Alpha");
        // Two columns and one row give two apps per page. The three added apps plus the Launcher
        // Settings entry sort into [Alpha, Beta][Launcher Settings, Zeta].
        allApps().xCount = 2;
        allApps().yCount = 1;
        Launcher launcher = launch(null);
        assertEquals("[Alpha, Beta][Launcher Settings, Zeta]", allAppsPages(launcher));

        // After hiding Alpha and rebuilding, the three remaining titles move forward: Beta and
        // Launcher Settings on page 0, Zeta alone on page 1.
        hide("Alpha");
        LauncherAppState.getInstance().getModel().updateAllApps();
        assertEquals("[Beta, Launcher Settings][Zeta]", allAppsPages(launcher));

        // Zeta is the first icon on page 1, and clicking it must start an activity whose class
        // name is Zeta.
        firstAppIcon(launcher, 1).performClick();
        assertEquals("Zeta", shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLicenceIsRefusedAndItsDialogBuysOrQuits() {
        // Under the test runner the licence check fails, so launching shows the unlicensed dialog.
        Launcher launcher = launch(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mContext.getString(R.string.unlicensed_dialog_body), shadowOf(dialog).getMessage().toString());
        assertFalse(ProviderConfig.isAppLicensed(launcher));
        // The positive button must open the store page and finish the launcher. A second launch
        // then checks that the negative button also finishes it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://market.android.com/details?id=com.elnefen.theme",
                shadowOf(launcher).getNextStartedActivity().getDataString());
        assertTrue(launcher.isFinishing());

        launcher = launch(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void theAllAppsShortcutIsMadeOnceAndOpensAllApps() {
        // The first shortcut request succeeds. Its shortcut intent, used as the launch intent,
        // must leave the all-apps panel visible.
        Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        Activity maker = Robolectric.buildActivity(AllAppShortcutActivity.class, create).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(maker).getResultCode());
        Intent result = shadowOf(maker).getResultIntent();
        Launcher launcher = launch(result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT));
        assertEquals(View.VISIBLE, launcher.getSlidingUpPanel().getVisibility());

        // Inserts a favourite carrying the shortcut's icon resource name. The next request must
        // then cancel and show the already-exists toast.
        ContentValues row = new ContentValues();
        row.put("iconResource", ((Intent.ShortcutIconResource) result.getParcelableExtra(
                Intent.EXTRA_SHORTCUT_ICON_RESOURCE)).resourceName);
        mContext.getContentResolver().insert(LauncherSettings.Favorites.CONTENT_URI, row);
        maker = Robolectric.buildActivity(AllAppShortcutActivity.class, create).create().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(maker).getResultCode());
        assertEquals(mContext.getString(R.string.all_app_button_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAzIndicatorLightsSectionsInTheLaunchersColours() {
        AllAppSettings settings = launch(null).getDeviceProfile().launcherCustomSettings.allappSettings;
        // Colours are set on the running launcher's settings. The test expects drawing to copy
        // them into the light and dark paints passed to setPaint.
        settings.rightAzLightColor = Color.RED;
        settings.rightAzDarkColor = Color.BLUE;
        AllAppsAZIndicator indicator = new AllAppsAZIndicator();
        Paint light = new Paint();
        Paint dark = new Paint();
        indicator.setPaint(light, dark);
        indicator.setMeasure(20, 540);
        // Selects sections B and D on a 20 x 540 indicator. After drawing, endLight must be 4 and
        // y 45 must map to section B.
        indicator.setSectionSelection(new String[]{"B", "D"});
        indicator.draw(new Canvas(Bitmap.createBitmap(20, 540, Bitmap.Config.ARGB_8888)));
        assertEquals(Color.RED, light.getColor());
        assertEquals(Color.BLUE, dark.getColor());
        assertEquals(4, indicator.endLight);
        assertEquals("B", indicator.getSectionName(45));
    }

    /** Records the wallpaper offsets the Workspace sets as it pages. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static so the test can read the value after the shadowed call. It is written only by
         * setWallpaperOffsets.
         */
        public static float xOffset;

        @Implementation
        protected void setWallpaperOffsets(IBinder windowToken, float x, float y) {
            xOffset = x;
        }
    }

    /**
     * Sends down at x 250, then move and up at x 50: a 200 px drag to the left. Returns the page
     * the workspace shows afterwards.
     */
    private static int swipeLeft(Workspace workspace) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float x = action == MotionEvent.ACTION_DOWN ? 250 : 50;
            workspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
        }
        return workspace.getCurrentPage();
    }

    @Test
    @Config(shadows = Wallpaper.class)
    public void desktopSwipesPagesAndMoveTheWallpaperUnlessItIsLocked() {
        Launcher launcher = launch(null);
        Workspace workspace = launcher.getWorkspace();
        // Paging from 0 to 1 must set the x offset to 0.5. After lockWallpaper(true), paging to 2
        // must leave it at 0.5. Another swipe stays on page 2 until cycle sliding is on, when it
        // wraps to page 0.
        assertEquals(1, swipeLeft(workspace));
        assertEquals(0.5f, Wallpaper.xOffset, 0);
        launcher.lockWallpaper(true);
        assertEquals(2, swipeLeft(workspace));
        assertEquals(0.5f, Wallpaper.xOffset, 0);
        assertEquals(2, swipeLeft(workspace));
        launcher.getWorkspace().setIsCycleSlide(true);
        assertEquals(0, swipeLeft(workspace));
    }

    @Test
    public void allAppsBackgroundCardAndEndlessPagingActOnTheRunningLauncher() {
        Launcher launcher = launch(null);
        // The panel background must be a rounded GradientDrawable in the chosen colour. Turning
        // the card off keeps the colour but sets the corner radius to 0.
        launcher.changeAllAppBackground(Color.GREEN);
        View panel = launcher.getSlidingUpPanel();
        GradientDrawable card = (GradientDrawable) panel.getBackground();
        assertEquals(Color.GREEN, card.getColor().getDefaultColor());
        assertTrue(card.getCornerRadius() > 0);
        launcher.enableAllAppCardBg(false);
        GradientDrawable flat = (GradientDrawable) panel.getBackground();
        assertEquals(Color.GREEN, flat.getColor().getDefaultColor());
        assertEquals(0f, flat.getCornerRadius(), 0f);

        // With endless paging on, snapping to page -1 must wrap to the last page.
        launcher.setAllAppInfiniteScrolling(true);
        PagedView pages = launcher.findViewById(R.id.apps_pages);
        pages.snapToPage(-1);
        assertEquals(pages.getChildCount() - 1, pages.getCurrentPage());
    }

    @Test
    public void dockPagesFallBackToTheDefaultIconCount() {
        Launcher launcher = launch(null);
        LauncherCustomSettings settings = launcher.getDeviceProfile().launcherCustomSettings;
        // With a dock icon count of 0, a new third dock page must fall back to 5 columns.
        settings.hotseatSettings.numIconCounts = 0;
        launcher.getHotseat().changePageCounts(3);
        assertEquals(5, ((CellLayout) launcher.getHotseat().getChildAt(2)).getCountX());
    }

    @Test
    public void lookAndFeelIsAppliedOnStartAndByItsHooks() {
        // Both status bar preferences are off before launch. Masking the window flags must then
        // leave only FLAG_FULLSCREEN. Turning both on through the launcher's setters must leave
        // only FLAG_TRANSLUCENT_STATUS.
        mContext.getSharedPreferences(LauncherAppState.getSharedPreferencesKey(), 0).edit()
                .putBoolean("pref_show_notification_bar", false)
                .putBoolean("pref_transparent_notification_bar", false).commit();
        Launcher launcher = launch(null);
        assertEquals(FLAG_FULLSCREEN, launcher.getWindow().getAttributes().flags
                & (FLAG_FULLSCREEN | FLAG_TRANSLUCENT_STATUS));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, launcher.getRequestedOrientation());

        launcher.setShowNotificationBar(true);
        launcher.setTransparentNotificationBar(true);
        assertEquals(FLAG_TRANSLUCENT_STATUS, launcher.getWindow().getAttributes().flags
                & (FLAG_FULLSCREEN | FLAG_TRANSLUCENT_STATUS));
    }
}
