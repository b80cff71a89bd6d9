package com.android.launcher3.theme;

import android.graphics.drawable.Drawable;

/**
 * One theme of the theme grid: its preview, its name and the package that holds it.
 */
public class ThemeInfo {
    public Drawable themeImage;
    public String themeName;
    public String packageName;

    public String getPackageName() {
        return packageName;
    }

    public String getThemeName() {
        return themeName;
    }
}
