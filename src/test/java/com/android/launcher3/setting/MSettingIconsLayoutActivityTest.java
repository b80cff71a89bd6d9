/*
 * Robolectric test of the icons layout screen opened for icon_setting_type 0, whose changes land
 * in the workspace icon settings. It picks a label colour from a popup grid, turns on shadow and
 * hides labels through list rows, then checks the preview grid's first cell and what
 * savedWorkspace reads back after a reset. setUp and tearDown both reset LauncherAppState so each
 * run starts and ends without an instance.
 */
package com.android.launcher3.setting;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnefen.theme.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MSettingIconsLayoutActivityTest {

    private MSettingIconsLayoutActivity activity;

    @After
    public void tearDown() throws Exception {
        MSettingLauncherActivityTest.newProcess();
    }

    @Before
    public void setUp() throws Exception {
        MSettingLauncherActivityTest.newProcess();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSettingIconsLayoutActivity.class)
                .putExtra("icon_setting_type", 0);
        activity = Robolectric.buildActivity(MSettingIconsLayoutActivity.class, intent).setup().get();
    }

    @Test
    public void labelChangesAreSavedAndShownInThePreview() throws Exception {
        // Row 2 opens the colour popup, found as the app's latest popup window.
        clickRow(2);
        GridView swatches = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.color_gridview);
        // each swatch shows as a disc, not a 1 px line
        View swatch = swatches.getChildAt(3).findViewById(R.id.color_item_image);
        assertTrue(swatch.getHeight() > 1);
        // Equal width and height confirm each swatch is laid out as a square, not collapsed to a
        // line.
        assertEquals(swatch.getWidth(), swatch.getHeight());
        // the last cell, drawn in a recycled swatch's view, picks no colour
        View recycled = swatches.getAdapter().getView(3, null, swatches);
        swatches.getAdapter().getView(swatches.getCount() - 1, recycled, swatches)
                .findViewById(R.id.color_item_image).performClick();
        // 0xFFF44336 is the colour swatch 3 picks at the next line, so this shows the recycled
        // view did not keep its old click.
        assertFalse(0xFFF44336 == MSettingLauncherActivityTest.savedWorkspace().iconSettings.textColor);
        swatches.getAdapter().getView(3, null, swatches).findViewById(R.id.color_item_image).performClick();
        // Row 3 turns on the label shadow, seen below as a shadow radius of 4 and a stored
        // textShadow of true.
        clickRow(3);
        // Lets posted work refresh the preview before its first cell is read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView label = preview().getChildAt(0).findViewById(R.id.item_text);
        assertEquals(0xFFF44336, label.getCurrentTextColor());
        assertEquals(4f, label.getShadowRadius(), 0f);

        clickRow(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, preview().getChildAt(0).findViewById(R.id.item_text).getVisibility());

        MIconSettings saved = MSettingLauncherActivityTest.savedWorkspace().iconSettings;
        assertEquals(0xFFF44336, saved.textColor);
        assertEquals(true, saved.textShadow);
        assertFalse(saved.isTextVisiable);
    }

    private GridView preview() {
        return activity.findViewById(R.id.icons_layout_preview);
    }

    private void clickRow(int position) {
        ListView list = activity.findViewById(R.id.icons_layout_list);
        // Builds the row from the adapter with no convertView, so rows not yet laid out can still
        // be clicked.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
