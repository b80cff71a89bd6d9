/*
 * Stand-in for the settings-list module (com.example.feng.settingapplication, not served by any
 * registry): the list view that shows SettingItems through a SettingAdapter.
 */
package com.example.feng.settingapplication;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SettingRecyclerView extends RecyclerView {

    public SettingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
