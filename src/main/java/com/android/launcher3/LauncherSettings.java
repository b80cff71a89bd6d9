/*
 * Holds the content URI under which the provider's favorites are addressed, built from the
 * provider's authority.
 */
package com.android.launcher3;

import android.net.Uri;

import com.android.launcher3.config.ProviderConfig;

/**
 * Where the launcher's items are stored.
 */
public class LauncherSettings {

    public static final class Favorites {
        public static final Uri CONTENT_URI =
                Uri.parse("content://" + ProviderConfig.AUTHORITY + "/favorites");
    }
}
