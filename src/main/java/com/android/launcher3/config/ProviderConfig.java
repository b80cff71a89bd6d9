/*
 * Gathers fixed package identifiers, the provider authority, the theme action and two component
 * names. Also holds helpers that test whether a shortcut points at this launcher's own component,
 * and a license flag. The flag is stored under "app_licensed" in the private SharedPreferences
 * file "ProviderConfig", with setAppLicensed writing and isAppLicensed reading the same key.
 */
package com.android.launcher3.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.launcher3.ShortcutInfo;

public class ProviderConfig {
    public static final String PACKAGENAME = "com.elnefen.theme";
    public static final String AUTHORITY = "com.elnefen.theme.settings";
    public static final String SET_ICONPACK_ACTION = "com.elnefen.theme.SET_THEME";

    public static final ComponentName LAUNCHER_CN = new ComponentName(
            "com.elnefen.theme", "com.android.launcher3.Launcher");

    public static final ComponentName LOCKSCREEN_CN = new ComponentName(
            "com.elnefen.theme.plugin.lockscreen",
            "com.elnefen.theme.plugin.lockscreen.LockActivity");

    /**
     * True only when the shortcut is non-null, has a target, the target equals LAUNCHER_CN and
     * itemType is 1; a null shortcut gives false.
     */
    public static boolean isAllAppInfo(ShortcutInfo info) {
        if (info != null && info.getTargetComponent() != null
                && info.getTargetComponent().equals(ProviderConfig.LAUNCHER_CN)
                && (info.itemType == 1)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isProVersion() {
        // Compares PACKAGENAME with the same literal it holds, so the result depends only on that
        // constant.
        return ProviderConfig.PACKAGENAME.equals("com.elnefen.theme");
    }

    public static boolean isAppLicensed(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences("ProviderConfig",
                Context.MODE_PRIVATE);
        // Defaults to false when nothing has been stored yet.
        boolean licensed = settings.getBoolean("app_licensed", false);
        return licensed;
    }

    public static void setAppLicensed(Context ctx, boolean licensed) {
        SharedPreferences settings = ctx.getSharedPreferences("ProviderConfig",
                Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread before returning.
        settings.edit().putBoolean("app_licensed", licensed).commit();
    }
}
