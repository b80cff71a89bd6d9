/*
 * Queries the package manager for launcher activities, skips the hidden ones and turns each icon
 * into a bitmap. The result goes to the shared AlphabeticalAppsList, which the all-apps pages
 * read. The list is filled once in the constructor and again on each call to updateAllApps.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.android.launcher3.allapps.AlphabeticalAppsList;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's apps: every activity that resolves for MAIN/LAUNCHER, less those the user hid
 * (SharedPreferences "HIDE_APP", key "APP_NAME", holding each hidden ComponentName.toString()).
 */
public class LauncherModel {
    private final Context mContext;
    private final AlphabeticalAppsList mApps = new AlphabeticalAppsList();

    public LauncherModel(Context context) {
        mContext = context;
        updateAllApps();
    }

    public AlphabeticalAppsList getAllAppsList() {
        return mApps;
    }

    /** Reloads the apps and tells the list's listener. */
    public void updateAllApps() {
        PackageManager pm = mContext.getPackageManager();
        // With nothing saved the string is empty, and no app is hidden.
        String hidden = mContext.getSharedPreferences("HIDE_APP", Context.MODE_PRIVATE)
                .getString("APP_NAME", "");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppInfo> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            ComponentName cn = new ComponentName(info.activityInfo.packageName,
                    info.activityInfo.name);
            // A component is skipped when its toString text appears anywhere inside the stored
            // string.
            if (!hidden.contains(cn.toString())) {
                apps.add(new AppInfo(cn, info.loadLabel(pm), toBitmap(info.loadIcon(pm))));
            }
        }
        mApps.setApps(apps);
    }

    private static Bitmap toBitmap(Drawable icon) {
        // Intrinsic sizes are -1 for drawables with no size of their own, and createBitmap needs
        // at least 1 px per side.
        int w = Math.max(1, icon.getIntrinsicWidth());
        int h = Math.max(1, icon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, w, h);
        // The icon is drawn at its own size; it is scaled later through the view's drawable
        // bounds.
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }
}
