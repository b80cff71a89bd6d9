package com.android.launcher3.setting;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.android.launcher3.LauncherAppState;
import com.elnefen.theme.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MSettingLauncherActivityTest {

    private MSettingLauncherActivity activity;

    @Before
    public void setUp() throws Exception {
        newProcess();
        activity = Robolectric.setupActivity(MSettingLauncherActivity.class);
    }

    @Test
    public void togglesAreSavedAndSurviveANewProcess() throws Exception {
        for (int row = 4; row <= 7; row++) {
            clickRow(row);
        }
        MWorkspaceSettings saved = savedWorkspace();
        assertTrue(saved.lockScreen);
        assertTrue(saved.lockWallpaper);
        assertTrue(saved.infiniteScrolling);
        assertTrue(saved.unShowSearchBar);
    }

    @Test
    public void styleDialogsSaveTheChoice() throws Exception {
        clickRow(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.list_layout).performClick();
        clickRow(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.oreo_layout).performClick();
        MWorkspaceSettings saved = savedWorkspace();
        assertEquals(2, saved.indicatorStyle);
        assertEquals(3, saved.searchbarStyle);
    }

    @Test
    public void gridAndIconRowsOpenTheirScreens() {
        clickRow(0);
        Intent grid = shadowOf(activity).getNextStartedActivity();
        assertEquals(MSettingLineRowActivity.class.getName(), grid.getComponent().getClassName());
        clickRow(1);
        Intent icons = shadowOf(activity).getNextStartedActivity();
        assertEquals(MSettingIconsLayoutActivity.class.getName(), icons.getComponent().getClassName());
        assertEquals(0, icons.getIntExtra("icon_setting_type", -1));
    }

    private void clickRow(int position) {
        ListView list = activity.findViewById(R.id.rui_setting_launcher_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static void newProcess() throws Exception {
        Field instance = LauncherAppState.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static MWorkspaceSettings savedWorkspace() throws Exception {
        newProcess();
        return LauncherAppState.getInstance().getInvariantDeviceProfile().portraitProfile
                .launcherCustomSettings.workspaceSettings;
    }
}
