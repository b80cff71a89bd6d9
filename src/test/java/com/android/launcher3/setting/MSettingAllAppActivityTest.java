/*
 * Tests the all-apps settings screen and the grid and hide-app screens it opens, under
 * Robolectric. LauncherAppState's static INSTANCE is cleared before and after each test, and
 * saved() reads settings back through a new InvariantDeviceProfile, so assertions see what was
 * stored rather than live objects. Every tap helper idles the main looper for 600 ms so work
 * posted by the click runs first. Some values are written at once and others only when the screen
 * is destroyed, which is why tests drive the kept controller through pause, stop and destroy
 * before reading.
 */
package com.android.launcher3.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.CellLayout;
import com.android.launcher3.InvariantDeviceProfile;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherModel;
import com.elnefen.theme.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MSettingAllAppActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can take the screen through pause, stop and destroy, the point at which some
     * settings are written.
     */
    private ActivityController<MSettingAllAppActivity> controller;
    private MSettingAllAppActivity activity;

    /** Before each test, and after it so no later test meets this test's Launcher. */
    @Before
    @After
    public void newProcess() throws Exception {
        // Field.set with a null receiver clears the static singleton, so the next getInstance()
        // cannot return this test's object.
        Field instance = LauncherAppState.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void open() {
        controller = Robolectric.buildActivity(MSettingAllAppActivity.class).setup();
        activity = controller.get();
    }

    private static void idle() {
        // A bounded idle: tasks due within 600 ms of the looper clock run, later ones stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void tapRow(int listId, int position) {
        ListView list = activity.findViewById(listId);
        // With a null view, performItemClick calls the list's item listener for that position
        // directly, passing the position as the id too, so the row need not be laid out.
        list.performItemClick(null, position, position);
        idle();
    }

    /** Taps a row of the latest dialog. */
    private static Dialog tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle();
        return dialog;
    }

    /** Taps the swatch at position in the colour popup just shown. */
    private static void pickSwatch(int position) {
        // The colour choices appear in a PopupWindow, not a Dialog, so the application shadow's
        // latest popup is searched.
        GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.color_gridview);
        // getView builds a fresh view for that position from the grid's adapter; clicking its
        // image runs the click handling that view carries, without the grid laying out.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.color_item_image)
                .performClick();
        idle();
    }

    private static Launcher runningLauncher() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        return launcher;
    }

    private static ViewGroup allAppsPage(Launcher launcher) {
        return (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.apps_pages)).getChildAt(0);
    }

    /** The all-apps settings as a new process reads them back. */
    private AllAppSettings saved() {
        // A new profile built from the context reads the stored values, independent of the
        // instance the screen is editing.
        return new InvariantDeviceProfile(context).portraitProfile.launcherCustomSettings.allappSettings;
    }

    @Test
    public void drawerAndScrollbarStylesAreSavedAndSetWhichColourRowsWork() {
        open();
        View listIndex = activity.findViewById(R.id.allapp_left_az_bg_colorpick_layout);
        View azBar = activity.findViewById(R.id.allapp_right_az_light_text_colorpick_layout);
        View popUp = activity.findViewById(R.id.allapp_popup_bg_colorpick_layout);
        // the horizontal pages have neither index, A-Z bar nor pop-up
        assertFalse(listIndex.isEnabled() || azBar.isEnabled() || popUp.isEnabled());

        // Row 0 of the first list opens the drawer-style dialog; choosing the list layout stores
        // style 1 and enables the index and pop-up colour rows while the A-Z bar row stays off.
        tapRow(R.id.rui_setting_all_app_first_list, 0);
        tapInDialog(R.id.list_layout);
        assertEquals(1, saved().drawerStyle);
        assertTrue(listIndex.isEnabled() && popUp.isEnabled());
        assertFalse(azBar.isEnabled());

        // Row 1 opens the scrollbar dialog; the A-Z choice stores style 1 and enables the A-Z bar
        // colour row.
        tapRow(R.id.rui_setting_all_app_first_list, 1);
        tapInDialog(R.id.fastscroll_az_layout);
        assertEquals(1, saved().fastScrollbarStyle);
        assertTrue(azBar.isEnabled());

        // the horizontal pages end the process; the label switch held by the screen is saved first
        tapRow(R.id.rui_setting_all_app_second_list, 2);
        tapRow(R.id.rui_setting_all_app_first_list, 0);
        HotseatSettingActivityTest.expectExit(new Runnable() {
            @Override
            public void run() {
                tapInDialog(R.id.horizontal_layout);
            }
        });
        // Style 2 and the hidden labels both read back after the exit, so each was stored before
        // it.
        assertEquals(2, saved().drawerStyle);
        assertFalse(saved().iconSettings.isTextVisiable);
    }

    @Test
    public void aColourRowsChoiceIsSavedAtOnce() {
        // The context is given to LauncherAppState before getInstance() builds a new instance, and
        // the live profile gets drawer style 0 before the screen opens.
        LauncherAppState.setApplicationContext(context);
        LauncherAppState.getInstance().getInvariantDeviceProfile().portraitProfile
                .changeDrawerStyle(context, 0);
        open();
        tap(R.id.allapp_popup_bg_colorpick_layout);
        // the row's default comes first, then white, then #607D8B
        pickSwatch(2);
        // The swatch choice is stored while the screen is still open.
        assertEquals(0xFF607D8B, saved().fastScrollPopUpBg);
    }

    @Test
    public void iconAndLabelSettingsReachTheProfileAndLauncherWhenTheScreenCloses() {
        // Built first so the test can check that the running Launcher picks up the changes when
        // the settings screen closes.
        Launcher launcher = runningLauncher();
        open();
        tapRow(R.id.rui_setting_all_app_second_list, 1);
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.icon_size_seek_bar))
                .setProgress(150);
        tapInDialog(R.id.OK);
        tap(R.id.all_app_text_size_layout);
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.text_size_seek_bar))
                .setProgress(6);
        tapInDialog(R.id.OK);
        // a cancelled move leaves the size as it was
        tap(R.id.all_app_text_size_layout);
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.text_size_seek_bar))
                .setProgress(1);
        tapInDialog(R.id.cancel);
        tap(R.id.all_app_text_style_layout);
        tapInDialog(R.id.all_app_text_font_condensed).dismiss();
        tap(R.id.all_app_text_shadow_layout);
        // Row 2 of the second list hides labels.
        tapRow(R.id.rui_setting_all_app_second_list, 2);
        // Still the default scale before close: the accepted 150 has not been written yet.
        assertEquals(1.0f, saved().iconSettings.customIconScale, 0f);

        // Destroying the screen writes the icon and label settings and pushes them to the running
        // Launcher.
        controller.pause().stop().destroy();
        MIconSettings icons = saved().iconSettings;
        assertEquals(1.25f, icons.customIconScale, 0f);
        // Text seek bar at 6 is expected to give 18 sp, rounded to pixels with scaledDensity; at a
        // scaledDensity of 1.5 that is 27.
        assertEquals(Math.round(18 * context.getResources().getDisplayMetrics().scaledDensity),
                icons.textSizePx);
        // The condensed font is stored as typeFace 2.
        assertEquals(2, icons.typeFace);
        assertTrue(icons.textShadow);
        assertFalse(icons.isTextVisiable);
        TextView icon = (TextView) allAppsPage(launcher).getChildAt(0);
        // Labels are hidden, so the first icon on the page shows empty text yet keeps the saved
        // size and a shadow.
        assertEquals("", icon.getText().toString());
        assertEquals(icons.textSizePx, icon.getTextSize(), 0f);
        assertTrue(icon.getShadowRadius() > 0);
        // Index 1 of getCompoundDrawables is the top drawable, whose bounds width must equal the
        // custom icon size.
        assertEquals(icons.getCustomIconSizePx(), icon.getCompoundDrawables()[1].getBounds().width());
    }

    @Test
    public void backgroundColourAndCardSwitchAreSavedAndShown() {
        Launcher launcher = runningLauncher();
        open();
        tap(R.id.allapp_bg_colorpick_layout);
        // the default (white) comes first, then white, then #607D8B
        pickSwatch(2);
        // Stored at once and applied to the running Launcher's all-apps background gradient.
        assertEquals(0xFF607D8B, saved().allAppBackgroundColor);
        assertEquals(0xFF607D8B,
                ((GradientDrawable) launcher.findViewById(R.id.apps_view).getBackground()).getColor()
                        .getDefaultColor());

        // Turning the card off stores unEnableCardBg and resets the background to 0x3F000000.
        tap(R.id.allapp_enable_card_layout);
        AllAppSettings settings = saved();
        assertTrue(settings.unEnableCardBg);
        assertEquals(0x3F000000, settings.allAppBackgroundColor);

        tap(R.id.allapp_bg_colorpick_layout);
        // without the card every swatch is translucent: white comes second
        pickSwatch(1);
        assertEquals(0x4FFFFFFF, saved().allAppBackgroundColor);
        // the label colour follows the card (white on the bare background), saved on close
        controller.pause().stop().destroy();
        assertEquals(context.getResources().getColor(R.color.workspace_icon_text_color),
                saved().iconSettings.textColor);
    }

    @Test
    public void labelRowsTakeNoTapsWhileLabelsAreHidden() {
        open();
        // Hiding labels and closing stores the choice; the reopened screen then leaves the text
        // size row unclickable.
        tapRow(R.id.rui_setting_all_app_second_list, 2);
        controller.pause().stop().destroy();
        open();
        assertFalse(activity.findViewById(R.id.all_app_text_size_layout).isClickable());
    }

    /** Opens the screen a row of this one starts, as the app would. */
    private <T extends Activity> ActivityController<T> openFromRow(Class<T> screen, int listId,
                                                                   int position) {
        tapRow(listId, position);
        // The tap only records a start intent under Robolectric; the next screen is built from
        // that intent so it receives whatever the row put in it.
        return Robolectric.buildActivity(screen, shadowOf(activity).getNextStartedActivity())
                .setup();
    }

    /**
     * Row 0 sets the portrait columns and row 1 the landscape columns, as the asserts after the
     * two calls check.
     */
    private static void pickColumns(Activity grid, int row, int columns) {
        ((ListView) grid.findViewById(R.id.setting_look_feel_list)).performItemClick(null, row, row);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.num_pick)).setValue(columns);
        tapInDialog(R.id.pagecounts_done);
    }

    @Test
    public void portraitAndLandscapeColumnsAreSavedAndShownByTheLauncher() {
        open();
        ActivityController<MSettingAllAppGridActivity> gridScreen = openFromRow(
                MSettingAllAppGridActivity.class, R.id.rui_setting_all_app_second_list, 0);
        Activity grid = gridScreen.get();
        pickColumns(grid, 0, 6);
        pickColumns(grid, 1, 7);
        assertEquals(6, saved().xCount);
        assertEquals(7, saved().loadXCount);
        // a row tapped just before leaving opens no picker on the closed screen
        Dialog last = ShadowDialog.getLatestDialog();
        ((ListView) grid.findViewById(R.id.setting_look_feel_list)).performItemClick(null, 0, 0);
        gridScreen.pause().stop().destroy();
        // Idling after destroy runs any work the last tap posted; the latest dialog staying the
        // same object shows no picker opened.
        idle();
        assertSame(last, ShadowDialog.getLatestDialog());

        assertEquals(6, ((CellLayout) allAppsPage(runningLauncher())).getCountX());
        // +land adds the landscape qualifier to the current configuration, so the next Launcher
        // uses the landscape count 7.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(7, ((CellLayout) allAppsPage(runningLauncher())).getCountX());
    }

    @Test
    public void checkedAppsAreSavedOnLeavingAndLeaveTheAllAppsPages() {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        // A launchable activity is registered with the shadow package manager so the model lists
        // it among the apps.
        pm.addActivityIfNotPresent(mail);
        IntentFilter launchable = new IntentFilter(Intent.ACTION_MAIN);
        launchable.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(mail, launchable);
        Launcher launcher = runningLauncher();
        open();
        assertEquals(2, LauncherAppState.getInstance().getModel().getAllAppsList().getApps().size());

        MSettingHideAppActivity hide = openFromRow(MSettingHideAppActivity.class,
                R.id.rui_setting_all_app_third_list, 0).get();
        ListView list = hide.findViewById(R.id.rui_setting_hide_app_list);
        assertEquals(2, list.getCount());
        // Only the mail row's hide toggle is clicked; getChildAt(i) matches list position i only
        // while the list is not scrolled.
        for (int i = 0; i < list.getCount(); i++) {
            if (((HideInfo) list.getItemAtPosition(i)).resolveInfo.activityInfo.name
                    .equals(mail.getClassName())) {
                list.getChildAt(i).findViewById(R.id.app_hide).performClick();
            }
        }
        // Leaving by back saves the checked apps.
        hide.onBackPressed();

        assertEquals(1, shownApps(LauncherAppState.getInstance().getModel(), mail));
        // A model built fresh from the context also leaves the app out, so the choice was
        // persisted, not only kept in memory.
        assertEquals(1, shownApps(new LauncherModel(context), mail));
        assertEquals(1, allAppsPage(launcher).getChildCount());
        assertFalse(mail.equals(((AppInfo) allAppsPage(launcher).getChildAt(0).getTag()).componentName));
    }

    /** How many apps the model's all-apps list holds; fails if app is among them. */
    private static int shownApps(LauncherModel model, ComponentName app) {
        for (AppInfo info : model.getAllAppsList().getApps()) {
            assertFalse(app.equals(info.componentName));
        }
        return model.getAllAppsList().getApps().size();
    }
}
