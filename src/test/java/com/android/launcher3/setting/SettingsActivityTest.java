/*
 * Robolectric tests for the main settings screen, whose two lists start the sub-screens and run
 * the default-launcher, rate, about and restore actions. Each click waits 600 ms of looper time
 * and returns the next started intent, or null. setUp points the build property file at a file in
 * a temporary folder that does not exist, so the plain path is taken unless a test writes a
 * property into that file first.
 */
package com.android.launcher3.setting;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher3.SettingsActivity;
import com.elnefen.theme.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private SettingsActivity activity;
    private ListView first, second;

    @Before
    public void setUp() {
        // Created in a fresh temporary folder for each test, so a property written by one test is
        // never seen by another.
        MBuildProperties.sBuildPropFile = new File(tmp.getRoot(), "none.prop");
        activity = Robolectric.setupActivity(SettingsActivity.class);
        first = activity.findViewById(R.id.setting_first_list);
        second = activity.findViewById(R.id.setting_second_list);
    }

    private Intent click(ListView list, int position) {
        shadowOf(list).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeShowsItsRowsAndEachRowStartsItsScreen() {
        // The first list has seven rows and the second six.
        assertEquals(7, first.getAdapter().getCount());
        assertEquals(6, second.getAdapter().getCount());
        String[] screens = {"MSettingLauncherActivity", "MSettingAllAppActivity",
                "HotseatSettingActivity", "MSettingFolderActivity", "MSettingLookFeelActivity",
                "MSettingGesturesActivity", "badge.BadgeSettingsActivity"};
        for (int i = 0; i < screens.length; i++) {
            // All screens sit in the setting package except row 6, whose badge screen sits under
            // com.android.launcher3.
            assertEquals("com.android.launcher3." + (i == 6 ? "" : "setting.") + screens[i],
                    click(first, i).getComponent().getClassName());
        }
        assertEquals(PrivacyActivity.class.getName(), click(second, 5).getComponent().getClassName());
    }

    @Test
    public void chooseDefaultLauncherStartsTheHomeChooserAndDisablesTheExtraHomeAfter() {
        Intent intent = click(second, 0);
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
        // After starting the home chooser, the screen's MDefaultLauncherActivity component ends up
        // disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, MDefaultLauncherActivity.class)));
    }

    @Test
    public void chooseDefaultLauncherOnEmuiShowsTheGuideInstead() throws Exception {
        // With this property present, row 0 starts nothing and shows a guide dialog instead.
        try (FileWriter w = new FileWriter(MBuildProperties.sBuildPropFile)) {
            w.write("ro.build.version.emui=EmotionUI_9.1\n");
        }
        assertNull(click(second, 0));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // The confirm button closes the guide.
        guide.findViewById(R.id.guide_text_confirm).performClick();
        assertTrue(!guide.isShowing());
    }

    @Test
    public void rateOpensTheStoreAndFallsBackToAnyMarketHandler() {
        // The first attempt names the Play Store package directly.
        Intent store = click(second, 1);
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        Uri market = Uri.parse("market://details?id=com.elnefen.theme");
        assertEquals(market, store.getData());
        // From here a start fails when nothing resolves, and no activity is registered for that
        // package, so only the generic handler added below can take the link.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "some.store";
        handler.activityInfo.name = "some.store.Main";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), handler);
        Intent fallback = click(second, 1);
        // The fallback drops the component and keeps the same market link.
        assertNull(fallback.getComponent());
        assertEquals(market, fallback.getData());
    }

    @Test
    public void aboutShowsTheVersion() {
        click(second, 2);
        TextView number = ShadowDialog.getLatestDialog().findViewById(R.id.setting_version_dialog_number);
        // The dialog shows the version prefix string followed by the version name 1.0.
        assertEquals(activity.getString(R.string.setting_version_pre) + "1.0", number.getText().toString());
    }

    @Test
    public void restoreInitialSettingsOpensThisAppsDetailsPage() {
        // Row 4 opens the system app details page for this package.
        Intent intent = click(second, 4);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        assertEquals(Uri.parse("package:com.elnefen.theme"), intent.getData());
    }
}
