/*
 * Builds a comparator that sorts apps by trimmed title with the default locale's Collator, falling
 * back to the component name so equal titles still get a consistent order.
 */
package com.android.launcher3.model;

import android.content.Context;

import com.android.launcher3.AppInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders apps by title as the user's locale sorts text, then by component.
 */
public class AppNameComparator {
    private final Collator mCollator = Collator.getInstance();

    public AppNameComparator(Context context) {
    }

    public Comparator<AppInfo> getAppInfoComparator() {
        return new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                // Trimming keeps leading or trailing spaces from affecting the order.
                int result = mCollator.compare(a.title.toString().trim(), b.title.toString().trim());
                return result != 0 ? result : a.componentName.compareTo(b.componentName);
            }
        };
    }
}
