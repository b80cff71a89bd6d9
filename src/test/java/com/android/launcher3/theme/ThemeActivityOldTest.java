/*
 * Robolectric test of the theme grid: a theme that isn't installed opens its store page, and an
 * installed one opens IconPackThemeActivity with the pack's package and display name. One theme
 * app is faked as installed by registering a launcher activity in the shadow package manager
 * before the activity is built.
 */
package com.android.launcher3.theme;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;

import com.elnefen.theme.R;
import com.elnefen.theme.iconpack.my.IconPackThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityOldTest {

    @Test
    public void themeNotInstalledOpensItsStorePageAndInstalledOneItsIconPack() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Only this package is made present; the theme in cell 0 stays uninstalled.
        ComponentName breath = new ComponentName("nlauncher.theme.a4.breath", "nlauncher.theme.a4.breath.Main");
        pm.addActivityIfNotPresent(breath);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN and LAUNCHER filter makes the activity resolvable as an installed app.
        pm.addIntentFilterForActivity(breath, launcher);
        ThemeActivityOld theme = Robolectric.setupActivity(ThemeActivityOld.class);
        GridView grid = theme.findViewById(R.id.icon_grid_view);

        // Cell 0 is the uninstalled theme, so a VIEW intent for its store page with a referrer is
        // started.
        shadowOf(grid).performItemClick(0);
        Intent store = shadowOf(theme).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=nlauncher.theme.a5.metal"
                + "&referrer=utm_source%3DNLauncher", store.getDataString());

        // Cell 1 is the installed theme, so its icon pack screen starts with the package name and
        // display name as extras.
        shadowOf(grid).performItemClick(1);
        Intent pack = shadowOf(theme).getNextStartedActivity();
        assertEquals(IconPackThemeActivity.class.getName(), pack.getComponent().getClassName());
        assertEquals("nlauncher.theme.a4.breath", pack.getStringExtra("icon_pack_package_name"));
        assertEquals("Breath", pack.getStringExtra("iconPackName"));
    }
}
