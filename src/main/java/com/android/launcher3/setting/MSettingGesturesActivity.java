/*
 * Builds a one-row list whose switch reflects a boolean preference and flips it on tap. Subclasses
 * pick the preference key, icon and title through the three getters. onCreate calls them while
 * building the row, and the click handler calls the key getter again when saving. The row's state
 * lives in switchOn and in the row's settingItemGo drawable, and both are updated together before
 * the new value is written.
 */
package com.android.launcher3.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.elnefen.theme.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Gestures screen: one switch row that turns gestures on and off, kept in the launcher's shared
 * preferences. A screen with another such switch overrides its key, icon and title.
 */
public class MSettingGesturesActivity extends AppCompatActivity {

    private List<MSettingItemInfo> switchList;
    private MSettingItemAdapter switchAdapter;
    private boolean switchOn;

    protected String getSwitchKey() {
        return "pref_enable_gestures";
    }

    protected int getSwitchIcon() {
        return R.drawable.setting_gestures;
    }

    protected int getSwitchTitle() {
        return R.string.setting_item_gesture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_setting_switch_list);
        // Draws under a translucent status bar, which the tint manager then colours with the
        // status bar colour.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar_color);
        Toolbar toolbar = (Toolbar) findViewById(R.id.title_tool_bar);
        // With an empty title the toolbar shows only the back icon.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.title_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final SharedPreferences sp = getSharedPreferences(LauncherAppState.getSharedPreferencesKey(),
                Context.MODE_PRIVATE);
        // A key that was never saved reads as off.
        switchOn = sp.getBoolean(getSwitchKey(), false);
        switchList = new ArrayList<MSettingItemInfo>();
        MSettingItemInfo switchItem = new MSettingItemInfo();
        switchItem.settingItemImage = getResources().getDrawable(getSwitchIcon());
        switchItem.settingItemText = getResources().getString(getSwitchTitle());
        switchItem.settingItemGo = getSwitchDrawable(switchOn);
        switchItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        switchList.add(switchItem);
        switchAdapter = new MSettingItemAdapter(this, switchList);
        ListView listView = (ListView) findViewById(R.id.setting_switch_list);
        listView.setAdapter(switchAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flip and save run 500 ms after the tap; each tap queues its own flip, so two
                // quick taps leave the value unchanged.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchOn = !switchOn;
                        // Replaces the row's drawable and notifies the adapter so the list redraws
                        // the switch.
                        switchList.get(0).settingItemGo = getSwitchDrawable(switchOn);
                        switchAdapter.notifyDataSetChanged();
                        // Saved with commit, synchronously, on the main thread where this Handler
                        // runs.
                        sp.edit().putBoolean(getSwitchKey(), switchOn).commit();
                    }
                }, 500);
            }
        });
    }

    private Drawable getSwitchDrawable(boolean on) {
        // The same on and off drawables serve every subclass.
        return getResources().getDrawable(on ? R.drawable.default_desktop_on : R.drawable.default_desktop_off);
    }
}
