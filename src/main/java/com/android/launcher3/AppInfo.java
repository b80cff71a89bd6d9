/*
 * Holds one launchable activity's label, icon bitmap and component. The constructor also builds
 * the launcher intent that Launcher.onClick starts when the icon is tapped.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * A launchable app as the launcher shows it.
 */
public class AppInfo {
    public CharSequence title;
    public Bitmap iconBitmap;
    public ComponentName componentName;
    public Intent intent;

    public AppInfo(ComponentName componentName, CharSequence title, Bitmap iconBitmap) {
        this.componentName = componentName;
        this.title = title;
        this.iconBitmap = iconBitmap;
        // NEW_TASK with RESET_TASK_IF_NEEDED starts the app in its own task, or brings its
        // existing task forward as a home-screen launch does.
        intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
}
