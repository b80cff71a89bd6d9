/*
 * Tests the dock settings screen by tapping rows of its RecyclerView by adapter position, working
 * the dialogs they open, and then checking what was stored and what a newly built Launcher shows.
 * A simulated process restart clears LauncherAppState's static INSTANCE by reflection before and
 * after each test and again inside savedHotseat, so read-backs come from storage rather than from
 * the live object the screen changed. Some rows end the process with System.exit, which expectExit
 * turns into a caught SecurityException. The static helpers are also called from
 * MSettingAllAppActivityTest.
 */
package com.android.launcher3.setting;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherSettings;
import com.android.launcher3.Utilities;
import com.elnefen.theme.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotseatSettingActivityTest {

    private HotseatSettingActivity activity;

    @Before
    public void newProcess() throws Exception {
        restartProcess();
        activity = Robolectric.buildActivity(HotseatSettingActivity.class).setup().visible().get();
    }

    /** So no later test meets this test's Launcher or settings. */
    @After
    public void endProcess() throws Exception {
        restartProcess();
    }

    /** A new process: the next getInstance() loads the settings from what was saved. */
    static void restartProcess() throws Exception {
        // Field.set with a null receiver writes the static field, so the next
        // LauncherAppState.getInstance() cannot return the old object.
        Field instance = LauncherAppState.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static HotseatSettings savedHotseat() throws Exception {
        // Restarting first means the profile is built anew and holds only what the screen
        // persisted, not in-memory edits.
        restartProcess();
        return LauncherAppState.getInstance().getInvariantDeviceProfile().portraitProfile
                .launcherCustomSettings.hotseatSettings;
    }

    /** Runs a step that ends with System.exit, turning the exit into an exception. */
    static void expectExit(Runnable step) {
        // Kept so the finally block can put it back whatever the step throws.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every permission is allowed, so only the exit check changes behaviour while the step
            // runs.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
            // fail throws AssertionError, which the SecurityException catch does not swallow, so a
            // step that returns without exiting fails the test.
            fail("no System.exit");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(old);
        }
    }

    /** Types the colour into the open colour picker and confirms it. */
    static void pickColor(int color) {
        // The colour picker is taken to be the latest dialog; its first EditText and first Button
        // in depth-first order serve as the hex field and the confirm button.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText hex = find(root, EditText.class);
        hex.requestFocus();
        // %08X writes all eight hex digits, alpha first, so 0x80336699 becomes "80336699" and a
        // colour with a small alpha keeps its leading zeros.
        hex.setText(String.format("%08X", color));
        find(root, Button.class).performClick();
    }

    /**
     * Depth-first, pre-order search: the view itself wins if it matches, otherwise children are
     * searched in index order and the first hit returns; null means no view of that type in the
     * subtree.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.settings_listview);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws NullPointerException for such a position.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Dialog latestDialog() {
        // Idling first lets a dialog posted to the main looper by the click be shown; null comes
        // back when none was.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void enableSwitchGreysTheRowsAndTheirHandlersDoNothing() throws Exception {
        ((SwitchCompat) activity.findViewById(R.id.setting_enable)).setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.4f, row(6).getAlpha(), 0.01f);

        row(6).performClick();
        row(1).performClick();
        // Neither the lock row (6) nor the page-count row (1) reacts while the dock is disabled:
        // no dialog opens, and lockAllApp below stays false.
        assertNull(latestDialog());
        HotseatSettings saved = savedHotseat();
        assertFalse(saved.enable);
        assertFalse(saved.lockAllApp);

        // reopened: the switch and the rows show the saved state; a new Launcher has no dock
        activity = Robolectric.buildActivity(HotseatSettingActivity.class).setup().visible().get();
        assertFalse(((SwitchCompat) activity.findViewById(R.id.setting_enable)).isChecked());
        assertEquals(0.4f, row(3).getAlpha(), 0.01f);
        // A Launcher built after the restart reads the disabled dock and hides it.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals(View.GONE, launcher.getHotseat().getVisibility());
    }

    @Test
    public void labelToggleSetsTheDockHeightTheNextLauncherHas() throws Exception {
        // Tapping the label row (4) exits the process, so the toggle must already be stored when
        // exit is called.
        expectExit(new Runnable() {
            @Override
            public void run() {
                row(4).performClick();
            }
        });
        HotseatSettings saved = savedHotseat();
        assertTrue(saved.iconSettings.isTextVisiable);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals(View.VISIBLE, launcher.getHotseat().getVisibility());
        // The dock's height equals the bar height held by the saved settings.
        assertEquals(saved.hotseatBarHeightPx, launcher.getHotseat().getHeight());
    }

    @Test
    public void pageCountIsSavedShownAndDockRowsPastItDeleted() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ContentResolver cr = activity.getContentResolver();
        // Four favourites with container -101, one on each screen 0 to 3, so the page count has
        // rows to trim.
        for (int screen = 0; screen < 4; screen++) {
            ContentValues row = new ContentValues();
            row.put("container", -101);
            row.put("screen", screen);
            cr.insert(LauncherSettings.Favorites.CONTENT_URI, row);
        }
        row(1).performClick();
        Dialog dialog = latestDialog();
        ((NumberPicker) dialog.findViewById(R.id.num_pick)).setValue(2);
        dialog.findViewById(R.id.pagecounts_done).performClick();

        // Choosing 2 pages rebuilds the running Launcher's dock with 2 children and deletes the
        // rows on screens 2 and 3; sorted by screen, the last remaining row is screen 1.
        assertEquals(2, launcher.getHotseat().getChildCount());
        Cursor c = cr.query(LauncherSettings.Favorites.CONTENT_URI, new String[]{"screen"},
                null, null, "screen");
        assertEquals(2, c.getCount());
        c.moveToLast();
        assertEquals(1, c.getInt(0));
        c.close();
        assertEquals(2, savedHotseat().numPageCounts);
    }

    @Test
    public void iconCountIsSavedBeforeTheProcessEnds() throws Exception {
        row(2).performClick();
        final Dialog dialog = latestDialog();
        ((NumberPicker) dialog.findViewById(R.id.num_pick)).setValue(7);
        // Confirming the icon count exits the process, so reading 7 back afterwards shows it was
        // stored before the exit.
        expectExit(new Runnable() {
            @Override
            public void run() {
                dialog.findViewById(R.id.pagecounts_done).performClick();
            }
        });
        assertEquals(7, savedHotseat().numIconCounts);
    }

    @Test
    public void iconAndLabelSizesAreSaved() throws Exception {
        row(3).performClick();
        Dialog dialog = latestDialog();
        ((SeekBar) dialog.findViewById(R.id.icon_size_seek_bar)).setProgress(150);
        dialog.findViewById(R.id.OK).performClick();
        row(5).performClick();
        dialog = latestDialog();
        ((SeekBar) dialog.findViewById(R.id.text_size_seek_bar)).setProgress(9);
        dialog.findViewById(R.id.OK).performClick();
        // a cancelled move is neither kept nor saved by the next save
        row(5).performClick();
        dialog = latestDialog();
        ((SeekBar) dialog.findViewById(R.id.text_size_seek_bar)).setProgress(3);
        dialog.findViewById(R.id.cancel).performClick();
        row(6).performClick();

        HotseatSettings saved = savedHotseat();
        // Icon seek bar at 150 is expected to save a scale of 1.25, and text seek bar at 9 a size
        // of 14 sp in pixels; the cancelled 3 must not appear.
        assertEquals(1.25f, saved.iconSettings.customIconScale, 0.001f);
        assertEquals(Utilities.pxFromSp(14, RuntimeEnvironment.getApplication().getResources()
                .getDisplayMetrics()), saved.iconSettings.textSizePx);
    }

    @Test
    public void lockAllAppsIsSaved() throws Exception {
        row(6).performClick();
        assertTrue(savedHotseat().lockAllApp);
    }

    @Test
    public void dockBackgroundColourIsSavedAndShownInTheDock() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        row(0).performClick();
        // Robolectric records started intents without launching them, so the background screen is
        // built from the recorded intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        DockBackgroundSettingActivity background = Robolectric.buildActivity(
                DockBackgroundSettingActivity.class, started).setup().get();
        background.findViewById(R.id.dock_bg_color_rel).performClick();
        pickColor(0x80336699);
        // The Launcher built before the screen opened shows the new colour at once, as a
        // ColorDrawable on the dock.
        assertEquals(0x80336699, ((ColorDrawable) launcher.getHotseat().getBackground()).getColor());
        assertEquals(0x80336699, savedHotseat().mBgSettings.backgroundColor);
    }
}
