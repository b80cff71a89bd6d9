package com.android.launcher3.setting;

import android.os.Looper;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elnefen.theme.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MSettingLineRowActivityTest {

    @Before
    public void setUp() throws Exception {
        MSettingLauncherActivityTest.newProcess();
    }

    @Test
    public void gridChosenOnTheSeekBarsReachesTheProfileOnClose() throws Exception {
        ActivityController<MSettingLineRowActivity> controller =
                Robolectric.buildActivity(MSettingLineRowActivity.class).setup();
        MSettingLineRowActivity activity = controller.get();
        ((SeekBar) activity.findViewById(R.id.line_seekbar)).setProgress(2);
        ((SeekBar) activity.findViewById(R.id.row_seekbar)).setProgress(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", ((TextView) activity.findViewById(R.id.col_num)).getText().toString());
        assertEquals("6", ((TextView) activity.findViewById(R.id.row_num)).getText().toString());
        GridView preview = activity.findViewById(R.id.preview_gridview);
        assertEquals(5, preview.getNumColumns());
        assertEquals(30, preview.getAdapter().getCount());

        controller.pause().stop().destroy();
        MWorkspaceSettings saved = MSettingLauncherActivityTest.savedWorkspace();
        assertEquals(5, saved.xCount);
        assertEquals(6, saved.yCount);
    }
}
