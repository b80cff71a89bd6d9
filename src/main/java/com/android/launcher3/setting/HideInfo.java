package com.android.launcher3.setting;

import android.content.pm.ResolveInfo;

/**
 * One launchable activity in the hide-apps list and whether the user checked it.
 */
class HideInfo {
    ResolveInfo resolveInfo;
    boolean isChecked;
}
