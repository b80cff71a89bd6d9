package com.android.launcher3.badge;

import com.android.launcher3.setting.MSettingGesturesActivity;
import com.elnefen.theme.R;

/**
 * Unread counts screen: one switch row that turns the unread counts on and off, kept in the
 * launcher's shared preferences.
 */
public class BadgeSettingsActivity extends MSettingGesturesActivity {

    @Override
    protected String getSwitchKey() {
        return "pref_show_unread_counts";
    }

    @Override
    protected int getSwitchIcon() {
        return R.drawable.setting_unread_count;
    }

    @Override
    protected int getSwitchTitle() {
        return R.string.setting_unread_counts;
    }
}
