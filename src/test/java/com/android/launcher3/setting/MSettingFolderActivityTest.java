/*
 * Robolectric tests that work the folder settings screen through its lists, dialogs and colour
 * picker, then check what was stored. Each test starts from restartProcess and builds the
 * activity. Saved values are read through savedFolder, which restarts again before it reads the
 * portrait profile, so a check only passes for a value a freshly built LauncherAppState loads. Row
 * taps advance the main looper 600 ms so delayed row actions run before the latest dialog is
 * fetched. Two tests run their last step through the shared expectExit helper.
 */
package com.android.launcher3.setting;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;

import com.android.launcher3.LauncherAppState;
import com.elnefen.theme.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.android.launcher3.setting.HotseatSettingActivityTest.expectExit;
import static com.android.launcher3.setting.HotseatSettingActivityTest.pickColor;
import static com.android.launcher3.setting.HotseatSettingActivityTest.restartProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MSettingFolderActivityTest {

    /**
     * Kept as a field so the last test can drive pause, stop and destroy, and then replace it with
     * a reopened screen.
     */
    private ActivityController<MSettingFolderActivity> controller;

    @Before
    public void newProcess() throws Exception {
        // Resets first so nothing an earlier test built is seen by the activity built next.
        restartProcess();
        controller = Robolectric.buildActivity(MSettingFolderActivity.class).setup().visible();
    }

    @After
    public void endProcess() throws Exception {
        restartProcess();
    }

    /**
     * Restarting before reading means the returned object is the one a new LauncherAppState loads,
     * not the one the open screen edited.
     */
    private static MFolderSettings savedFolder() throws Exception {
        restartProcess();
        return LauncherAppState.getInstance().getInvariantDeviceProfile().portraitProfile
                .launcherCustomSettings.folderSettings;
    }

    /** Taps a row of one of the screen's lists and waits for its delayed action. */
    private Dialog tap(int listId, int position) {
        ListView list = controller.get().findViewById(listId);
        // getChildAt indexes the rows now laid out, so only positions already on screen can be
        // tapped this way.
        list.performItemClick(list.getChildAt(position), position, position);
        // The row action is delayed, so the looper clock is moved 600 ms ahead to let it fire
        // before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // This is simply the newest dialog, so a row that opens none leaves an earlier dialog, or
        // null, here.
        return ShadowDialog.getLatestDialog();
    }

    private static void choose(Dialog dialog, int position) {
        // Rows are picked inside the dialog's own preview list, not the screen's lists.
        ListView list = dialog.findViewById(R.id.folder_preview_list_view);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void previewStyleIsSaved() throws Exception {
        // Row 0 of the folder list opens the preview dialog; its first entry must be stored as 2.
        choose(tap(R.id.folder_folder_listview, 0), 0);
        assertEquals(2, savedFolder().folderPreviewShowType);
    }

    @Test
    public void backgroundTypeIsSaved() throws Exception {
        // Row 1 opens the background dialog; entry 2 must be stored as 256.
        choose(tap(R.id.folder_folder_listview, 1), 2);
        assertEquals(256, savedFolder().folderBackgroundType);
    }

    @Test
    public void transitionAnimationIsSaved() throws Exception {
        // Row 0 of the window list opens the animation dialog; the sandwich entry must be stored
        // as 1.
        tap(R.id.folder_window_listview, 0).findViewById(R.id.transition_sandwich_rel).performClick();
        assertEquals(1, savedFolder().folderOpenType);
    }

    @Test
    public void windowColourIsSavedBeforeTheProcessEnds() throws Exception {
        // Row 1 switches folder labels off; the last check shows that change is stored along with
        // the colour.
        tap(R.id.folder_icon_layout_list, 1);
        controller.get().findViewById(R.id.choose_folder_window_color).performClick();
        // The colour row also acts after a delay, so the looper is advanced again before the
        // picker is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        expectExit(new Runnable() {
            @Override
            public void run() {
                pickColor(0xFF204060);
            }
        });
        assertEquals(0xFF204060, savedFolder().windowBackground);
        // the label switch held by the screen is saved too
        assertFalse(savedFolder().openFolderIconSettings.isTextVisiable);
    }

    @Test
    public void iconSizeIsSavedBeforeTheProcessEnds() throws Exception {
        final Dialog dialog = tap(R.id.folder_icon_layout_list, 0);
        ((SeekBar) dialog.findViewById(R.id.icon_size_seek_bar)).setProgress(60);
        expectExit(new Runnable() {
            @Override
            public void run() {
                dialog.findViewById(R.id.OK).performClick();
            }
        });
        assertEquals(0.8f, savedFolder().openFolderIconSettings.customIconScale, 0.001f);
    }

    @Test
    public void labelColourAndVisibilityReachTheProfileOnClose() throws Exception {
        // The colour row is picked while labels are still shown, when it still takes taps.
        controller.get().findViewById(R.id.choose_label_color_rel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        pickColor(0xFF00AA00);
        tap(R.id.folder_icon_layout_list, 1);
        // The live profile object is captured here so the same instance can be checked before and
        // after the screen closes.
        MIconSettings profile = LauncherAppState.getInstance().getInvariantDeviceProfile()
                .portraitProfile.launcherCustomSettings.folderSettings.openFolderIconSettings;
        // While the screen is open the label switch is held by the screen, so the live profile
        // still shows labels.
        assertTrue(profile.isTextVisiable);

        // Closing the screen is what writes the switch into this same profile object.
        controller.pause().stop().destroy();
        assertFalse(profile.isTextVisiable);
        MIconSettings saved = savedFolder().openFolderIconSettings;
        assertEquals(0xFF00AA00, saved.textColor);
        assertFalse(saved.isTextVisiable);
        // reopened with labels hidden, the greyed colour row takes no taps
        controller = Robolectric.buildActivity(MSettingFolderActivity.class).setup().visible();
        assertFalse(controller.get().findViewById(R.id.choose_label_color_rel).isClickable());
    }
}
