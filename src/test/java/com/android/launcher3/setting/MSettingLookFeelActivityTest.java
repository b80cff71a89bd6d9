/*
 * Robolectric tests for the look-and-feel screen: its toggles reach the preferences and a running
 * Launcher, the more-icon-packs row falls back to any market handler, and the icon pack row's
 * label follows the pack applied. Row clicks go through click, which waits 600 ms and returns
 * whatever activity was started. A pack is applied through a chain of three activities (look
 * screen, theme list, pack screen), with results handed back by hand through applyThrough. Icon
 * packs are faked by registering activities with a theme intent filter in the shadow package
 * manager.
 */
package com.android.launcher3.setting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.theme.ThemeActivityOld;
import com.elnefen.theme.R;
import com.elnefen.theme.iconpack.my.DefaultThemeActivity;
import com.elnefen.theme.iconpack.my.IconPackThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MSettingLookFeelActivityTest {

    /**
     * Returns the next started intent, or null when the row started nothing.
     */
    private static Intent click(Activity activity, AdapterView<?> list, int position) {
        shadowOf(list).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String rowLabel(ListView rows) {
        // Lets queued updates redraw the list before the first row's label is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) rows.getChildAt(0).findViewById(R.id.setting_item_text)).getText().toString();
    }

    /** Applies what the theme picker offers and hands the results back up to the look screen. */
    private static void applyThrough(MSettingLookFeelActivity look, Intent themeIntent,
                                     ThemeActivityOld theme, Intent pickIntent, Class<? extends Activity> pick) {
        // Builds the pack screen from the intent the theme list started, then presses its apply
        // button.
        Activity picked = Robolectric.buildActivity(pick, pickIntent).setup().get();
        picked.findViewById(R.id.icon_pack_theme_apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picked).getResultCode());
        // Robolectric does not pass results along on its own, so the pack's result goes to the
        // theme list and the theme list's result to the look screen, both with null data.
        shadowOf(theme).receiveResult(pickIntent, shadowOf(picked).getResultCode(), null);
        shadowOf(look).receiveResult(themeIntent, shadowOf(theme).getResultCode(), null);
    }

    private static void addPack(ShadowPackageManager pm, String pkg, String label) {
        ComponentName name = new ComponentName(pkg, pkg + ".Theme");
        // Each fake pack is an activity carrying a visible label and the theme intent filter,
        // which is how the screens find icon packs here.
        pm.addActivityIfNotPresent(name).nonLocalizedLabel = label;
        pm.addIntentFilterForActivity(name, new IntentFilter("org.adw.launcher.THEMES"));
    }

    @Test
    public void togglesAreSavedAndAppliedToTheRunningLauncher() {
        // System auto-rotate is turned on first so that allowing rotation ends with the launcher
        // asking for sensor orientation.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 1);
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        MSettingLookFeelActivity look = Robolectric.setupActivity(MSettingLookFeelActivity.class);
        // Row 2 turns on rotation; the two rows of the notification bar list then hide the bar and
        // turn off its translucency.
        click(look, (ListView) look.findViewById(R.id.setting_look_feel_list), 2);
        ListView bar = look.findViewById(R.id.setting_lookfeel_notification_bar_listview);
        click(look, bar, 0);
        click(look, bar, 1);
        SharedPreferences sp = look.getSharedPreferences(LauncherAppState.getSharedPreferencesKey(), Context.MODE_PRIVATE);
        assertEquals(true, sp.getBoolean("pref_allowRotation", false));
        assertEquals(false, sp.getBoolean("pref_show_notification_bar", true));
        assertEquals(false, sp.getBoolean("pref_transparent_notification_bar", true));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, launcher.getRequestedOrientation());
        // Only fullscreen of the two flags may remain set: the bar is hidden and no longer
        // translucent.
        assertEquals(FLAG_FULLSCREEN, launcher.getWindow().getAttributes().flags
                & (FLAG_FULLSCREEN | FLAG_TRANSLUCENT_STATUS));
        // The Launcher is destroyed so it does not outlive this test.
        home.destroy();
    }

    @Test
    public void moreIconPacksFallsBackToAnyStoreWhenThePlayStoreIsMissing() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Search");
        // Registers a store that handles market: links, and no other.
        pm.addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        pm.addIntentFilterForActivity(store, market);
        // With this set, starting an intent no activity resolves fails, so the screen has to fall
        // back to an intent this store can take.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MSettingLookFeelActivity look = Robolectric.setupActivity(MSettingLookFeelActivity.class);

        Intent search = click(look, (ListView) look.findViewById(R.id.setting_look_feel_list), 1);
        // No component means the fallback is implicit, left to whichever market handler resolves
        // it.
        assertNull(search.getComponent());
        assertEquals("market://search?q=icon pack&c=apps", search.getDataString());
    }

    @Test
    public void iconPackRowShowsThePackAppliedAndBuiltInResetsIt() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Three packs, two sharing the label Neon; the theme list below shows two rows, and row 1
        // starts com.example.neon.
        addPack(pm, "com.example.neon", "Neon");
        addPack(pm, "com.example.neon2", "Neon");
        addPack(pm, "com.example.aqua", "Aqua");
        MSettingLookFeelActivity look = Robolectric.setupActivity(MSettingLookFeelActivity.class);
        ListView rows = look.findViewById(R.id.setting_look_feel_list);

        Intent themeIntent = click(look, rows, 0);
        ThemeActivityOld theme = Robolectric.buildActivity(ThemeActivityOld.class, themeIntent).setup().get();
        ListView packs = theme.findViewById(R.id.icon_pack_list_view);
        assertEquals(2, packs.getCount());
        Intent packIntent = click(theme, packs, 1);
        assertEquals("com.example.neon", packIntent.getStringExtra("icon_pack_package_name"));
        applyThrough(look, themeIntent, theme, packIntent, IconPackThemeActivity.class);
        // After applying, the first row names the pack by its label.
        assertEquals("Icon pack(Neon)", rowLabel(rows));

        themeIntent = click(look, rows, 0);
        theme = Robolectric.buildActivity(ThemeActivityOld.class, themeIntent).setup().get();
        // The built-in row starts its own screen, which is then applied through the same result
        // chain.
        theme.findViewById(R.id.neizhi_rel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        applyThrough(look, themeIntent, theme, shadowOf(theme).getNextStartedActivity(), DefaultThemeActivity.class);
        assertEquals("Icon pack(Built-in)", rowLabel(rows));
    }
}
