package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;

/**
 * A shortcut on the desktop or the dock: what it starts and its item type.
 */
public class ShortcutInfo {
    public int itemType;
    public Intent intent;

    public ComponentName getTargetComponent() {
        return intent != null ? intent.getComponent() : null;
    }
}
