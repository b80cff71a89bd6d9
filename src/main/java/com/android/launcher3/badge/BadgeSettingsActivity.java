package com.android.launcher3.badge;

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
import com.android.launcher3.setting.MSettingItemAdapter;
import com.android.launcher3.setting.MSettingItemInfo;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.elnefen.theme.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Unread counts screen: one switch row that turns the unread counts on and off, kept in the
 * launcher's shared preferences.
 */
public class BadgeSettingsActivity extends AppCompatActivity {

    private static final String KEY_UNREAD_COUNTS = "pref_show_unread_counts";
    private List<MSettingItemInfo> unreadList;
    private MSettingItemAdapter unreadAdapter;
    private boolean showUnreadCounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_setting_switch_list);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar_color);
        Toolbar toolbar = (Toolbar) findViewById(R.id.title_tool_bar);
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
        showUnreadCounts = sp.getBoolean(KEY_UNREAD_COUNTS, false);
        unreadList = new ArrayList<MSettingItemInfo>();
        MSettingItemInfo unreadItem = new MSettingItemInfo();
        unreadItem.settingItemImage = getResources().getDrawable(R.drawable.setting_unread_count);
        unreadItem.settingItemText = getResources().getString(R.string.setting_unread_counts);
        unreadItem.settingItemGo = getSwitchDrawable(showUnreadCounts);
        unreadItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        unreadList.add(unreadItem);
        unreadAdapter = new MSettingItemAdapter(this, unreadList);
        ListView listView = (ListView) findViewById(R.id.setting_switch_list);
        listView.setAdapter(unreadAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showUnreadCounts = !showUnreadCounts;
                        unreadList.get(0).settingItemGo = getSwitchDrawable(showUnreadCounts);
                        unreadAdapter.notifyDataSetChanged();
                        sp.edit().putBoolean(KEY_UNREAD_COUNTS, showUnreadCounts).commit();
                    }
                }, 500);
            }
        });
    }

    private Drawable getSwitchDrawable(boolean on) {
        return getResources().getDrawable(on ? R.drawable.default_desktop_on : R.drawable.default_desktop_off);
    }
}
