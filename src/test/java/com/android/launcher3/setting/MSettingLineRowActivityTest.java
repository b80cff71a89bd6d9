/*
 * Robolectric tests for the grid size screen in its workspace mode and its all-apps mode. Both set
 * the column and row seek bars, close the activity, and check the stored counts through a fresh
 * LauncherAppState. The workspace test also checks the screen's labels and preview grid while
 * open, and that closing resizes the first page of a running Launcher.
 */
package com.android.launcher3.setting;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher3.CellLayout;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.elnefen.theme.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MSettingLineRowActivityTest {

    /**
     * The same reset runs both before and after each test.
     */
    @Before
    @After
    public void newProcess() throws Exception {
        MSettingLauncherActivityTest.newProcess();
    }

    @Test
    public void gridChosenOnTheSeekBarsReachesTheProfileAndLauncherOnClose() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ActivityController<MSettingLineRowActivity> controller =
                Robolectric.buildActivity(MSettingLineRowActivity.class).setup();
        MSettingLineRowActivity activity = controller.get();
        ((SeekBar) activity.findViewById(R.id.line_seekbar)).setProgress(2);
        ((SeekBar) activity.findViewById(R.id.row_seekbar)).setProgress(3);
        // Lets posted listener work update the labels and preview before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", ((TextView) activity.findViewById(R.id.col_num)).getText().toString());
        assertEquals("6", ((TextView) activity.findViewById(R.id.row_num)).getText().toString());
        GridView preview = activity.findViewById(R.id.preview_gridview);
        assertEquals(5, preview.getNumColumns());
        // The preview holds one cell for each spot in the grid: 5 columns times 6 rows is 30.
        assertEquals(30, preview.getAdapter().getCount());

        // Closing the screen is what applies the grid, so the running launcher's first page is
        // checked only after destroy.
        controller.pause().stop().destroy();
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(0);
        assertEquals(5, page.getCountX());
        assertEquals(6, page.getCountY());
        MWorkspaceSettings saved = MSettingLauncherActivityTest.savedWorkspace();
        assertEquals(5, saved.xCount);
        assertEquals(6, saved.yCount);
    }

    @Test
    public void allAppsGridChosenOnTheSeekBarsIsSavedOnClose() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSettingLineRowActivity.class)
                .putExtra(MSettingLineRowActivity.SETTING_TYPE, MSettingLineRowActivity.ALLAPP_TYPE);
        ActivityController<MSettingLineRowActivity> controller =
                Robolectric.buildActivity(MSettingLineRowActivity.class, intent).setup();
        ((SeekBar) controller.get().findViewById(R.id.line_seekbar)).setProgress(2);
        ((SeekBar) controller.get().findViewById(R.id.row_seekbar)).setProgress(3);
        controller.pause().stop().destroy();
        // Reset before reading, so the counts come from storage.
        MSettingLauncherActivityTest.newProcess();
        AllAppSettings saved = LauncherAppState.getInstance().getInvariantDeviceProfile()
                .portraitProfile.launcherCustomSettings.allappSettings;
        assertEquals(5, saved.xCount);
        assertEquals(6, saved.yCount);
    }
}
