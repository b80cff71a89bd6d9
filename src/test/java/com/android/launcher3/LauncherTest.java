package com.android.launcher3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.launcher3.allapps.AllAppsAZIndicator;
import com.android.launcher3.config.ProviderConfig;
import com.android.launcher3.setting.AllAppSettings;
import com.android.launcher3.setting.LauncherCustomSettings;
import com.android.launcher3.setting.MIconSettings;
import com.elnefen.theme.R;
import com.elnefen.theme.widget.AllAppShortcutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        Field instance = LauncherAppState.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        LauncherAppState.setApplicationContext(mContext);
    }

    private static Launcher launch(Intent intent) {
        Launcher launcher = Robolectric.buildActivity(Launcher.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    private void addApp(String name, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "app." + name;
        info.activityInfo.name = "app." + name + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "app." + name;
        info.nonLocalizedLabel = label;
        shadowOf(mContext.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    /** The titles of the all-apps pages, page by page. */
    private static List<List<String>> allAppsPages(Launcher launcher) {
        ViewGroup pages = launcher.findViewById(R.id.apps_pages);
        List<List<String>> titles = new ArrayList<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pages.getChildAt(i);
            List<String> names = new ArrayList<>();
            for (int j = 0; j < page.getChildCount(); j++) {
                names.add(((AppInfo) page.getChildAt(j).getTag()).title.toString());
            }
            titles.add(names);
        }
        return titles;
    }

    private static AllAppSettings allApps() {
        return LauncherAppState.getInstance().getInvariantDeviceProfile().portraitProfile
                .launcherCustomSettings.allappSettings;
    }

    @Test
    public void settingsSurviveANewProcessPerOrientation() throws Exception {
        InvariantDeviceProfile inv = LauncherAppState.getInstance().getInvariantDeviceProfile();
        inv.portraitProfile.changeWorkspaceCellXY(mContext, 6, 7);
        MIconSettings icons = inv.landscapeProfile.launcherCustomSettings.allappSettings.iconSettings.clone();
        icons.customIconScale = 1.25f;
        icons.typeFace = 3;
        inv.landscapeProfile.changeAllAppIconSettings(mContext, icons);
        inv.portraitProfile.setFolderBackgroundType(mContext, 256);
        newProcess();
        inv = LauncherAppState.getInstance().getInvariantDeviceProfile();
        LauncherCustomSettings portrait = inv.portraitProfile.launcherCustomSettings;
        LauncherCustomSettings landscape = inv.landscapeProfile.launcherCustomSettings;
        assertEquals(6, portrait.workspaceSettings.xCount);
        assertEquals(7, portrait.workspaceSettings.yCount);
        assertEquals(4, landscape.workspaceSettings.xCount);
        assertEquals(1.25f, landscape.allappSettings.iconSettings.customIconScale, 0);
        assertEquals(3, landscape.allappSettings.iconSettings.typeFace);
        assertEquals(1.0f, portrait.allappSettings.iconSettings.customIconScale, 0);
        assertEquals(R.drawable.folder_bg_rectangle, portrait.folderSettings.getFolderBackgroundResourceId());
        CellLayout page = (CellLayout) launch(null).getWorkspace().getChildAt(0);
        assertEquals(6, page.getCountX());
    }

    @Test
    public void hiddenAppsAreLeftOutOfAllApps() {
        addApp("alpha", "Alpha");
        addApp("beta", "Beta");
        mContext.getSharedPreferences("HIDE_APP", 0).edit()
                .putString("APP_NAME", ";ComponentInfo{app.beta/app.beta.Main}").commit();
        List<List<String>> pages = allAppsPages(launch(null));
        assertTrue(pages.get(0).contains("Alpha"));
        assertFalse(pages.get(0).contains("Beta"));
    }

    @Test
    public void allAppsArePagedInNameOrderAndRebuiltOnChange() {
        addApp("zeta", "Zeta");
        addApp("beta", "Beta");
        addApp("alpha", "Alpha");
        allApps().xCount = 2;
        allApps().yCount = 1;
        Launcher launcher = launch(null);
        assertEquals("[[Alpha, Beta], [Launcher Settings, Zeta]]", allAppsPages(launcher).toString());

        mContext.getSharedPreferences("HIDE_APP", 0).edit()
                .putString("APP_NAME", ";ComponentInfo{app.alpha/app.alpha.Main}").commit();
        LauncherAppState.getInstance().getModel().updateAllApps();
        assertEquals("[[Beta, Launcher Settings], [Zeta]]", allAppsPages(launcher).toString());

        launcher.onClick(((ViewGroup) ((ViewGroup) launcher.findViewById(R.id.apps_pages))
                .getChildAt(1)).getChildAt(0));
        assertEquals("app.zeta.Main",
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
