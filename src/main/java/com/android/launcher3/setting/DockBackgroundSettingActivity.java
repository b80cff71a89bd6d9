/*
 * Shows the dock's current background colour in a swatch and opens a colour picker with alpha and
 * hex entry when its row is tapped. onCreate picks the HotseatSettings of the orientation the
 * screen is in. Each confirmed colour is written into those settings, saved, drawn in the swatch
 * and, if a launcher is running, applied to its dock.
 */
package com.android.launcher3.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.example.colorpickerlibrary.ColorPickerDialog;
import com.elnefen.theme.R;

/**
 * The dock's background colour. It is kept in the HotseatSettings of the current orientation
 * (mBgSettings), saved with saveSettings as soon as the picker confirms it, and shown at once
 * by a running launcher's dock.
 */
public class DockBackgroundSettingActivity extends AppCompatActivity
        implements ColorPickerDialog.OnColorChangedListener {

    private HotseatSettings mSettings;
    private ImageView mColorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dock_background_setting);
        LauncherAppState.setApplicationContext(getApplicationContext());
        LauncherAppState app = LauncherAppState.getInstance();
        // Landscape uses the landscape profile's settings and any other orientation the portrait
        // one; this is the same object the app state holds, so edits here change what the launcher
        // reads.
        mSettings = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                app.getInvariantDeviceProfile().landscapeProfile : app.getInvariantDeviceProfile().portraitProfile)
                .launcherCustomSettings.hotseatSettings;

        Toolbar toolbar = (Toolbar) findViewById(R.id.title_tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.title_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mColorView = (ImageView) findViewById(R.id.dock_bg_color);
        MSettingFolderActivity.setImageViewDrawable(null, mColorView, mSettings.mBgSettings.backgroundColor);
        findViewById(R.id.dock_bg_color_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialog dialog = new ColorPickerDialog(DockBackgroundSettingActivity.this,
                        mSettings.mBgSettings.backgroundColor);
                dialog.setOnColorChangedListener(DockBackgroundSettingActivity.this);
                // With the alpha slider on, the dock colour may be translucent; the picker starts
                // at the saved colour.
                dialog.setAlphaSliderVisible(true);
                dialog.setHexValueEnabled(true);
                dialog.show();
            }
        });
    }

    @Override
    public void onColorChanged(int color) {
        mSettings.mBgSettings.backgroundColor = color;
        // Saved before the views update, so the choice persists even with no launcher running.
        mSettings.saveSettings(this);
        MSettingFolderActivity.setImageViewDrawable(null, mColorView, color);
        Launcher launcher = LauncherAppState.getInstance().getLauncher();
        // With no running launcher there is nothing to repaint; the saved value remains.
        if (launcher != null) {
            launcher.getHotseat().setBackgroundColor(color);
        }
    }
}
