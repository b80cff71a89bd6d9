/*
 * Builds the desktop icon settings screen from the workspace settings of the profile that matches
 * the current orientation. A GridView previews the model's app list with the icon settings. A
 * ListView of four rows edits the same MIconSettings object in place. A row tap runs 500 ms later:
 * it either flips a flag or opens the size dialog or the colour popup. Every change then goes
 * through saveAndRedraw, which writes the workspace settings and refreshes both adapters.
 * getIconList must build the rows before taps arrive, because the click switch indexes into
 * iconList by position.
 */
package com.android.launcher3.setting;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.LauncherAppState;
import com.example.colorpickerlibrary.ColorPickerDialog;
import com.elnefen.theme.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The desktop icons layout screen: a preview grid of the installed apps drawn with the workspace
 * icon settings, and rows for icon size, label shown, label colour and label shadow. Each change
 * is saved with the workspace settings at once and the preview redraws.
 */
public class MSettingIconsLayoutActivity extends AppCompatActivity {

    /**
     * Fourteen fixed ARGB swatches for the label colour popup, in display order. The popup appends
     * one empty item after them, so it has 15 cells, and the cell at index 14 opens the full
     * picker.
     */
    private static final int[] LABEL_COLORS = {0xFFFFFFFF, 0xFF0A0A0A, 0xFF607D8B, 0xFFF44336,
            0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3, 0xFF009688, 0xFF4CAF50, 0xFFFFEB3B,
            0xFFFF9800, 0xFFFF5722, 0xFF795548};

    /**
     * The profile for the orientation this screen opened in. Its availableWidthPx also sizes the
     * colour popup.
     */
    private DeviceProfile mDeviceProfile;
    /**
     * Source of the preview column count (xCount) and the object whose saveSettings persists every
     * change made here.
     */
    private MWorkspaceSettings workspaceSettings;
    /**
     * The same object as workspaceSettings.iconSettings. Rows and dialogs mutate its fields and
     * never replace it.
     */
    private MIconSettings iconSettings;
    private MSettingIconsLayoutGridAdapter previewAdapter;
    /**
     * Row models in fixed order. The switch rows at positions 1 and 3 get a new settingItemGo
     * drawable when toggled, and iconAdapter is then notified.
     */
    private List<MSettingItemInfo> iconList;
    private MSettingItemAdapter iconAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_setting_icons_layout);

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

        // The context is handed over before getInstance is called. The tests keep the same order
        // after clearing the singleton.
        LauncherAppState.setApplicationContext(getApplicationContext());
        LauncherAppState app = LauncherAppState.getInstance();
        // Only a landscape configuration selects landscapeProfile; any other orientation value
        // uses portraitProfile. Edits made here therefore apply to that orientation's settings
        // only.
        mDeviceProfile = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ?
                app.getInvariantDeviceProfile().landscapeProfile : app.getInvariantDeviceProfile().portraitProfile;
        workspaceSettings = mDeviceProfile.launcherCustomSettings.workspaceSettings;
        iconSettings = workspaceSettings.iconSettings;

        GridView previewGridView = (GridView) findViewById(R.id.icons_layout_preview);
        // The preview uses the desktop's column count, so an xCount of 4 gives four preview
        // columns.
        previewGridView.setNumColumns(workspaceSettings.xCount);
        previewAdapter = new MSettingIconsLayoutGridAdapter(this,
                app.getModel().getAllAppsList().getApps(), iconSettings);
        previewGridView.setAdapter(previewAdapter);

        ListView iconListView = (ListView) findViewById(R.id.icons_layout_list);
        // Built before the listener is attached, so positions 0 to 3 exist whenever a tap indexes
        // into iconList.
        iconList = getIconList();
        iconAdapter = new MSettingItemAdapter(this, iconList);
        iconListView.setAdapter(iconAdapter);
        iconListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The Handler is created on the UI thread, so the runnable runs there 500 ms after
                // the tap. position is final so the runnable can read it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Positions follow the add order in getIconList.
                        switch (position) {
                            case 0:
                                showIconSizeDialog();
                                break;
                            case 1:
                                // Flip the flag, then swap the row's switch image to match, then
                                // save. For example, a hidden label becomes visible and the row
                                // shows the on drawable.
                                iconSettings.isTextVisiable = !iconSettings.isTextVisiable;
                                iconList.get(position).settingItemGo = getSwitchDrawable(iconSettings.isTextVisiable);
                                saveAndRedraw();
                                break;
                            case 2:
                                showColorSelectView();
                                break;
                            case 3:
                                // Same toggle, image swap and save sequence for the text shadow
                                // row.
                                iconSettings.textShadow = !iconSettings.textShadow;
                                iconList.get(position).settingItemGo = getSwitchDrawable(iconSettings.textShadow);
                                saveAndRedraw();
                                break;
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * Builds the rows in the order the click switch expects: size, label switch, label colour,
     * shadow switch. Only the two switch rows get a settingItemGo image, taken from the current
     * flags. The last row sets no divider colour and keeps the int default of 0.
     */
    private List<MSettingItemInfo> getIconList() {
        List<MSettingItemInfo> list = new ArrayList<>();

        MSettingItemInfo iconSizeItem = new MSettingItemInfo();
        iconSizeItem.settingItemImage = getResources().getDrawable(R.drawable.setting_iconsize);
        iconSizeItem.settingItemText = getResources().getString(R.string.look_feel_icon_size);
        iconSizeItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        list.add(iconSizeItem);

        MSettingItemInfo labelItem = new MSettingItemInfo();
        labelItem.settingItemImage = getResources().getDrawable(R.drawable.setting_label);
        labelItem.settingItemText = getResources().getString(R.string.folder_icon_label);
        labelItem.settingItemGo = getSwitchDrawable(iconSettings.isTextVisiable);
        labelItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        list.add(labelItem);

        MSettingItemInfo labelColorItem = new MSettingItemInfo();
        labelColorItem.settingItemImage = getResources().getDrawable(R.drawable.setting_label);
        labelColorItem.settingItemText = getResources().getString(R.string.desktop_icons_label_color);
        labelColorItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        list.add(labelColorItem);

        MSettingItemInfo shadowItem = new MSettingItemInfo();
        shadowItem.settingItemImage = getResources().getDrawable(R.drawable.icon_text_shadow_show);
        shadowItem.settingItemText = getResources().getString(R.string.desktop_icons_text_shadow);
        shadowItem.settingItemGo = getSwitchDrawable(iconSettings.textShadow);
        list.add(shadowItem);
        return list;
    }

    /**
     * Maps a flag to the on or off switch drawable, loading a fresh drawable on each call.
     */
    private Drawable getSwitchDrawable(boolean on) {
        return getResources().getDrawable(on ? R.drawable.default_desktop_on : R.drawable.default_desktop_off);
    }

    /**
     * Saves first, then notifies both adapters, so the rows show their new switch images and the
     * preview redraws with the changed settings.
     */
    private void saveAndRedraw() {
        workspaceSettings.saveSettings(this);
        iconAdapter.notifyDataSetChanged();
        previewAdapter.notifyDataSetChanged();
    }

    /** Seek bar 0 to 200 maps to icon scale 50% to 150%; the scale is taken on OK. */
    private void showIconSizeDialog() {
        // Opened 500 ms after a tap: the screen may be closing or gone by then.
        if (isFinishing() || isDestroyed()) return;
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.all_app_set_icon_size);
        final SeekBar iconSizeSeekbar = (SeekBar) dialog.findViewById(R.id.icon_size_seek_bar);
        final TextView sizeNum = (TextView) dialog.findViewById(R.id.icon_size_num);
        // Converts the scale to whole percent, then to seek bar units. For example, 1.25 becomes
        // 125, and (125 - 50) * 2 gives progress 150. A scale outside 0.5 to 1.5 would give a
        // progress outside the bar's range, which the progress bar clamps.
        int scale = Math.round(iconSettings.customIconScale * 100);
        iconSizeSeekbar.setProgress((scale - 50) * 2);
        sizeNum.setText(scale + "%");
        iconSizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates the label only, not the settings. Integer division drops the half step,
                // so progress 151 shows 125%.
                sizeNum.setText((progress / 2 + 50) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress 150 becomes (75 + 50) / 100f = 1.25f, and odd progress values round
                // down to the same whole percent. Cancel leaves the scale untouched.
                dialog.dismiss();
                iconSettings.customIconScale = (iconSizeSeekbar.getProgress() / 2 + 50) / 100f;
                saveAndRedraw();
            }
        });
        dialog.show();
    }

    /** The swatch popup; its last cell opens the full colour picker. */
    private void showColorSelectView() {
        if (isFinishing() || isDestroyed()) return;
        View contentView = LayoutInflater.from(this).inflate(R.layout.m_setting_icon_layout_select_color, null);
        // The popup is eleven twelfths of the available width, so 1080 px gives 990 px. The last
        // argument makes it focusable.
        final PopupWindow colorPop = new PopupWindow(contentView,
                mDeviceProfile.availableWidthPx * 11 / 12, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        final List<MColorItem> colorList = new ArrayList<>();
        for (int color : LABEL_COLORS) {
            MColorItem item = new MColorItem();
            item.setColor(color);
            colorList.add(item);
        }
        // A trailing item with no colour set. Its index, colorList.size() - 1 (14 here), is the
        // cell the grid listener treats as the picker cell.
        colorList.add(new MColorItem());

        // One listener is given both to the swatch adapter and to the full picker dialog.
        // Whichever calls it stores the colour as textColor and saves.
        final ColorPickerDialog.OnColorChangedListener listener = new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                iconSettings.textColor = color;
                saveAndRedraw();
            }
        };
        // The adapter receives the popup, the list and the current text colour. The grid listener
        // below reacts only to the last cell, so taps on the other cells are not handled here.
        MColorGridAdapter colorAdapter = new MColorGridAdapter(this, colorPop, colorList, iconSettings.textColor);
        colorAdapter.setColorPickerListener(listener);
        GridView colorSelectGridView = (GridView) contentView.findViewById(R.id.color_gridview);
        colorSelectGridView.setAdapter(colorAdapter);
        colorSelectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == colorList.size() - 1) {
                    // The popup closes before the picker opens. The picker starts from the current
                    // text colour, with the alpha slider and hex entry turned on.
                    colorPop.dismiss();
                    ColorPickerDialog dialog = new ColorPickerDialog(MSettingIconsLayoutActivity.this, iconSettings.textColor);
                    dialog.setOnColorChangedListener(listener);
                    dialog.setAlphaSliderVisible(true);
                    dialog.setHexValueEnabled(true);
                    dialog.show();
                }
            }
        });
        // A background drawable is set before the popup is shown centred over the activity's decor
        // view.
        colorPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_group_bg));
        colorPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /** Shows an oval swatch of the colour, ringed 1 dp in a darker shade, in the image view. */
    public static void setImageViewDrawable(Drawable drawable, ImageView v, int color) {
        // Passes null for the drawable argument, so the drawable given to this method is never
        // used.
        MSettingFolderActivity.setImageViewDrawable(null, v, color);
    }
}
