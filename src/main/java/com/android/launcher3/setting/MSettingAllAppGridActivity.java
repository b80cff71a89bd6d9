/*
 * Shows a settings screen with two rows for choosing how many columns the all-apps grid uses: one
 * row for portrait and one for landscape. onCreate tints the status bar and makes the toolbar's
 * back arrow finish the screen. It then takes the AllAppSettings object held by the device profile
 * for the current orientation. setupView fills the list from getGridList and sends taps to one of
 * two picker dialogs. Each dialog starts from a value in that settings object, writes the chosen
 * value back on its done button, and has the object save itself.
 */
package com.android.launcher3.setting;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.elnefen.theme.R;

import java.util.ArrayList;
import java.util.List;

public class MSettingAllAppGridActivity extends AppCompatActivity {

    private static final String TAG = "MSettingAllAppGridActivity";
    private ListView gridListView;
    /**
     * Taken from the device profile in onCreate. The portrait picker reads and writes xCount, and
     * the landscape picker reads and writes loadXCount.
     */
    private AllAppSettings mSettings;
    /**
     * Rows shown by the list view. Their order decides which picker a tap opens.
     */
    private List<MSettingItemInfo> gridList;
    private MSettingItemAdapter gridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m_setting_allapp_grid);
        // The translucent-status window flag is only used from KitKat on. Older versions skip the
        // flag and go straight to the tint manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar_color);
        Toolbar toolbar = (Toolbar) findViewById(R.id.title_tool_bar);
        toolbar.setTitle("");
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.title_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The application context is set on LauncherAppState before getInstance is called, so
        // these two calls must stay in this order.
        Context appContext = getApplicationContext();
        LauncherAppState.setApplicationContext(appContext);
        LauncherAppState app = LauncherAppState.getInstance();
        // The settings edited here belong to the profile for the orientation the screen was opened
        // in. Opening it in landscape edits the landscape profile's settings object.
        DeviceProfile grid = (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) ?
                app.getInvariantDeviceProfile().landscapeProfile :
                app.getInvariantDeviceProfile().portraitProfile;
        mSettings	= grid.launcherCustomSettings.allappSettings;

        setupView();

    }

    /**
     * Sets or clears the translucent-status bit in the window's flags, then reapplies the
     * attributes. The other flag bits are left as they were. Here it is only called with true,
     * after the KitKat check.
     */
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

    /**
     * Binds the list view to the rows from getGridList and adds the tap handler that opens the
     * pickers.
     */
    private void setupView() {
        gridListView = (ListView) findViewById(R.id.setting_look_feel_list);
        gridList = new ArrayList<MSettingItemInfo>();
        // getGridList clears and refills the gridList field itself, so the field must be
        // non-null before this call.
        gridList = getGridList();
        gridAdapter = new MSettingItemAdapter(this, gridList);
        gridListView.setAdapter(gridAdapter);
        gridListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // The picker opens 500 ms after the tap. Position follows the row order in
                // getGridList: 0 is portrait, 1 is landscape, and any other position does
                // nothing.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        switch (position) {
                            case 0:
                                showIconCountsPickPortrait();
                                break;
                            case 1:
                                showIconCountsPickLandscape();
                                break;

                            default:
                                break;
                        }
                    }
                }, 500);
            }
        });
    }


    /**
     * Adding or reordering rows here changes which picker each position opens in setupView's
     * switch. The switch must be changed to match.
     */
    private List<MSettingItemInfo> getGridList() {
        gridList.clear();

        MSettingItemInfo portraitColumnItem = new MSettingItemInfo();
        portraitColumnItem.settingItemImage = getResources().getDrawable(R.drawable.setting_iconpack);
        portraitColumnItem.settingItemText = getResources().getString(R.string.all_app_icon_grid_portrait_column);
        // Both rows use the same divider color, so rows only differ by icon and text.
        portraitColumnItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        gridList.add(portraitColumnItem);

        MSettingItemInfo landscapeColumnItem = new MSettingItemInfo();
        landscapeColumnItem.settingItemImage = getResources().getDrawable(R.drawable.setting_moreiconpack);
        landscapeColumnItem.settingItemText = getResources().getString(R.string.all_app_icon_grid_landscape_column);
        landscapeColumnItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        gridList.add(landscapeColumnItem);

        return gridList;
    }

    /**
     * Builds a dialog from the page-count picker layout and gives it the portrait-columns title.
     * The picker is limited to 1 through 12 and starts at the saved portrait count.
     */
    private void showIconCountsPickPortrait() {
        // Opened 500 ms after a tap: the screen may be closing or gone by then.
        if (isFinishing() || isDestroyed()) return;
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder builder  = new AlertDialog.Builder(this);
        final View pagenumLayout = inflater.inflate(R.layout.hotseat_pagenum_pick,null);
        TextView title = (TextView) pagenumLayout.findViewById(R.id.pagecounts_title);
        title.setText(R.string.all_app_icon_grid_portrait_column);
        final NumberPicker pick = (NumberPicker) pagenumLayout.findViewById(R.id.num_pick);
        final TextView ok = (TextView) pagenumLayout.findViewById(R.id.pagecounts_done);
        pick.setMinValue(1);
        pick.setMaxValue(12);
        pick.setValue(mSettings.xCount);
        builder.setView(pagenumLayout);
        final AlertDialog dialog = builder.create();
        // The dialog is shown first. Its window is then resized: the width wraps the content and
        // the height comes from a dimension resource.
        dialog.show();
        WindowManager.LayoutParams params= dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = getResources().getDimensionPixelOffset(R.dimen.pickdockpages);
        dialog.getWindow().setAttributes(params);
        // Turning the wheel stores nothing. Only the done button below copies the value into the
        // settings.
        pick.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog any way other than the done button leaves xCount as it was.
                mSettings.xCount = pick.getValue();

                // Saves the updated settings, with this activity passed in as the context.
                mSettings.saveSettings(MSettingAllAppGridActivity.this);
                dialog.dismiss();
            }
        });
    }

    /**
     * Works the same as the portrait picker, except that it reads and writes loadXCount and uses
     * the landscape title.
     */
    private void showIconCountsPickLandscape(){
        if (isFinishing() || isDestroyed()) return;
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder builder  = new AlertDialog.Builder(this);
        final View pagenumLayout = inflater.inflate(R.layout.hotseat_pagenum_pick,null);
        TextView title = (TextView) pagenumLayout.findViewById(R.id.pagecounts_title);
        title.setText(R.string.all_app_icon_grid_landscape_column);
        final NumberPicker pick = (NumberPicker) pagenumLayout.findViewById(R.id.num_pick);
        final TextView ok = (TextView) pagenumLayout.findViewById(R.id.pagecounts_done);
        pick.setMinValue(1);
        pick.setMaxValue(12);
        // No saved landscape count yet: default to two more columns than portrait
        if (mSettings.loadXCount == 0){
            // For example, with xCount 4 and no saved landscape value, the picker starts at 6.
            // With xCount 11 the start value would be 13, which is past the picker's maximum of
            // 12.
            pick.setValue(mSettings.xCount+2);
        }else{
            pick.setValue(mSettings.loadXCount);
        }
        builder.setView(pagenumLayout);
        final AlertDialog dialog = builder.create();
        dialog.show();
        WindowManager.LayoutParams params= dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = getResources().getDimensionPixelOffset(R.dimen.pickdockpages);
        dialog.getWindow().setAttributes(params);
        pick.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker minimum is 1, so after a save loadXCount is nonzero. Later openings
                // then start from the saved value instead of the portrait-based default.
                mSettings.loadXCount = pick.getValue();
                mSettings.saveSettings(MSettingAllAppGridActivity.this);
                dialog.dismiss();
            }
        });
    }




}
