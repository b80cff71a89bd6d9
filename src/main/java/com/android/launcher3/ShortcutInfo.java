package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;

/**
 * A shortcut on the desktop or the dock: what it starts and its item type.
 */
public class ShortcutInfo {
    public int itemType;
    public Intent intent;

    public ShortcutInfo(Intent intent, int itemType) {
        this.intent = intent;
        this.itemType = itemType;
    }

    public ComponentName getTargetComponent() {
        return intent != null ? intent.getComponent() : null;
    }
}
