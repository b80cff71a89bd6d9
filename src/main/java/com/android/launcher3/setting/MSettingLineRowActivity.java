/*
 * Shows a grid-size picker for either the home workspace or the all-apps screen: two seek bars set
 * columns and rows, over a preview grid laid on the current wallpaper. onCreate reads the current
 * counts from the device profile for the orientation in use, choosing which ones by the
 * SETTING_TYPE extra. setupContent then builds the preview and registers the activity as listener
 * on both bars. Each bar move recomputes numCols and numRows and rebuilds the preview cells.
 * Nothing is stored until onDestroy, when changeRowAndCols writes the last chosen size back.
 */
package com.android.launcher3.setting;

import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.elnefen.theme.R;

import java.util.ArrayList;
import java.util.List;

public class MSettingLineRowActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    public static final String SETTING_TYPE = "setting_type";
    private static final String TAG = "RuiSettingLineRowActivity";
    /**
     * Values of the SETTING_TYPE extra; WORKSPACE_TYPE is also the fallback when the extra is
     * absent.
     */
    public static final int WORKSPACE_TYPE = 0;
    public static final int ALLAPP_TYPE = 1;
    private GridView previewGridView;
    private SeekBar mColSeekbar;
    private SeekBar mRowSeekbar;
    private TextView mRowNum;
    private TextView mColNum;
    private ImageView currentWallpaper;
    /**
     * Grid size being edited, shown in the labels and saved on destroy; while the bars are in use
     * it always equals bar progress + 3.
     */
    private int numRows;
    private int numCols;

    private List<ImageView> mPreviewList;
    private MSettingLineRowPreviewAdapter mLineRowAdapter;
    /**
     * Number of preview cells; onCreate and every bar move reset it to numCols * numRows, so the
     * initial 16 is never used for the preview.
     */
    private int count = 16;
    /**
     * Stays 0, which is WORKSPACE_TYPE, when the activity is started without an intent.
     */
    private int settingType;
    private DeviceProfile mDeviceProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_setting_desktop_line_row_layout);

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
        currentWallpaper = (ImageView) findViewById(R.id.current_wallpaper);
        //init deviceprofile
        LauncherAppState.setApplicationContext(getApplicationContext());
        LauncherAppState app = LauncherAppState.getInstance();
        // The counts read below and written back in changeRowAndCols belong to this profile, so a
        // size chosen in landscape goes to the landscape profile only.
        mDeviceProfile = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ?
                app.getInvariantDeviceProfile().landscapeProfile : app.getInvariantDeviceProfile().portraitProfile;
        Intent intent = getIntent();
        if (intent != null) {
            settingType = intent.getIntExtra(SETTING_TYPE, WORKSPACE_TYPE);
        }
        // Any other type leaves both counts at 0, so count is 0 and the preview starts empty.
        switch (settingType) {
            case WORKSPACE_TYPE:
                numRows = mDeviceProfile.launcherCustomSettings.workspaceSettings.yCount;
                numCols = mDeviceProfile.launcherCustomSettings.workspaceSettings.xCount;
                break;
            case ALLAPP_TYPE:
                numRows = mDeviceProfile.launcherCustomSettings.allappSettings.yCount;
                numCols = mDeviceProfile.launcherCustomSettings.allappSettings.xCount;
                break;
            default:
                break;
        }
        // For example, 4 columns by 5 rows gives 20 preview cells.
        count = numCols * numRows;
        getCurrentWallpaper();
        setupContent();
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

    /**
     * Puts the system wallpaper behind the preview grid so the cells are seen as they would sit on
     * the home screen.
     */
    private void getCurrentWallpaper() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MSettingLineRowActivity.this);
        Drawable wallpaperDrawable = wallpaperManager.getDrawable();
        currentWallpaper.setImageDrawable(wallpaperDrawable);
    }

    private void setupContent() {
        previewGridView = (GridView) findViewById(R.id.preview_gridview);
        mColSeekbar = (SeekBar) findViewById(R.id.line_seekbar);
        mRowSeekbar = (SeekBar) findViewById(R.id.row_seekbar);
        mColNum = (TextView) findViewById(R.id.col_num);
        mRowNum = (TextView) findViewById(R.id.row_num);

        mColNum.setText(numCols + "");
        mRowNum.setText(numRows + "");

        // This one list instance is shared with the adapter; getNewGridView clears and refills it
        // instead of replacing it, so the adapter keeps seeing the current cells.
        mPreviewList = new ArrayList<ImageView>();
        getPreviewList(count);
        mLineRowAdapter = new MSettingLineRowPreviewAdapter(getApplicationContext(), mPreviewList);
        // Only the column count is set on the grid; the row count follows from count cells
        // wrapping at numCols, e.g. 20 cells at 4 columns give 5 rows.
        previewGridView.setNumColumns(numCols);
        previewGridView.setAdapter(mLineRowAdapter);
        previewGridView.measure(0, 0);
        // Bar progress is the count minus 3, so progress 0 stands for 3; e.g. 5 columns sets
        // progress 2.
        mColSeekbar.setProgress(numCols - 3);
        mRowSeekbar.setProgress(numRows - 3);
        // Listeners are attached after setProgress, so setting the initial positions does not
        // trigger a rebuild.
        mColSeekbar.setOnSeekBarChangeListener(this);
        mRowSeekbar.setOnSeekBarChangeListener(this);
    }

    private List<ImageView> getPreviewList(int count) {
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(getApplicationContext());
            image.setBackgroundColor(Color.parseColor("#67C4E6"));
            mPreviewList.add(image);
        }
        return mPreviewList;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The moved bar gives one dimension and the other is re-read from the other bar, so both
        // counts stay in step with the bars whichever one changed.
        switch (seekBar.getId()) {
            case R.id.line_seekbar:
                numCols = progress + 3;
                mColNum.setText((progress + 3) + "");
                numRows = mRowSeekbar.getProgress() + 3;
                // Only a column change needs setNumColumns; a row change just changes how many
                // cells there are.
                previewGridView.setNumColumns(numCols);
                break;
            case R.id.row_seekbar:
                numRows = progress + 3;
                mRowNum.setText((progress + 3) + "");
                numCols = mColSeekbar.getProgress() + 3;
                break;
            default:
                break;
        }
        // For example, column bar at 3 and row bar at 2 give 6 columns by 5 rows, so 30 cells.
        count = numCols * numRows;
        getNewGridView(count);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Rebuilds the preview with count fresh cells in the shared list; the adapter is then notified
     * and set again so the grid redraws with the new number of cells.
     */
    private void getNewGridView(int count) {
        mPreviewList.clear();
        getPreviewList(count);
        mLineRowAdapter.notifyDataSetChanged();
        previewGridView.setAdapter(mLineRowAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saving happens only here, so the values left on the bars when the activity is destroyed,
        // whether by back navigation or the toolbar's finish, are the ones stored.
        changeRowAndCols();
    }

    private void changeRowAndCols() {
        Launcher launcher = LauncherAppState.getInstance().getLauncher();
        // Any type other than WORKSPACE_TYPE and ALLAPP_TYPE writes nothing back.
        switch (settingType) {
            case WORKSPACE_TYPE:
                // With no running launcher, only the profile is updated, and that is where the new
                // size is kept.
                if (launcher != null) {
                    launcher.changeWorkspaceCellXY(numCols, numRows);
                }
                mDeviceProfile.changeWorkspaceCellXY(this, numCols, numRows);
                break;
            case ALLAPP_TYPE:
                AllAppSettings allappSettings = mDeviceProfile.launcherCustomSettings.allappSettings;
                allappSettings.xCount = numCols;
                allappSettings.yCount = numRows;
                allappSettings.saveSettings(this);
                break;
            default:
                break;
        }
    }
}
