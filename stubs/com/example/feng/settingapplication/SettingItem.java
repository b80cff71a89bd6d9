/*
 * Stand-in for the settings-list module (com.example.feng.settingapplication, not served by any
 * registry): one row of a SettingRecyclerView. Type 0 is a row that opens something, type 3 a row
 * with a switch showing checked. A row whose enable is false is drawn greyed and still takes
 * clicks; its switch does not flip.
 */
package com.example.feng.settingapplication;

import android.view.View;

public class SettingItem {

    public interface OnSettingItemClickListener {
        void onItemClick(int position, View child);
    }

    final int type;
    final int iconRes;
    final String title;
    final String summary;
    boolean checked;
    public boolean enable;
    OnSettingItemClickListener listener;

    /** The fifth and eighth arguments are taken for the module's signature and not used here. */
    public SettingItem(int type, int iconRes, String title, String summary, int unusedValue,
                       boolean checked, boolean enable, boolean unusedFlag) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
        this.summary = summary;
        this.checked = checked;
        this.enable = enable;
    }

    public void setClickListener(OnSettingItemClickListener listener) {
        this.listener = listener;
    }
}
