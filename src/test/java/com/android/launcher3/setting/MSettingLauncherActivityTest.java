/*
 * Robolectric tests that changes made on the launcher settings screen are both stored and applied
 * to a Launcher already running. setUp resets LauncherAppState, starts a Launcher and lets its
 * looper work finish, then opens the settings screen. Checks read the live workspace, its views,
 * and the wallpaper offset recorded by the LauncherTest.Wallpaper shadow; savedWorkspace then
 * resets and reloads to confirm storage. newProcess and savedWorkspace are package-private static
 * so the other setting tests reuse them.
 */
package com.android.launcher3.setting;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherTest;
import com.android.launcher3.Workspace;
import com.elnefen.theme.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherTest.Wallpaper.class)
public class MSettingLauncherActivityTest {

    private Launcher launcher;
    private MSettingLauncherActivity activity;


    @Before
    public void setUp() throws Exception {
        newProcess();
        // The Launcher is built first so it exists when the settings screen reports changes to it.
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity = Robolectric.setupActivity(MSettingLauncherActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        newProcess();
    }

    @Test
    public void togglesAreSavedAndToldToTheRunningLauncher() throws Exception {
        Workspace workspace = launcher.getWorkspace();
        // Page 1 gives the reference offset of 0.5 that the wallpaper must keep after it is
        // locked.
        workspace.snapToPage(1);
        assertEquals(0.5f, LauncherTest.Wallpaper.xOffset, 0);
        // Rows 4 to 7 are the four switches whose stored flags are asserted at the end.
        for (int row = 4; row <= 7; row++) {
            clickRow(row);
        }
        assertTrue(workspace.isLocked());
        // With the wallpaper locked, moving to page 2 leaves the offset at 0.5.
        workspace.snapToPage(2);
        assertEquals(0.5f, LauncherTest.Wallpaper.xOffset, 0);
        // With infinite scrolling on, asking for page 3 lands on page 0, so the pages wrap.
        workspace.snapToPage(3);
        assertEquals(0, workspace.getCurrentPage());
        assertEquals(View.GONE, launcher.findViewById(R.id.search_bar).getVisibility());

        MWorkspaceSettings saved = savedWorkspace();
        assertTrue(saved.lockScreen);
        assertTrue(saved.lockWallpaper);
        assertTrue(saved.infiniteScrolling);
        assertTrue(saved.unShowSearchBar);
    }

    @Test
    public void styleDialogsSaveTheChoiceAndTellTheLauncher() throws Exception {
        clickRow(2);
        // Row 2 opens the indicator style dialog; the list layout entry is stored as style 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.list_layout).performClick();
        clickRow(3);
        // Row 3 opens the search bar style dialog; that entry is stored as style 3 and rounds the
        // bar.
        ShadowDialog.getLatestDialog().findViewById(R.id.oreo_layout).performClick();
        TextView indicator = launcher.findViewById(R.id.page_indicator);
        assertEquals("\u25AC\u25AD\u25AD", indicator.getText().toString());
        GradientDrawable searchBar = (GradientDrawable) launcher.findViewById(R.id.search_bar).getBackground();
        // The expected radius is 24 dp turned into pixels, for example 48 px at a density of 2.
        assertEquals(24 * launcher.getResources().getDisplayMetrics().density, searchBar.getCornerRadius(), 0);

        MWorkspaceSettings saved = savedWorkspace();
        assertEquals(2, saved.indicatorStyle);
        assertEquals(3, saved.searchbarStyle);
    }

    @Test
    public void gridAndIconRowsOpenTheirScreens() {
        clickRow(0);
        // Each row starts its screen with startActivity, so the intent is taken from the shadow's
        // queue.
        Intent grid = shadowOf(activity).getNextStartedActivity();
        assertEquals(MSettingLineRowActivity.class.getName(), grid.getComponent().getClassName());
        clickRow(1);
        Intent icons = shadowOf(activity).getNextStartedActivity();
        assertEquals(MSettingIconsLayoutActivity.class.getName(), icons.getComponent().getClassName());
        assertEquals(0, icons.getIntExtra("icon_setting_type", -1));
    }

    private void clickRow(int position) {
        ListView list = activity.findViewById(R.id.rui_setting_launcher_list);
        // Builds the row from the adapter rather than from laid-out children, so any position can
        // be clicked.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** LauncherAppState as a new process finds it: no instance yet, nor a Launcher. */
    static void newProcess() throws Exception {
        // Clears the private static INSTANCE by reflection, then sets the application context
        // again, so the next getInstance builds a new instance.
        Field instance = LauncherAppState.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        LauncherAppState.setApplicationContext(RuntimeEnvironment.getApplication());
    }

    static MWorkspaceSettings savedWorkspace() throws Exception {
        // Reads through a fresh instance, so only settings that were stored show up.
        newProcess();
        return LauncherAppState.getInstance().getInvariantDeviceProfile().portraitProfile
                .launcherCustomSettings.workspaceSettings;
    }
}
