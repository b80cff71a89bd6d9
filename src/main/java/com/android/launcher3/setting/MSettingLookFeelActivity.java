/*
 * Shows the look-and-feel settings as two lists. The first holds the icon pack choice, a link to
 * browse more icon packs in the app store and a rotation toggle; the second holds show- and
 * transparent-notification-bar toggles. Toggle states are loaded from the launcher's shared
 * preferences in onCreate. Each tap, after a 500 ms delay, flips the field, swaps the row's on/off
 * drawable, commits the preference and pushes the change to the running Launcher when there is
 * one. Picking an icon pack opens ThemeActivityOld for a result, and onActivityResult rebuilds the
 * first list.
 */
package com.android.launcher3.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.android.launcher3.theme.ThemeActivityOld;
import com.elnefen.theme.R;

import java.util.ArrayList;
import java.util.List;

public class MSettingLookFeelActivity extends AppCompatActivity {

    private static final String TAG = "MSettingLookFeelActivity";
    /**
     * Request code for ThemeActivityOld; a RESULT_OK reply rebuilds the first list so the icon pack
     * name in row 0 is current.
     */
    private static final int START_REFRESH_THEME_NAME = 20000;
    /**
     * Rows are at fixed positions 0 to 2; the click handler's switch relies on the order
     * getLookFeelList adds them.
     */
    private ListView lookFeelListView;
    private MSettingItemAdapter lookFeelAdapter;
    private List<MSettingItemInfo> lookFeelList;

    private ListView mNotifyBarListView;
    private MSettingItemAdapter mNotifyBarAdapter;
    private List<MSettingItemInfo> mNotifyBarList;
    /**
     * In-memory copies of the three stored toggles; each tap flips one and then saves it, so field
     * and preference stay equal.
     */
    private boolean allowRotation;
    private boolean mShowBar;
    private boolean mTransparentBar;

    /**
     * System auto-rotate value read on each rotation tap; if the read throws, it keeps its
     * previous value, which is 0 before any successful read.
     */
    private int mSystemRotationState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_setting_look_feel);
        LauncherAppState.setApplicationContext(getApplicationContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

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
        // Read before setupView so the first tap flips from the stored state rather than from
        // false.
        allowRotation = getRotation();
        mShowBar = getShowNotificationBar();
        mTransparentBar = getTransparentNotificationBar();
        setupView();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void setupView() {
        lookFeelListView = (ListView) findViewById(R.id.setting_look_feel_list);
        // A list must exist before the call, because getLookFeelList starts by clearing
        // lookFeelList and would fail on null.
        lookFeelList = new ArrayList<MSettingItemInfo>();
        lookFeelList = getLookFeelList();
        lookFeelAdapter = new MSettingItemAdapter(this, lookFeelList);
        lookFeelListView.setAdapter(lookFeelAdapter);
        lookFeelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The tap is acted on 500 ms later on the main thread; position is final so the
                // delayed runnable can read it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LauncherAppState.setApplicationContext(getApplicationContext());
                        // Fetched when the runnable runs; it may be null, so each branch that uses
                        // it checks first.
                        Launcher launcher = LauncherAppState.getInstance().getLauncher();
                        switch (position) {
                            case 0:
                                Intent intent = new Intent(MSettingLookFeelActivity.this, ThemeActivityOld.class);
                                startActivityForResult(intent, START_REFRESH_THEME_NAME);
                                break;
                            case 1:
                                // First tries the store's asset browser by explicit component. If
                                // that start throws, for instance because that app is missing, it
                                // retries with a plain ACTION_VIEW on the same market URI; if that
                                // also fails, the trace is printed and nothing opens.
                                try {
                                    Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
                                    playStoreIntent.setData(Uri.parse("market://search?q=icon pack&c=apps"));
                                    playStoreIntent.setComponent(new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"));
                                    startActivity(playStoreIntent);
                                } catch (Exception e) {
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=icon pack&c=apps")));
                                    } catch (Exception ee) {
                                        ee.printStackTrace();
                                    }
                                }
                                break;
                            case 2:
                                // Read each time because the user can change the system
                                // auto-rotate setting while this screen is open; 1 means
                                // auto-rotate is on.
                                try {
                                    mSystemRotationState = Settings.System.getInt(
                                            getContentResolver(),
                                            Settings.System.ACCELEROMETER_ROTATION);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Turning rotation on only lets the launcher follow the sensor
                                // when system auto-rotate is also on; otherwise the launcher stays
                                // portrait even though the preference is saved as true.
                                if (!allowRotation) {
                                    lookFeelList.get(2).settingItemGo = getResources().getDrawable(R.drawable.default_desktop_on);
                                    lookFeelAdapter.notifyDataSetChanged();
                                    if (mSystemRotationState == 1 && launcher != null) {
                                        launcher.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                    } else if (launcher != null) {
                                        launcher.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    }
                                    allowRotation = true;
                                    saveRotation(allowRotation);
                                } else {
                                    lookFeelList.get(2).settingItemGo = getResources().getDrawable(R.drawable.default_desktop_off);
                                    lookFeelAdapter.notifyDataSetChanged();
                                    if (launcher != null) {
                                        launcher.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    }
                                    allowRotation = false;
                                    saveRotation(allowRotation);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }, 500);
            }
        });
        mNotifyBarListView = (ListView) findViewById(R.id.setting_lookfeel_notification_bar_listview);
        // A fresh list is needed because getNotifyBarList appends to mNotifyBarList without
        // clearing it.
        mNotifyBarList = new ArrayList<MSettingItemInfo>();
        mNotifyBarList = getNotifyBarList();
        mNotifyBarAdapter = new MSettingItemAdapter(this, mNotifyBarList);
        mNotifyBarListView.setAdapter(mNotifyBarAdapter);
        mNotifyBarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only positions 0 and 1 exist; any other position does nothing.
                        switch (position) {
                            case 0:
                                // Flip, redraw the row, commit, then apply to the launcher; the
                                // preference is stored even when no launcher is running.
                                mShowBar = !mShowBar;
                                mNotifyBarList.get(position).settingItemGo = mShowBar ?
                                        getResources().getDrawable(R.drawable.default_desktop_on) :
                                        getResources().getDrawable(R.drawable.default_desktop_off);
                                mNotifyBarAdapter.notifyDataSetChanged();
                                saveShowNotificationBar(mShowBar);
                                LauncherAppState app = LauncherAppState.getInstance();
                                Launcher launcher = app.getLauncher();
                                if (launcher != null) {
                                    launcher.setShowNotificationBar(mShowBar);
                                }
                                break;
                            case 1:
                                // This runs on any API level; the row's enable flag set in
                                // getNotifyBarList is the only place the KitKat check applies.
                                mTransparentBar = !mTransparentBar;
                                mNotifyBarList.get(position).settingItemGo = mTransparentBar ?
                                        getResources().getDrawable(R.drawable.default_desktop_on) :
                                        getResources().getDrawable(R.drawable.default_desktop_off);
                                mNotifyBarAdapter.notifyDataSetChanged();
                                saveTransparentNotificationBar(mTransparentBar);
                                LauncherAppState app1 = LauncherAppState.getInstance();
                                Launcher launcher1 = app1.getLauncher();
                                if (launcher1 != null) {
                                    launcher1.setTransparentNotificationBar(mTransparentBar);
                                }
                                break;
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * Clears and refills the same list instance, so calling it again from onActivityResult
     * replaces the three rows instead of appending three more.
     */
    private List<MSettingItemInfo> getLookFeelList() {
        lookFeelList.clear();
        // The pack name comes from its own preference file, separate from the launcher
        // preferences; when no name is stored, the built-in theme string is shown.
        SharedPreferences sp = this.getSharedPreferences("current_icon_pack", Context.MODE_PRIVATE);
        String iconPackName = sp.getString("iconPackName", getResources().getString(R.string.select_neizhi_theme));
        MSettingItemInfo chooseIconPackItem = new MSettingItemInfo();
        chooseIconPackItem.settingItemImage = getResources().getDrawable(R.drawable.setting_iconpack);
        // Row text is the label followed by the pack name in parentheses, so it goes stale after a
        // pack change until the list is rebuilt.
        chooseIconPackItem.settingItemText = getResources().getString(R.string.look_feel_choose_icon_pack) + "(" + iconPackName + ")";
        chooseIconPackItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        lookFeelList.add(chooseIconPackItem);
        MSettingItemInfo moreIconPacksItem = new MSettingItemInfo();
        moreIconPacksItem.settingItemImage = getResources().getDrawable(R.drawable.setting_moreiconpack);
        moreIconPacksItem.settingItemText = getResources().getString(R.string.look_feel_more_icon_packs);
        moreIconPacksItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        lookFeelList.add(moreIconPacksItem);
        // This local shadows the field and re-reads the stored value; since every toggle saves at
        // once, the two agree.
        boolean allowRotation = getRotation();
        MSettingItemInfo enableRotationItem = new MSettingItemInfo();
        enableRotationItem.settingItemImage = getResources().getDrawable(R.drawable.setting_rotate);
        enableRotationItem.settingItemText = getResources().getString(R.string.look_feel_enable_rotation);
        enableRotationItem.settingItemGo = allowRotation ? getResources().getDrawable(R.drawable.default_desktop_on) :
                getResources().getDrawable(R.drawable.default_desktop_off);
        lookFeelList.add(enableRotationItem);
        return lookFeelList;
    }

    /**
     * Appends without clearing, so it expects an empty mNotifyBarList; setupView calls it once,
     * right after creating one.
     */
    private List<MSettingItemInfo> getNotifyBarList() {
        boolean show = getShowNotificationBar();
        boolean transparet = getTransparentNotificationBar();
        MSettingItemInfo showBarItem = new MSettingItemInfo();
        showBarItem.settingItemImage = getResources().getDrawable(R.drawable.folder_preview);
        showBarItem.settingItemText = getResources().getString(R.string.setting_lookfeel_notification_bar_show_it);
        showBarItem.settingItemGo = show ? getResources().getDrawable(R.drawable.default_desktop_on) :
                getResources().getDrawable(R.drawable.default_desktop_off);
        showBarItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        mNotifyBarList.add(showBarItem);
        MSettingItemInfo transparentBarItem = new MSettingItemInfo();
        transparentBarItem.settingItemImage = getResources().getDrawable(R.drawable.folder_background);
        transparentBarItem.settingItemText = getResources().getString(R.string.setting_lookfeel_notification_bar_transparent_it);
        transparentBarItem.settingItemGo = transparet ? getResources().getDrawable(R.drawable.default_desktop_on) :
                getResources().getDrawable(R.drawable.default_desktop_off);
        mNotifyBarList.add(transparentBarItem);
        //If kitkat, allow to setting transparent notification Bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            transparentBarItem.enable = true;
        } else {
            transparentBarItem.enable = false;
        }
        return mNotifyBarList;
    }

    /**
     * commit writes synchronously, so the new value is stored before the tap handler goes on to
     * update the launcher.
     */
    private void saveRotation(boolean allowRotation) {
        SharedPreferences sp = getSharedPreferences(LauncherAppState.getSharedPreferencesKey(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("pref_allowRotation", allowRotation);
        editor.commit();
    }

    private boolean getRotation() {
        // Rotation defaults to off when never saved.
        return getSharedPreferences(LauncherAppState.getSharedPreferencesKey(),
                Context.MODE_PRIVATE).getBoolean("pref_allowRotation", false);
    }

    private void saveShowNotificationBar(boolean showBar) {
        SharedPreferences sp = getSharedPreferences(LauncherAppState.getSharedPreferencesKey(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("pref_show_notification_bar", showBar);
        editor.commit();
    }

    private boolean getShowNotificationBar() {
        // The notification bar defaults to shown when never saved.
        return getSharedPreferences(LauncherAppState.getSharedPreferencesKey(),
                Context.MODE_PRIVATE).getBoolean("pref_show_notification_bar", true);
    }

    private void saveTransparentNotificationBar(boolean transparentBar) {
        SharedPreferences sp = getSharedPreferences(LauncherAppState.getSharedPreferencesKey(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("pref_transparent_notification_bar", transparentBar);
        editor.commit();
    }

    private boolean getTransparentNotificationBar() {
        // Transparency also defaults to on when never saved.
        return getSharedPreferences(LauncherAppState.getSharedPreferencesKey(),
                Context.MODE_PRIVATE).getBoolean("pref_transparent_notification_bar", true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case START_REFRESH_THEME_NAME:
                // Other request codes, and a cancelled theme pick, leave the list unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    lookFeelList = getLookFeelList();
                    // A new adapter is built over the refilled list and set on the view, so the
                    // rebuilt rows are drawn.
                    lookFeelAdapter = new MSettingItemAdapter(MSettingLookFeelActivity.this, lookFeelList);
                    lookFeelListView.setAdapter(lookFeelAdapter);
                }
                break;
            default:
                break;
        }
    }
}
