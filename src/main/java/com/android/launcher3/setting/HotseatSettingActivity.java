/*
 * Builds the dock (hotseat) settings screen and writes each choice into a HotseatSettings object.
 * onCreate picks that object from the landscape or portrait device profile, depending on the
 * orientation at launch. It then fills a one-column list of SettingItems through initDatas, and a
 * master switch saves the enable flag, copies it into every row and redraws the list. Row clicks
 * open dialogs or flip flags, but only while mSettings.enable is set, and every change is
 * persisted with saveSettings. Some changes are pushed to the running Launcher when getLauncher()
 * returns one; label visibility and icon count instead end the process with System.exit(0).
 */
package com.android.launcher3.setting;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherModel;
import com.android.launcher3.LauncherSettings;
import com.android.launcher3.Utilities;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.example.feng.settingapplication.SettingAdapter;
import com.example.feng.settingapplication.SettingItem;
import com.example.feng.settingapplication.SettingRecyclerView;
import com.elnefen.theme.R;

import java.util.ArrayList;

public class HotseatSettingActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private LayoutInflater mInflater;
    /**
     * Reference to the settings object held by the device profile, not a copy, so every handler
     * below edits that shared object in place before calling saveSettings.
     */
    private HotseatSettings mSettings;
    private LauncherModel mModel;
    private SettingRecyclerView mRecyclerView;
    /**
     * Rows in display order; the adapter is built on this same list, so changes made by
     * upDateEnable appear after notifyDataSetChanged.
     */
    private ArrayList<SettingItem> settingDatas;
    private ArrayList<SettingItem> items;
    /**
     * Slider position of the open icon-size dialog: set when the dialog opens, updated on each
     * move, and turned into a scale only when OK is pressed.
     */
    private int mIconProgress;
    /**
     * Slider position of the open text-size dialog, stored as sp minus 5; read only when OK is
     * pressed.
     */
    private int mTextProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotseat_setting_layout);
        LauncherAppState.setApplicationContext(getApplicationContext());
        // FLAG_TRANSLUCENT_STATUS exists from KitKat (API 19) on, which matches the @TargetApi on
        // setTranslucentStatus; the tint manager then paints the area behind the status bar with
        // status_bar_color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar_color);

        LauncherAppState app = LauncherAppState.getInstance();
        mModel = app.getModel();
        // Only the profile for the orientation at creation is edited; the other orientation's
        // profile keeps its own hotseat values.
        mSettings = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                app.getInvariantDeviceProfile().landscapeProfile : app.getInvariantDeviceProfile().portraitProfile)
                .launcherCustomSettings.hotseatSettings;
        mToolbar = (Toolbar) findViewById(R.id.setting_toolbar);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.title_back);

        // Two spans per row with every position taking both, so each row fills the full width and
        // the grid behaves as a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });

        mRecyclerView = (SettingRecyclerView) findViewById(R.id.settings_listview);
        mRecyclerView.setLayoutManager(layoutManager);
        settingDatas = new ArrayList<>();
        initDatas();
        SettingAdapter adapter = new SettingAdapter(this, settingDatas);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(adapter.getItemDecoration());

        // The switch saves at once, then syncs every row's enable flag and redraws, so rows match
        // the new state without reopening the screen.
        SwitchCompat switchc = (SwitchCompat) findViewById(R.id.setting_enable);
        switchc.setChecked(mSettings.enable);
        switchc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSettings.enable = isChecked;
                mSettings.saveSettings(HotseatSettingActivity.this);
                upDateEnable();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets or clears only the translucent-status bit and writes the attributes back; all other
     * window flags are kept.
     */
    @TargetApi(19)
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

    /**
     * Copies the master flag into every row; the caller must follow with notifyDataSetChanged for
     * the rows to redraw.
     */
    private void upDateEnable() {
        for (SettingItem item : settingDatas) {
            item.enable = mSettings.enable;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates the rows and their click handlers. Rows appear in the order they are added, not the
     * order they are created; for example, icon size is shown before the label toggle.
     */
    private void initDatas() {
        final Resources res = getResources();
        final SettingItem bg;
        final SettingItem pageNums;
        final SettingItem iconNums;
        final SettingItem showIconLabel;
        final SettingItem iconLabelSize;
        final SettingItem lockAllApp;
        SettingItem iconItem;
        SettingItem showShadow;

        bg = new SettingItem(0, R.drawable.dock_setting_bg, res.getString(R.string.dock_style_name), null, -1, false, mSettings.enable, true);
        pageNums = new SettingItem(0, R.drawable.dock_pagenums, res.getString(R.string.dock_setting_hotseat_page_num), null, -1, false, mSettings.enable, true);
        iconNums = new SettingItem(0, R.drawable.dock_pagenums, res.getString(R.string.dock_setting_hotseat_icon_num), null, -1, false, mSettings.enable, true);
        showIconLabel = new SettingItem(3, R.drawable.setting_label, res.getString(R.string.folder_icon_label), null, -1, mSettings.iconSettings.isTextVisiable, mSettings.enable, true);
        iconLabelSize = new SettingItem(0, R.drawable.m_setting_score_launcher, res.getString(R.string.all_app_text_size), null, -1, false, mSettings.enable, true);
        lockAllApp = new SettingItem(3, R.drawable.desktop_lock_apps_setting, res.getString(R.string.dock_setting_lock_allapp), res.getString(R.string.dock_setting_lock_allapp_notify), -1, mSettings.lockAllApp, mSettings.enable, true);
        iconItem = new SettingItem(0, R.drawable.setting_iconsize, res.getString(R.string.look_feel_icon_size), null, -1, false, mSettings.enable, true);

        showShadow = new SettingItem(3, R.drawable.desktop_lock_apps_setting, "No used", null, -1, mSettings.showShadow, mSettings.enable, true);

        settingDatas.add(bg);
        settingDatas.add(pageNums);
        settingDatas.add(iconNums);
        settingDatas.add(iconItem);
        settingDatas.add(showIconLabel);
        settingDatas.add(iconLabelSize);
        settingDatas.add(lockAllApp);

        iconItem.setClickListener(new SettingItem.OnSettingItemClickListener() {
            @Override
            public void onItemClick(int position, View child) {
                // Rows stay visible when the dock settings are off, so each handler checks the
                // flag itself and ignores the click.
                if (mSettings.enable) {
                    showIconSizeDialog();
                }
            }
        });
        bg.setClickListener(new SettingItem.OnSettingItemClickListener() {
            @Override
            public void onItemClick(int position, View child) {
                if (mSettings.enable) {
                    Intent intent = new Intent(HotseatSettingActivity.this, DockBackgroundSettingActivity.class);
                    startActivity(intent);
                }
            }
        });
        showIconLabel.setClickListener(new SettingItem.OnSettingItemClickListener() {
            @Override
            public void onItemClick(int position, View child) {
                if (mSettings.enable) {
                    // Flips label visibility and grows or shrinks the bar height by 13sp worth of
                    // pixels, so the bar gains or loses room for one label line. Two toggles with
                    // the same display metrics cancel out. The change is saved and then the
                    // process ends instead of updating a live Launcher.
                    mSettings.iconSettings.isTextVisiable = !mSettings.iconSettings.isTextVisiable;

                    DisplayMetrics dm = res.getDisplayMetrics();
                    int labelHeightPx = Utilities.pxFromSp(13, dm);

                    if (mSettings.iconSettings.isTextVisiable) {
                        mSettings.hotseatBarHeightPx += labelHeightPx;
                    } else {
                        mSettings.hotseatBarHeightPx -= labelHeightPx;
                    }

                    mSettings.saveSettings(HotseatSettingActivity.this);
                    System.exit(0);
                }
            }
        });
        iconLabelSize.setClickListener(new SettingItem.OnSettingItemClickListener() {
            @Override
            public void onItemClick(int position, View child) {
                if (mSettings.enable) {
                    showTextSizeDialog();
                }
            }
        });

        lockAllApp.setClickListener(new SettingItem.OnSettingItemClickListener() {
            @Override
            public void onItemClick(int position, View child) {
                if (mSettings.enable) {
                    // Only toggles and saves; no call is made to the running Launcher.
                    mSettings.lockAllApp = !mSettings.lockAllApp;
                    mSettings.saveSettings(HotseatSettingActivity.this);
                }
            }
        });

        showShadow.setClickListener(new SettingItem.OnSettingItemClickListener() {
            @Override
            public void onItemClick(int position, View child) {
                if (mSettings.enable) {
                    mSettings.showShadow = !mSettings.showShadow;
                    mSettings.saveSettings(HotseatSettingActivity.this);
                    Launcher launcher = LauncherAppState.getInstance().getLauncher();
                    if (launcher != null && launcher.getSlidingUpPanel() != null) {
                        if (mSettings.showShadow) {
                            launcher.setNavigationBarTintColor(Color.BLUE);
                        } else {
                            launcher.setNavigationBarTintColor(Color.TRANSPARENT);
                        }
                    }
                }
            }
        });

        pageNums.setClickListener(new SettingItem.OnSettingItemClickListener() {
            @Override
            public void onItemClick(int position, View child) {
                // No enable check here: showPageCountsPick and showIconCountsPick return early on
                // their own when the settings are off.
                showPageCountsPick();
            }
        });

        iconNums.setClickListener(new SettingItem.OnSettingItemClickListener() {
            @Override
            public void onItemClick(int position, View child) {
                showIconCountsPick();
            }
        });
    }

    /**
     * Maps a scale to slider units, where 0.5 gives 0 and each 1% adds 2. For example, 1.0 gives
     * (100 - 50) * 2 = 100, and 1.5 gives 200.
     */
    private int getProgress(float iconScale) {
        final int scale = (int) (100 * iconScale);
        return (scale - 50) * 2;
    }

    private float getScale(int progress) {
        // Inverse of getProgress using integer division, so odd positions round down: 100 and 101
        // both give (50 + 50) / 100 = 1.0, and 0 gives 0.5.
        return (progress / 2 + 50) / 100.0f;
    }

    /**
     * Opens the icon-size dialog. Moving the slider changes only mIconProgress and the label, so
     * Cancel leaves the stored scale untouched.
     */
    private void showIconSizeDialog() {
        final float iconScale = mSettings.iconSettings.customIconScale;
        final int scale = (int) (100 * iconScale);
        final int progress = getProgress(iconScale);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.all_app_set_icon_size);
        SeekBar iconSizeSeekbar = (SeekBar) dialog.findViewById(R.id.icon_size_seek_bar);
        iconSizeSeekbar.setProgress(progress);
        mIconProgress = progress;
        final TextView sizeNum = (TextView) dialog.findViewById(R.id.icon_size_num);
        sizeNum.setText(scale + "%");
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView OK = (TextView) dialog.findViewById(R.id.OK);

        cancel.setOnClickListener(new View.OnClickListener() {
            //取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        OK.setOnClickListener(new View.OnClickListener() {
            //确定
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // On OK the slider position becomes the new scale, which is saved and then pushed
                // to the Launcher if one is running; otherwise it takes effect only where the
                // saved settings are read later.
                mSettings.iconSettings.customIconScale = getScale(mIconProgress);

                mSettings.saveSettings(HotseatSettingActivity.this);
                Launcher launcher = LauncherAppState.getInstance().getLauncher();
                if (launcher != null) {
                    launcher.changeHotseatIconSettings(mSettings.iconSettings);
                }
            }
        });

        iconSizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // change current value
                mIconProgress = progress;

                // The label goes through getScale, so it shows the value that OK will store:
                // position 101 shows 100%.
                final float iconScale = getScale(progress);
                final int scale = (int) (100 * iconScale);
                sizeNum.setText(scale + "%");
            }
        });

        // 设置dialog的宽

        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度

        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.94); // 宽度设置为屏幕的0.94
        dialogWindow.setAttributes(p);

        dialog.show();

    }

    /**
     * Lets the user pick how many pages the dock has, in the range MIN_PAGES to MAX_PAGES (1 to
     * 5), starting from the saved count.
     */
    private void showPageCountsPick() {
        if (!mSettings.enable) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View pagenumLayout;
        pagenumLayout = mInflater.inflate(R.layout.hotseat_pagenum_pick, null);
        final NumberPicker pick = (NumberPicker) pagenumLayout.findViewById(R.id.num_pick);
        final TextView ok = (TextView) pagenumLayout.findViewById(R.id.pagecounts_done);
        pick.setMinValue(HotseatSettings.MIN_PAGES);
        pick.setMaxValue(HotseatSettings.MAX_PAGES);
        pick.setValue(mSettings.numPageCounts);
        builder.setView(pagenumLayout);
        final AlertDialog dialog = builder.create();
        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = getResources().getDimensionPixelOffset(R.dimen.pickdockpages);
        dialog.getWindow().setAttributes(params);

        pick.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the count first, then deletes hotseat rows on removed pages from the
                // launcher database, then resizes the live hotseat if a Launcher exists, and
                // finally closes the dialog.
                int newPageCounts = pick.getValue();
                mSettings.numPageCounts = newPageCounts;
                mSettings.saveSettings(HotseatSettingActivity.this);

                final ContentResolver cr = getContentResolver();
                // Deletion keeps screens 0 to count - 1. For example, a new count of 3 makes the
                // condition screen > 2, so rows on screens 3 and 4 are removed.
                final int startToDeleteScreen = newPageCounts;

                // remove hotseat items on pages beyond the new page count
                cr.delete(LauncherSettings.Favorites.CONTENT_URI,
                        "container=? and screen>?",
                        new String[] { "-101",
                                "" + (startToDeleteScreen - 1) });

                Launcher launcher = LauncherAppState.getInstance().getLauncher();
                if (launcher != null) {
                    launcher.getHotseat().changePageCounts(newPageCounts);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Same picker layout as the page count, retitled, with a range of MIN_ICONS to MAX_ICONS (1 to
     * 12).
     */
    private void showIconCountsPick() {
        if (!mSettings.enable) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View pagenumLayout;
        pagenumLayout = mInflater.inflate(R.layout.hotseat_pagenum_pick, null);
        TextView title = (TextView) pagenumLayout.findViewById(R.id.pagecounts_title);
        title.setText(R.string.dock_setting_hotseat_icon_num);

        final NumberPicker pick = (NumberPicker) pagenumLayout.findViewById(R.id.num_pick);
        final TextView ok = (TextView) pagenumLayout.findViewById(R.id.pagecounts_done);
        pick.setMinValue(HotseatSettings.MIN_ICONS);
        pick.setMaxValue(HotseatSettings.MAX_ICONS);
        // A count of 0 means none has been stored yet: it is filled from the running Launcher's
        // numHotseatIcons, truncated to int. With no Launcher it stays 0.
        if (mSettings.numIconCounts == 0) {
            Launcher launcher = LauncherAppState.getInstance().getLauncher();
            if (launcher != null) {
                DeviceProfile grid = launcher.getDeviceProfile();
                mSettings.numIconCounts = (int) grid.inv.numHotseatIcons;
            }
        }
        pick.setValue(mSettings.numIconCounts);
        builder.setView(pagenumLayout);
        final AlertDialog dialog = builder.create();
        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = getResources().getDimensionPixelOffset(R.dimen.pickdockpages);
        dialog.getWindow().setAttributes(params);

        pick.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new count is saved and the process ends; there is no live update of the
                // hotseat.
                int newIconCounts = pick.getValue();
                mSettings.numIconCounts = newIconCounts;
                mSettings.saveSettings(HotseatSettingActivity.this);
                dialog.dismiss();
                System.exit(0);
            }
        });
    }


    /**
     * Opens the text-size dialog. Slider positions are offset by 5sp, so position 0 is 5sp and a
     * stored 13sp opens at position 8.
     */
    private void showTextSizeDialog() {
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // Rounded to whole sp, so 13.4sp shows as 13sp. OK without moving the slider then stores
        // 13sp.
        final int textProgress = Utilities.spFromPx(mSettings.iconSettings.textSizePx, dm);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.all_app_set_text_size);
        SeekBar iconSizeSeekbar = (SeekBar) dialog.findViewById(R.id.text_size_seek_bar);
        iconSizeSeekbar.setProgress(textProgress - 5);
        mTextProgress = textProgress - 5;
        final TextView sizeNum = (TextView) dialog.findViewById(R.id.text_size_num);
        sizeNum.setText(textProgress + "sp");
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView OK = (TextView) dialog.findViewById(R.id.OK);

        cancel.setOnClickListener(new View.OnClickListener() {
            //取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        OK.setOnClickListener(new View.OnClickListener() {
            //确定
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Undoes the offset: position 8 becomes 13sp, which is converted to pixels with
                // the current display metrics and stored.
                mSettings.iconSettings.textSizePx = Utilities.pxFromSp(mTextProgress + 5, dm);
                mSettings.saveSettings(HotseatSettingActivity.this);

                Launcher launcher = LauncherAppState.getInstance().getLauncher();
                if (launcher != null) {
                    launcher.changeHotseatIconSettings(mSettings.iconSettings);
                }
            }
        });

        iconSizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // change current value
                mTextProgress = progress;

                // As in the icon dialog, a move changes only the shown size; OK writes it.
                sizeNum.setText(progress + 5 + "sp");
            }
        });

        // 设置dialog的宽

        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度

        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.94); // 宽度设置为屏幕的0.94
        dialogWindow.setAttributes(p);

        dialog.show();
    }
}
