/*
 * Hosts the launcher's settings hub: two lists of menu rows, each of which opens a sub-screen, a
 * store page, a dialog, a system settings page, or ends the process. setupView fills both lists
 * through getFirstList and getSecondList and binds click listeners that switch on the row
 * position, so the order rows are added in must match the switch cases. Each click is acted on 500
 * ms later through a posted Runnable. The default-launcher flow in chooseDefaultLauncher takes one
 * of three paths, chosen from build properties and the device manufacturer.
 */
package com.android.launcher3;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.launcher3.badge.BadgeSettingsActivity;
import com.android.launcher3.setting.HotseatSettingActivity;
import com.android.launcher3.setting.MBuildProperties;
import com.android.launcher3.setting.MDefaultLauncherActivity;
import com.android.launcher3.setting.MSettingAllAppActivity;
import com.android.launcher3.setting.MSettingFolderActivity;
import com.android.launcher3.setting.MSettingGesturesActivity;
import com.android.launcher3.setting.MSettingItemAdapter;
import com.android.launcher3.setting.MSettingItemInfo;
import com.android.launcher3.setting.MSettingLauncherActivity;
import com.android.launcher3.setting.MSettingLookFeelActivity;
import com.android.launcher3.setting.MSettingScrollView;
import com.android.launcher3.setting.PrivacyActivity;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.elnefen.theme.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as a click listener, routing a view whose id is default_launcher to the same
 * chooseDefaultLauncher flow as row 0 of the second list.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String mAppId = "YOUR_APP_ID";
    private static final String mAppSecret = "YOUR_APP_SECRET";
    private static final String TAG = "SettingsActivity";
    /**
     * Build property keys looked up by isPropertiesExist; if either one is present, choosing a
     * default launcher shows a guide dialog instead of opening a chooser.
     */
    private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";
    private static final String KEY_ColorOs_VERSION_CODE = "ro.build.version.ColorOS";
    /**
     * Matched in onActivityResult; a child returning RESULT_OK under this request code ends the
     * process with status 0.
     */
    public static final int REQUEST_CODE_FINISH = 1;
    public static final int RESULT_CODE_FINISH = 15;
    public static int NO_CHOICE = 0;
    public static int ClASSIFY = 1;
    public static int RESTORE_DEFAULT = 2;
    private RelativeLayout defaultLauncherRel;
    private List<MSettingItemInfo> firstList;
    private boolean isVisible;
    private MSettingItemAdapter firstItemAdapter;
    private List<MSettingItemInfo> secondList;
    private MSettingItemAdapter secondItemAdapter;
    private ListView settingFirstListView, settingSecondListView;
    public int key = NO_CHOICE;
    /**
     * Overwritten with a new HOME intent on every clearDefaultLauncher call.
     */
    private Intent launcherIntent;
    private MSettingScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_settings_activity);
        // FLAG_TRANSLUCENT_STATUS only exists from API 19, which is why setTranslucentStatus is
        // annotated for that level and called only behind this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true); //激活状态栏
        }
        // With a translucent status bar, the tint manager draws a colored view behind it so the
        // bar still shows status_bar_color.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar_color);// 通知栏所需颜色
        Toolbar toolbar = (Toolbar) findViewById(R.id.title_tool_bar);
        // An empty title stops setSupportActionBar from showing the activity label, leaving only
        // the back icon.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.title_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        scrollView = (MSettingScrollView) findViewById(R.id.titlescrollView);
        // Must run after setContentView, because setupView looks up both ListViews with
        // findViewById.
        setupView();
        // Scrolls the container to a vertical offset of 20 px once the lists are bound.
        scrollView.smoothScrollTo(0, 20);
        isVisible = false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent bit and leaves the other window flags as they were.
            winParams.flags |= bits;
        } else {
            // ANDing with the complement clears just this one bit. For example, flags 0b1100 with
            // bit 0b0100 become 0b1000.
            winParams.flags &= ~bits;
        }
        // The changed params object has no effect until it is handed back to the window here.
        win.setAttributes(winParams);
    }


    private void setupView() {
        settingFirstListView = (ListView) findViewById(R.id.setting_first_list);
        // The field has to hold a list before getFirstList runs, because that method appends to
        // firstList itself rather than to a local list. Without this line the first add would
        // throw a NullPointerException.
        firstList = new ArrayList<>();
        firstList = getFirstList();
        // The adapter shares the same list instance, so rows appear in the order getFirstList
        // added them.
        firstItemAdapter = new MSettingItemAdapter(getApplicationContext(), firstList);
        settingFirstListView.setAdapter(firstItemAdapter);
        // Position maps to row order: 0 desktop, 1 all apps, 2 dock, 3 folders, 4 look and feel, 5
        // gestures, 6 unread counts, 7 store page. Positions outside these cases do nothing.
        settingFirstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int positon, long id) {
                // The action runs 500 ms after the tap on the main thread's looper. By then the
                // activity may already be finishing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (positon) {
                            case 0:
                                Intent launcherIntent = new Intent(SettingsActivity.this, MSettingLauncherActivity.class);
                                startActivity(launcherIntent);
                                break;
                            case 1:
                                Intent allAppIntent = new Intent(SettingsActivity.this, MSettingAllAppActivity.class);
                                startActivity(allAppIntent);
                                break;
                            case 2:
                                Intent dockIntent = new Intent(SettingsActivity.this, HotseatSettingActivity.class);
                                startActivity(dockIntent);
                                break;
                            case 3:
                                Intent folderIntent = new Intent(SettingsActivity.this, MSettingFolderActivity.class);
                                startActivity(folderIntent);
                                break;
                            case 4:
                                Intent lookFeelIntent = new Intent(SettingsActivity.this, MSettingLookFeelActivity.class);
                                startActivity(lookFeelIntent);
                                break;
                            case 5:
                                Intent gestureIntent = new Intent(SettingsActivity.this, MSettingGesturesActivity.class);
                                startActivity(gestureIntent);
                                break;
                            case 6:
                                Intent badgeIntent = new Intent(SettingsActivity.this, BadgeSettingsActivity.class);
                                startActivity(badgeIntent);
                                break;
                            case 7:
                                String packageName = "com.elnefen.theme";
                                // The referrer value is already percent-encoded (%3D is '='), so
                                // it is appended as is.
                                String from = "&referrer=utm_source%3DMLauncher";
                                String googleplayUrl = "https://play.google.com/store/apps/details?id=" + packageName
                                        + from;
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(googleplayUrl));
                                    // Pins the intent to the store app's browser activity. If that
                                    // app is missing, startActivity throws, and the catch below
                                    // retries as a plain VIEW intent that any handler may open. A
                                    // second failure is swallowed, so the tap does nothing.
                                    intent.setComponent(new ComponentName(
                                            "com.android.vending",
                                            "com.android.vending.AssetBrowserActivity"
                                    ));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(googleplayUrl)));
                                    } catch (Exception e1) {
                                    }
                                }
                                break;
                        }
                    }
                }, 500);
            }
        });
        settingSecondListView = (ListView) findViewById(R.id.setting_second_list);
        secondList = new ArrayList<>();
        // Same pattern as the first list: the field must be non-null before getSecondList appends
        // to it.
        secondList = getSecondList();
        secondItemAdapter = new MSettingItemAdapter(getApplicationContext(), secondList);
        settingSecondListView.setAdapter(secondItemAdapter);
        // Position maps to: 0 choose default launcher, 1 rate in store, 2 version dialog, 3 end
        // process, 4 app details for data reset, 5 privacy screen.
        settingSecondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int positon, long id) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (positon) {
                            case 0:
                                chooseDefaultLauncher();
                                break;
                            case 1:
                                // Uses the market scheme with this app's own package name, unlike
                                // row 7 of the first list, which uses a fixed package and a web
                                // URL. The fallback order after a failure is the same.
                                String marketUrl = "market://details?id=" + getPackageName();
                                Uri uri = Uri.parse(marketUrl);
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(uri);
                                    intent.setComponent(new ComponentName(
                                            "com.android.vending",
                                            "com.android.vending.AssetBrowserActivity"
                                    ));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                uri));
                                    } catch (Exception e1) {
                                    }
                                }
                                break;
                            case 2:
                                showVersionDialog();
                                break;
                            case 3:
                                // Terminates the whole process with status 1 right away, without
                                // finishing activities through the normal lifecycle.
                                System.exit(1);
                                break;
                            case 4:
                                // Only opens this app's details page in system settings. Any
                                // clearing of data is left to the user there.
                                clearLauncherData();
                                break;
                            case 5:
                                Intent intent = new Intent(SettingsActivity.this, PrivacyActivity.class);
                                startActivity(intent);
                                break;
                        }
                    }
                }, 500);
            }
        });
    }


    /**
     * Builds seven rows, each with an icon, a label and a divider color. The last row leaves its
     * divider color unset. Calling this twice would append duplicate rows, because it adds to the
     * field list.
     */
    private List<MSettingItemInfo> getFirstList() {
        MSettingItemInfo deskItem = new MSettingItemInfo();
        deskItem.settingItemImage = getResources().getDrawable(R.drawable.m_setting_desktop);
        deskItem.settingItemText = getResources().getString(R.string.setting_desktop);
        deskItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        firstList.add(deskItem);
        MSettingItemInfo allAppsItem = new MSettingItemInfo();
        allAppsItem.settingItemImage = getResources().getDrawable(R.drawable.m_setting_all_apps);
        allAppsItem.settingItemText = getResources().getString(R.string.setting_all_app);
        allAppsItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        firstList.add(allAppsItem);
        MSettingItemInfo dockItem = new MSettingItemInfo();
        dockItem.settingItemImage = getResources().getDrawable(R.drawable.setting_dock);
        dockItem.settingItemText = getResources().getString(R.string.setting_dock_name);
        dockItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        firstList.add(dockItem);
        MSettingItemInfo folderItem = new MSettingItemInfo();
        folderItem.settingItemImage = getResources().getDrawable(R.drawable.setting_folder);
        folderItem.settingItemText = getResources().getString(R.string.setting_folders);
        folderItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        firstList.add(folderItem);
        MSettingItemInfo lookFeelItem = new MSettingItemInfo();
        lookFeelItem.settingItemImage = getResources().getDrawable(R.drawable.setting_lookfeel);
        lookFeelItem.settingItemText = getResources().getString(R.string.setting_look_feel);
        lookFeelItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        firstList.add(lookFeelItem);
        MSettingItemInfo gestureItem = new MSettingItemInfo();
        gestureItem.settingItemImage = getResources().getDrawable(R.drawable.setting_gestures);
        gestureItem.settingItemText = getResources().getString(R.string.setting_item_gesture);
        gestureItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        firstList.add(gestureItem);
        MSettingItemInfo unreadItem = new MSettingItemInfo();
        unreadItem.settingItemImage = getResources().getDrawable(R.drawable.setting_unread_count);
        unreadItem.settingItemText = getResources().getString(R.string.setting_unread_counts);
        firstList.add(unreadItem);
        return firstList;

    }

    /**
     * Builds six rows in the order the second list's switch expects. The privacy label is a
     * literal string rather than a resource, so it is not localized, and that row leaves its
     * divider color unset.
     */
    private List<MSettingItemInfo> getSecondList() {
        MSettingItemInfo chooseDefaultLauncherItem = new MSettingItemInfo();
        chooseDefaultLauncherItem.settingItemText = getResources().getString(R.string.setting_choose_default_launcher);
        chooseDefaultLauncherItem.settingItemImage = getResources().getDrawable(R.drawable.m_setting_choose_default_launcher);
        chooseDefaultLauncherItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        secondList.add(chooseDefaultLauncherItem);
        MSettingItemInfo scoreItem = new MSettingItemInfo();
        scoreItem.settingItemText = getResources().getString(R.string.setting_feedback_score_rui);
        scoreItem.settingItemImage = getResources().getDrawable(R.drawable.m_setting_score_launcher);
        scoreItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        secondList.add(scoreItem);
        MSettingItemInfo aboutItem = new MSettingItemInfo();
        aboutItem.settingItemText = getResources().getString(R.string.setting_feedback_about_us);
        aboutItem.settingItemImage = getResources().getDrawable(R.drawable.m_setting_about_launcher);
        aboutItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        secondList.add(aboutItem);
        MSettingItemInfo restartLauncherItem = new MSettingItemInfo();
        restartLauncherItem.settingItemText = getResources().getString(R.string.setting_restart_desktop);
        restartLauncherItem.settingItemImage = getResources().getDrawable(R.drawable.m_setting_restart_launcher);
        restartLauncherItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        secondList.add(restartLauncherItem);
        MSettingItemInfo restoreInitSettingItem = new MSettingItemInfo();
        restoreInitSettingItem.settingItemText = getResources().getString(R.string.setting_restore_initial_settings);
        restoreInitSettingItem.settingItemImage = getResources().getDrawable(R.drawable.m_setting_init_setting);
        restoreInitSettingItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        secondList.add(restoreInitSettingItem);
        MSettingItemInfo privacySettingItem = new MSettingItemInfo();
        privacySettingItem.settingItemText = "Privacy";
        privacySettingItem.settingItemImage = getResources().getDrawable(R.drawable.m_setting_about_launcher);
        secondList.add(privacySettingItem);
        return secondList;
    }

    /**
     * This and the next four lifecycle overrides only call super and add no behavior.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.default_launcher:
                chooseDefaultLauncher();
                break;
        }
    }

    /**
     * Path 1: if either vendor key exists, only the guide dialog is shown. Path 2: on one specific
     * manufacturer, it opens the current default's details page and then the system resolver. Path
     * 3: otherwise it briefly enables a home component of this app and fires a HOME intent.
     */
    private void chooseDefaultLauncher() {
        // Each call checks a single key, so the OR is true when either property is present.
        if (isPropertiesExist(KEY_EMUI_VERSION_CODE) || isPropertiesExist(KEY_ColorOs_VERSION_CODE)) {
            showDialog();
        } else {
            String phoneType = Build.MANUFACTURER;
            Log.e(TAG, "the phone type is:" + phoneType);
            // The comparison is exact and case-sensitive against Build.MANUFACTURER.
            if (phoneType.equals("Xiaomi")) {
                // Starts the details page of the current default home app, where its defaults can
                // be cleared. The resolver activity is then started straight after it.
                clearDefaultLauncher();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
                startActivity(intent);
            } else {
                PackageManager pm = getPackageManager();
                ComponentName defaultLauncherComponent = new ComponentName(this, MDefaultLauncherActivity.class);
                // MDefaultLauncherActivity is enabled only around the HOME launch. DONT_KILL_APP
                // keeps this process alive while the component state changes.
                pm.setComponentEnabledSetting(defaultLauncherComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                Intent selector = new Intent(Intent.ACTION_MAIN);
                selector.addCategory(Intent.CATEGORY_HOME);
                startActivity(selector);
                // Disabled again right after startActivity returns, so the extra component only
                // exists while the HOME intent is being dispatched.
                pm.setComponentEnabledSetting(defaultLauncherComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                ResolveInfo info = pm.resolveActivity(selector, PackageManager.MATCH_DEFAULT_ONLY);
                String packageName = info.activityInfo.packageName;
            }
        }
    }

    /**
     * Finds the current default home package by resolving a HOME intent with MATCH_DEFAULT_ONLY,
     * then opens that package's app details screen.
     */
    private void clearDefaultLauncher() {
        PackageManager pm = getPackageManager();
        launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = pm.resolveActivity(launcherIntent, PackageManager.MATCH_DEFAULT_ONLY);
        String defaultLauncherName = info.activityInfo.packageName;
        Intent detailsIntent = new Intent();
        detailsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // NEW_TASK runs the settings page in its own task, and EXCLUDE_FROM_RECENTS keeps that
        // task out of the recents list.
        detailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        detailsIntent.setData(Uri.fromParts("package", defaultLauncherName, null));
        startActivity(detailsIntent);
    }

    /**
     * Opens the details page for this app's own package. Any exception is printed and not passed
     * on, so the caller sees no failure.
     */
    private void clearLauncherData() {
        try {
            Intent detailsIntent = new Intent();
            detailsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            detailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            detailsIntent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(detailsIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 主题读取build.properties的属性
    private static boolean isPropertiesExist(String... keys) {
        // Returns true only when every given key has a non-null value. It returns false as soon as
        // one key is missing, or if loading the properties throws IOException. For example,
        // isPropertiesExist(KEY_EMUI_VERSION_CODE) on a build without that key sees null from
        // getProperty and returns false. With zero keys the loop is skipped, and the result is
        // true whenever loading succeeds.
        try {
            MBuildProperties prop = MBuildProperties.newInstance();
            for (String propertyKey : keys) {
                if (prop.getProperty(propertyKey) == null) {
                    return false;
                }
            }
        } catch (IOException ex) {
            return false;
        }
        return true;
    }

    /**
     * 弹窗显示
     * */
    private void showDialog() {
        // Opened 500 ms after a tap: the screen may be closing or gone by then.
        if (isFinishing() || isDestroyed()) return;
        // The dialog's only button, confirm, just dismisses it. The dialog does not change the
        // default launcher itself.
        final Dialog dialog = new Dialog(SettingsActivity.this, R.style.Setting_dialog);
        dialog.setContentView(R.layout.m_setting_default_launcher_guide);
        TextView confirm = (TextView) dialog.findViewById(R.id.guide_text_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Width is 92% of the display width, truncated by the int cast: a 1080 px display gives
        // 993.6, which becomes 993.
        p.width = (int) (d.getWidth() * 0.92);
        // The width is written back before show() so the dialog opens at that size.
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    private void showVersionDialog() {
        // Same finishing and destroyed check as showDialog, since this is also reached through the
        // 500 ms delayed Runnable.
        if (isFinishing() || isDestroyed()) return;
        final Dialog dialog = new Dialog(SettingsActivity.this, R.style.Setting_dialog);
        dialog.setContentView(R.layout.m_setting_activity_version_dialog);
        Button positiveButton = (Button) dialog.findViewById(R.id.setting_version_dialog_positive_button);
        Button negativeButton = (Button) dialog.findViewById(R.id.setting_version_dialog_negative_button);
        // Both buttons only dismiss the dialog. Neither one triggers any other action.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView version = (TextView) dialog.findViewById(R.id.setting_version_dialog_number);
        // The shown text is the setting_version_pre string followed directly by whatever
        // Utilities.getVersion returns, with no separator added.
        version.setText(getResources().getString(R.string.setting_version_pre) + Utilities.getVersion(this));
        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Same 92% width rule as the guide dialog.
        p.width = (int) (d.getWidth() * 0.92);
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and RESULT_OK must match before the process exits with status 0.
        // Any other result is ignored.
        if (requestCode == REQUEST_CODE_FINISH) {
            if (resultCode == RESULT_OK) {
                System.exit(0);
            }
        }
    }
}
