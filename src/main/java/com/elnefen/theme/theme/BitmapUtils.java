/*
 * Holds the fixed wallpaper folder under external storage, resolved once when the class loads, and
 * checks whether a file of a given name exists there.
 */
package com.elnefen.theme.theme;

import android.os.Environment;

import java.io.File;

/**
 * Where downloaded wallpapers are kept on external storage.
 */
public class BitmapUtils {
    public static final String WALLPAPER_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/ElnefenTheme/wallpaper";

    /**
     * The name is resolved inside WALLPAPER_PATH. The method returns false when either the file or
     * the folder is missing.
     */
    public static boolean isWallpaperExists(String name) {
        return new File(WALLPAPER_PATH, name).exists();
    }
}
