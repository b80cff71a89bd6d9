package com.android.launcher3;

import android.net.Uri;

/**
 * Addresses of the launcher's provider tables.
 */
public class LauncherSettings {

    public static final class Favorites {
        public static final Uri CONTENT_URI =
                Uri.parse("content://com.elnefen.theme.settings/favorites");
    }
}
