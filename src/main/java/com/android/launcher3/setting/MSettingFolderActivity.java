/*
 * Runs the launcher's folder settings screen. It shows three setting lists (folder, window, icon)
 * and two color rows, and each tap posts a 500 ms delayed task that opens a dialog. Most choices
 * go straight into the DeviceProfile picked in onCreate, and also to the running Launcher when
 * getLauncher returns one. Label color and label visibility are instead kept in a cloned
 * icon-settings object and pushed out in onDestroy. The window-color and icon-size dialogs save
 * and then end the process.
 */
package com.android.launcher3.setting;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LogDecelerateInterpolator;
import com.android.launcher3.Utilities;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.android.launcher3.util.UiThreadCircularReveal;
import com.android.launcher3.util.view.RippleEffectLayout;
import com.example.colorpickerlibrary.ColorPickerDialog;
import com.elnefen.theme.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the color listener only for the label color picker. The window color picker gets
 * its own anonymous listener, so onColorChanged here always means label color.
 */
public class MSettingFolderActivity extends AppCompatActivity implements ColorPickerDialog.OnColorChangedListener{
    private static final String TAG = "MSettingFolderActivity";
    private static final boolean DEBUG = true;
    private ListView mFolderListView;
    private ListView mIconListView,mWindowListView;
    /**
     * Each adapter wraps the list field of the same name. Handlers change items in place and then
     * call notifyDataSetChanged on the matching adapter.
     */
    private MSettingItemAdapter mIconAdapter,mFolderAdapter,mWindowAdapter;
    private List<MSettingItemInfo> mFolderList,mIconList,mWindowList;
    private ImageView chooseLabelColor,folderWindowColor;
    private RelativeLayout chooseLabelColorRel;
    private TextView chooseLabelColorText;
    private RelativeLayout chooseFolderWindowColorRel;
    /**
     * mDialog picks the label text color and mFolderWindowDialog picks the folder window
     * background. A new instance is built each time a row is tapped.
     */
    private ColorPickerDialog mDialog,mFolderWindowDialog;
    private GradientDrawable colorDrawable;
    /**
     * Working copy of the open-folder icon settings. Label color and visibility edits land here
     * and reach the profile only through changeFolderIconSettings.
     */
    private MIconSettings mFolderIconSettings;
    /**
     * The profile for the orientation at creation time. Every setter and save on this screen goes
     * through this one object.
     */
    private DeviceProfile mDeviceProfile;
    /**
     * Read from integer resources in onCreate. Of the three, only mMaterialExpandDuration is used
     * here, as the length of the reveal animation.
     */
    private int mExpandDuration;
    private int mMaterialExpandDuration;
    private int mMaterialExpandStagger;
    /**
     * Last seek bar position in the icon size dialog. The listener writes it and the OK button
     * turns it into a scale.
     */
    private int mIconProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setupView, because setupView looks up every row with
        // findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_setting_folder);
        // FLAG_TRANSLUCENT_STATUS only exists from API 19, so older devices skip it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(true);
        }
        // The application context is handed over before getInstance is asked for the app state and
        // its device profiles.
        LauncherAppState.setApplicationContext(getApplicationContext());
        LauncherAppState app = LauncherAppState.getInstance();
        // A landscape configuration selects landscapeProfile. Any other orientation, including
        // undefined, falls back to portraitProfile.
        mDeviceProfile = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE?
                app.getInvariantDeviceProfile().landscapeProfile:
                app.getInvariantDeviceProfile().portraitProfile;

        // Cloned so that toggling the label or picking a color doesn't change the live profile
        // until the edits are pushed.
        mFolderIconSettings = mDeviceProfile.launcherCustomSettings.folderSettings.openFolderIconSettings.clone();
        // Tints the area under the now translucent status bar with the status_bar_color resource.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar_color);
        Toolbar toolbar = (Toolbar)findViewById(R.id.title_tool_bar);
        // An empty title keeps the toolbar from showing the activity label next to the back icon.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.title_back);
        // The back arrow only calls finish, so leaving this way goes through onDestroy and pushes
        // the label settings.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Resources res = getResources();
        mExpandDuration= res.getInteger(R.integer.config_folderExpandDuration);
        mMaterialExpandDuration= res.getInteger(R.integer.config_materialFolderExpandDuration);
        mMaterialExpandStagger= res.getInteger(R.integer.config_materialFolderExpandStagger);
        // Runs last, after mDeviceProfile and mFolderIconSettings exist, since setupView reads
        // both to draw the current state.
        setupView();
    }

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
     * Binds each row, fills the three lists from the current settings, and attaches click
     * handlers. Every handler waits 500 ms before it acts. The label color row starts enabled or
     * greyed out to match isTextVisiable.
     */
    private void setupView() {
        chooseLabelColorRel = (RelativeLayout)findViewById(R.id.choose_label_color_rel);
        chooseLabelColorText = (TextView)findViewById(R.id.setting_item_text);
        chooseLabelColor = (ImageView)findViewById(R.id.choose_label_color);
        // Draws the saved label text color as a ringed swatch in the label color row.
        setImageViewDrawable(colorDrawable,chooseLabelColor,mFolderIconSettings.textColor);
        mFolderListView = (ListView) findViewById(R.id.folder_folder_listview);
        mFolderList = new ArrayList<>();
        // getFolderList appends to the mFolderList just created and returns that same list, so the
        // assignment keeps one list.
        mFolderList = getFolderList();
        mFolderAdapter = new MSettingItemAdapter(this,mFolderList);
        mFolderListView.setAdapter(mFolderAdapter);

        mFolderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // A Handler made without arguments posts to the looper of the current thread.
                    // Item clicks arrive on the UI thread, so the delayed task runs there too.
                    android.os.Handler handler=new android.os.Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // position is final so the delayed task sees the tapped row. Row 0
                            // opens the preview style dialog and row 1 opens the background
                            // dialog. Any other position does nothing.
                            switch (position) {
                                case 0:
                                    chooseFolderPreviewStyle();
                                    break;
                                case 1:
                                    chooseFolderBackground();
                                    break;
                            }
                        }
                    }, 500);
                }
        });

        mWindowListView = (ListView) findViewById(R.id.folder_window_listview);
        mWindowList = new ArrayList<>();
        // The window list has one row, so only case 0 below can match.
        mWindowList = getWindowList();
        mWindowAdapter = new MSettingItemAdapter(this,mWindowList);
        mWindowListView.setAdapter(mWindowAdapter);
        mWindowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                android.os.Handler handler=new android.os.Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        switch (position) {
                            case 0:
                                chooseTransitionAnimation();
                                break;
                        }
                    }
                }, 500);
            }
        });

        chooseFolderWindowColorRel = (RelativeLayout)findViewById(R.id.choose_folder_window_color);
        folderWindowColor = (ImageView)findViewById(R.id.choose_folder_window_color_color);
        // The swatch shows the saved window background from the live profile, not from the cloned
        // icon settings.
        int color = mDeviceProfile.launcherCustomSettings.folderSettings.windowBackground;
        setImageViewDrawable(colorDrawable,folderWindowColor,color);
        // Tapping this row opens a picker whose color change saves and then ends the process.
        chooseFolderWindowColorRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.os.Handler handler=new android.os.Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showFolderWindowDialog();
                    }
                }, 500);

            }
        });

        mIconListView = (ListView) findViewById(R.id.folder_icon_layout_list);
        mIconList = new ArrayList<>();
        // Row 0 sets the icon size and row 1 toggles label visibility. Their order must match the
        // switch cases below.
        mIconList = getIconList();
        mIconAdapter = new MSettingItemAdapter(this,mIconList);
        mIconListView.setAdapter(mIconAdapter);
        mIconListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                android.os.Handler handler=new android.os.Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        switch (position) {
                            case 0:
                                showIconSizeDialog();
                                break;
                            case 1:

                                // Flips visibility on the clone only. The new value is saved later
                                // by onDestroy or by one of the exit paths.
                                mFolderIconSettings.isTextVisiable = !mFolderIconSettings.isTextVisiable;
                                boolean isOn = mFolderIconSettings.isTextVisiable;
                                // The row's trailing image is swapped to the on or off drawable.
                                // The adapter is then notified so the row redraws.
                                mIconList.get(position).settingItemGo =
                                        isOn?getResources().getDrawable(R.drawable.default_desktop_on):getResources().getDrawable(R.drawable.default_desktop_off);
                                mIconAdapter.notifyDataSetChanged();
                                // The label color row is enabled or greyed out to match the new
                                // visibility.
                                if(isOn)
                                    folderLabelOn();
                                else
                                    folderLabelOff();
                                break;
                        }
                    }
                }, 500);

            }
        });

        // Setting a click listener also makes the row clickable again. The folderLabel call after
        // it restores the right state.
        chooseLabelColorRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.os.Handler handler=new android.os.Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showDialog();
                    }
                }, 500);

            }
        });

        // After the listener, which would make the row clickable again.
        boolean folderHaveLabel = mFolderIconSettings.isTextVisiable;
        if(folderHaveLabel)
            folderLabelOn();
        else
            folderLabelOff();
    }
    /**
     * Appends two rows to mIconList: icon size, then a label toggle whose on or off image comes
     * from isTextVisiable. It returns that same list.
     */
    private List<MSettingItemInfo> getIconList() {
        MSettingItemInfo chooseIconSizeItem = new MSettingItemInfo();
        chooseIconSizeItem.settingItemImage = getResources().getDrawable(R.drawable.setting_iconsize);
        chooseIconSizeItem.settingItemText = getResources().getString(R.string.icons_layout_size);
        chooseIconSizeItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        mIconList.add(chooseIconSizeItem);
        boolean isOn = mFolderIconSettings.isTextVisiable;
        MSettingItemInfo showIconLabelItem = new MSettingItemInfo();
        showIconLabelItem.settingItemImage = getResources().getDrawable(R.drawable.setting_label);
        showIconLabelItem.settingItemText = getResources().getString(R.string.folder_icon_label);
        showIconLabelItem.settingItemGo =isOn?getResources().getDrawable(R.drawable.default_desktop_on):getResources().getDrawable(R.drawable.default_desktop_off);
        showIconLabelItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        mIconList.add(showIconLabelItem);
        return mIconList;
    }
    /**
     * Appends preview style and background rows, in the order the click switch expects (0, then
     * 1).
     */
    private List<MSettingItemInfo> getFolderList() {
        MSettingItemInfo folderPreviewItem = new MSettingItemInfo();
        folderPreviewItem.settingItemImage = getResources().getDrawable(R.drawable.folder_preview);
        folderPreviewItem.settingItemText = getResources().getString(R.string.folder_preview);
        folderPreviewItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        mFolderList.add(folderPreviewItem);
        MSettingItemInfo folderBackItem = new MSettingItemInfo();
        folderBackItem.settingItemImage = getResources().getDrawable(R.drawable.folder_background);
        folderBackItem.settingItemText = getResources().getString(R.string.folder_background);
        mFolderList.add(folderBackItem);
        return mFolderList;
    }

    /**
     * Appends the single transition animation row that case 0 of the window list opens.
     */
    private List<MSettingItemInfo> getWindowList() {
        MSettingItemInfo transitionItem = new MSettingItemInfo();
        transitionItem.settingItemImage = getResources().getDrawable(R.drawable.folder_animation);
        transitionItem.settingItemText = getResources().getString(R.string.folder_transition_animation);
        mWindowList.add(transitionItem);
        return mWindowList;
    }

    /**
     * Paints v with an oval swatch of color and a darker ring. A new GradientDrawable is built
     * and set on every call.
     */
    public static void setImageViewDrawable(GradientDrawable drawabe,ImageView v,int color){
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(color);
        // Each channel is scaled by 192/256, so the ring is three quarters as bright. For example,
        // red 200 gives 200*192/256 = 150. Alpha is dropped, so the ring is always opaque.
        int red = Color.red(color) * 192 / 256;
        int green = Color.green(color) * 192 / 256;
        int blue = Color.blue(color) * 192 / 256;
        int stroke = Color.rgb(red, green, blue);
        // The ring width is 1 dp converted to pixels with the view's display metrics.
        swatch.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                v.getContext().getResources().getDisplayMetrics()), stroke);
        v.setImageDrawable(swatch);
    }

    private void showDialog(){
        // Opened 500 ms after a tap: the screen may be closing or gone by then.
        if (isFinishing() || isDestroyed()) return;
        // The picker opens on the clone's current label color, so it shows edits not yet saved.
        int color = mFolderIconSettings.textColor;
        mDialog = new ColorPickerDialog(this,color);
        mDialog.setOnColorChangedListener(this);
        // The alpha slider lets the label color be partly transparent. Hex entry allows exact
        // values.
        mDialog.setAlphaSliderVisible(true);
        mDialog.setHexValueEnabled(true);
        mDialog.show();
    }

    @Override
    public void onColorChanged(int color) {
        // Only the clone and the swatch change here. The color is saved later by onDestroy or by
        // an exit path.
        mFolderIconSettings.textColor = color;
        setImageViewDrawable(colorDrawable,chooseLabelColor,color);
    }

    /**
     * Opens a picker for the folder window background with its own listener. Any color change
     * saves all folder settings and ends the process.
     */
    private void showFolderWindowDialog(){
        if (isFinishing() || isDestroyed()) return;
        // The picker always opens on opaque white, whatever background is stored.
        int color = Color.parseColor("#ffffff");
        mFolderWindowDialog = new ColorPickerDialog(this, color);
        mFolderWindowDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                setImageViewDrawable(colorDrawable, folderWindowColor, color);
                // The new background is written into the live profile before saveFolderSettings,
                // so the save includes it.
                mDeviceProfile.launcherCustomSettings.folderSettings.windowBackground = color;
                mDeviceProfile.launcherCustomSettings.folderSettings.saveFolderSettings(getBaseContext());
                // System.exit ends the process right after the save, so onDestroy does not run:
                // label color and visibility edits held in mFolderIconSettings are pushed first.
                // Any single color change in this picker ends the app.
                mDeviceProfile.changeFolderIconSettings(getBaseContext(), mFolderIconSettings.textColor, mFolderIconSettings.isTextVisiable);
                System.exit(0);
            }
        });
        mFolderWindowDialog.setAlphaSliderVisible(true);
        mFolderWindowDialog.setHexValueEnabled(true);
        mFolderWindowDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs when this screen closes normally. It pushes label color and visibility to the
        // profile, and to the launcher if one is returned. The System.exit calls in the window
        // color and icon size handlers skip this and push to the profile themselves.
        mDeviceProfile.changeFolderIconSettings(this,mFolderIconSettings.textColor, mFolderIconSettings.isTextVisiable);
        // The Launcher can be null when none is running. The profile update above happens either
        // way.
        Launcher launcher = LauncherAppState.getInstance().getLauncher();
        if (launcher != null) {
            launcher.changeFolderIconSettings(mFolderIconSettings.textColor, mFolderIconSettings.isTextVisiable);
        }
    }

    /**
     * Enables the label color row. The opaque black filter in DST_IN mode keeps the swatch pixels
     * as they are.
     */
    private void folderLabelOn(){
        chooseLabelColorText.setTextColor(Color.parseColor("#5b5a5a"));
        chooseLabelColor.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.DST_IN);
        chooseLabelColorRel.setClickable(true);
    }
    /**
     * Greys out the label color row. SRC_IN with a light grey filter paints every opaque swatch
     * pixel grey, and the row stops taking taps.
     */
    private void folderLabelOff(){
        chooseLabelColorText.setTextColor(Color.parseColor("#cccccc"));
        chooseLabelColor.setColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_IN);
        chooseLabelColorRel.setClickable(false);
    }
    /**
     * Shows the four folder preview styles with the current one ticked. A tap saves the new type
     * to the profile and the Launcher at once, with no confirm step.
     */
    private void chooseFolderPreviewStyle(){
        if (isFinishing() || isDestroyed()) return;
        Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.choose_folder_preview_style);
        ListView previewListView = (ListView)dialog.findViewById(R.id.folder_preview_list_view);
        // previewList is shared with the background dialog. Each builder clears and refills it,
        // and the click handler reads it at click time.
        previewList = getPreviewList();

        final FolderPreviewAdapter previewAdapter = new FolderPreviewAdapter(this,previewList);
        previewListView.setAdapter(previewAdapter);
        previewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both tick images are loaded again on every click.
                Drawable previewUnSelected = getResources().getDrawable(R.drawable.ic_colorpicker_swatch_selected);
                Drawable previewSelected = getResources().getDrawable(R.drawable.icon_text_shadow_show);
                int newPreviewshowType = 0;
                Launcher launcher = LauncherAppState.getInstance().getLauncher();
                MSettingItemInfo info = previewList.get(position);
                info.settingItemGo = previewSelected;
                int size = previewList.size();
                // The tapped row keeps the selected image and every other row gets the unselected
                // one, so exactly one row is ticked.
                for(int i = 0;i < size; i++){
                    if(i == position){

                    }else{
                        MSettingItemInfo otherInfo = previewList.get(i);
                        otherInfo.settingItemGo = previewUnSelected;
                    }
                }
                // list position -> preview show type (pile, grid, line, clipped)
                switch(position){
                    // Position 0 (pile) is stored as type 2 and position 2 (line) as type 0. This
                    // matches how getPreviewList reads the type back to tick a row.
                    case 0:
                        newPreviewshowType = 2;
                        break;
                    case 1:
                        newPreviewshowType = 1;
                        break;
                    case 2:
                        newPreviewshowType = 0;
                        break;
                    case 3:
                        newPreviewshowType = 3;
                        break;
                }
                // Saved to the profile first. The running Launcher is told only when one exists.
                mDeviceProfile.setFolderPreviewShowType(MSettingFolderActivity.this,newPreviewshowType);
                if (launcher != null) {
                    launcher.changeFolderPreviewShowType(newPreviewshowType);
                }
                // The adapter is notified after the save so the new tick mark shows.
                previewAdapter.notifyDataSetChanged();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog is made 94 percent of the default display width. For example, a 1080 px
        // screen gives (int)(1015.2) = 1015 px.
        p.width = (int)(d.getWidth()*0.94);
        dialogWindow.setAttributes(p);
        dialog.show();
    }
    /**
     * Holds the rows of whichever preview or background dialog was built last.
     */
    private List<MSettingItemInfo> previewList = new ArrayList<>();
    /**
     * Uses the preview style layout with a different title and three background choices. A tap
     * saves the choice at once, in the same way as the preview dialog.
     */
    private void chooseFolderBackground(){
        if (isFinishing() || isDestroyed()) return;
        Dialog dialog = new Dialog(this,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.choose_folder_preview_style);
        TextView title = (TextView)dialog.findViewById(R.id.dialog_title);
        title.setText(R.string.folder_background);
        ListView previewListView = (ListView)dialog.findViewById(R.id.folder_preview_list_view);
        // Replaces the previewList contents. A preview style dialog still open would now read
        // background rows.
        previewList = getFolderBackList();

        final FolderPreviewAdapter previewAdapter = new FolderPreviewAdapter(this,previewList);
        previewListView.setAdapter(previewAdapter);
        previewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Drawable previewSelected = getResources().getDrawable(R.drawable.icon_text_shadow_show);
                Drawable previewUnSelected = getResources().getDrawable(R.drawable.ic_colorpicker_swatch_selected);
                // Starts at 1, so a position outside 0–2 saves background type 1.
                int folderBackgroundType = 1;
                Launcher launcher = LauncherAppState.getInstance().getLauncher();
                MSettingItemInfo info = previewList.get(position);
                info.settingItemGo = previewSelected;
                int size = previewList.size();
                for(int i = 0;i < size; i++){
                    if(i == position){

                    }else{
                        MSettingItemInfo otherInfo = previewList.get(i);
                        otherInfo.settingItemGo = previewUnSelected;
                    }
                }
                // Positions 0, 1 and 2 map to stored types 0, 1 and 256. getFolderBackList uses
                // the same values to tick the current row.
                switch(position){
                    case 0:
                        folderBackgroundType = 0;
                        break;
                    case 1:
                        folderBackgroundType = 1;
                        break;
                    case 2:
                        folderBackgroundType = 256;
                        break;
                }
                previewAdapter.notifyDataSetChanged();
                mDeviceProfile.setFolderBackgroundType(MSettingFolderActivity.this, folderBackgroundType);
                if (launcher != null) {
                    launcher.changeFolderBackgroundType(folderBackgroundType);
                }
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (d.getWidth() * 0.94);
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    /**
     * Lets the user pick the circle (type 0) or sandwich (type 1) folder open animation. Each
     * choice plays a circular reveal on a preview and is saved at once. Complete only closes the
     * dialog.
     */
    private void chooseTransitionAnimation(){
        if (isFinishing() || isDestroyed()) return;
        Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.choose_folder_transition_animation);
        RelativeLayout  sandwichRel = (RelativeLayout)dialog.findViewById(R.id.transition_sandwich_rel);
        final View previewParent = dialog.findViewById(R.id.preview_layout);
        final RippleEffectLayout previewLayout = (RippleEffectLayout)dialog.findViewById(R.id.transition_preview);
        final ImageView fromView = (ImageView)dialog.findViewById(R.id.transition_preview_image);
        final ImageView sandwichSelected = (ImageView)dialog.findViewById(R.id.sandwich_selected);
        RelativeLayout  circleRel = (RelativeLayout)dialog.findViewById(R.id.transition_circle_rel);
        final ImageView circleSelected = (ImageView)dialog.findViewById(R.id.circle_selected);
        TextView complete = (TextView)dialog.findViewById(R.id.choose_transition_complete);
        Drawable previewSelected = getResources().getDrawable(R.drawable.icon_text_shadow_show);
        Drawable previewUnSelected = getResources().getDrawable(R.drawable.ic_colorpicker_swatch_selected);
        // Fetched once when the dialog opens. Both click handlers reuse this value.
        final Launcher launcher = LauncherAppState.getInstance().getLauncher();
        int folderAnimType = mDeviceProfile.launcherCustomSettings.folderSettings.folderOpenType;
        // Only types 0 and 1 tick a row. Any other stored value leaves both tick images as the
        // layout defines them.
        switch (folderAnimType){
            case 0:
                circleSelected.setImageDrawable(previewSelected);
                sandwichSelected.setImageDrawable(previewUnSelected);
                break;
            case 1:
                circleSelected.setImageDrawable(previewUnSelected);
                sandwichSelected.setImageDrawable(previewSelected);
                break;
        }
        sandwichRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both views are measured in the coordinates of previewParent. Subtracting toPos
                // gives the center of fromView relative to previewLayout, where the reveal starts.
                int[] fromPos = new int[2];
                Utilities.getDescendantCoordRelativeToParent(fromView, previewParent, fromPos, false);
                int[] toPos = new int[2];
                Utilities.getDescendantCoordRelativeToParent(previewLayout, previewParent, toPos, false);
                int fromWidth = fromView.getMeasuredWidth();
                int fromHeight = fromView.getMeasuredHeight();
                // Worked example: fromView 40x40 at (100,60) and previewLayout at (0,0). The
                // reveal then starts at (120,80).
                float fromX = fromPos[0] + fromWidth/2.0f - toPos[0];
                float fromY = fromPos[1] + fromHeight/2.0f - toPos[1];
                // Half-diagonal radii: a 40x40 source gives hypot(20,20) ≈ 28.3. A 300x200 target
                // gives hypot(150,100) ≈ 180.3, centered at (150,100).
                float fromRadio = (float)Math.hypot(fromWidth/2.0f , fromHeight/2.0f);
                int toWidth = previewLayout.getMeasuredWidth();
                int toHeight = previewLayout.getMeasuredHeight();
                float toRadio = (float)Math.hypot(toWidth/2.0f , toHeight/2.0f);
                float toX = toWidth/2.0f;
                float toY = toHeight/2.0f;

                Log.e(TAG,"fromWidth:"+fromWidth+",fromHeight:"+fromHeight);
                circleSelected.setImageDrawable(previewUnSelected);
                sandwichSelected.setImageDrawable(previewSelected);
                // The reveal grows previewLayout from the icon's circle to a circle covering the
                // whole preview. Its length comes from the material expand duration.
                ValueAnimator reveal =
                        UiThreadCircularReveal.createCircularRevealBelowL(previewLayout,fromX,fromY,toX,toY,fromRadio,toRadio);
                reveal.setDuration(mMaterialExpandDuration);
                reveal.setInterpolator(new LogDecelerateInterpolator(100, 0));
                // The preview is shown and the source icon hidden before start, so only the
                // growing circle is visible.
                previewLayout.setVisibility(View.VISIBLE);
                fromView.setVisibility(View.INVISIBLE);
                // The preview's anim type matches the value saved below, so the demo matches the
                // stored setting.
                previewLayout.setAnimType(1);
                reveal.start();
                // Saved immediately, so closing the dialog in any way keeps the new type.
                mDeviceProfile.setFolderAnimType(MSettingFolderActivity.this,1);
                if (launcher != null) {
                    launcher.changeFolderAnimOpenType(1);
                }
            }
        });

        circleRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same geometry as the sandwich handler, but it ticks circle and stores type 0 in
                // the preview, the profile and the Launcher.
                circleSelected.setImageDrawable(previewSelected);
                sandwichSelected.setImageDrawable(previewUnSelected);

                int[] fromPos = new int[2];
                Utilities.getDescendantCoordRelativeToParent(fromView, previewParent, fromPos, false);
                int[] toPos = new int[2];
                Utilities.getDescendantCoordRelativeToParent(previewLayout, previewParent, toPos, false);
                int fromWidth = fromView.getMeasuredWidth();
                int fromHeight = fromView.getMeasuredHeight();
                float fromX = fromPos[0] + fromWidth/2.0f - toPos[0];
                float fromY = fromPos[1] + fromHeight/2.0f - toPos[1];
                float fromRadio = (float)Math.hypot(fromWidth/2.0f , fromHeight/2.0f);
                int toWidth = previewLayout.getMeasuredWidth();
                int toHeight = previewLayout.getMeasuredHeight();
                float toRadio = (float)Math.hypot(toWidth/2.0f , toHeight/2.0f);
                float toX = toWidth/2.0f;
                float toY = toHeight/2.0f;
                ValueAnimator reveal =
                        UiThreadCircularReveal.createCircularRevealBelowL(previewLayout,fromX,fromY,toX,toY,fromRadio, toRadio);
                reveal.setDuration(mMaterialExpandDuration);
                reveal.setInterpolator(new LogDecelerateInterpolator(100, 0));
                previewLayout.setVisibility(View.VISIBLE);
                fromView.setVisibility(View.INVISIBLE);
                previewLayout.setAnimType(0);
                reveal.start();
                mDeviceProfile.setFolderAnimType(MSettingFolderActivity.this,0);
                if (launcher != null) {
                    launcher.changeFolderAnimOpenType(0);
                }
            }
        });
        // Only dismisses the dialog. Both choices were already saved when tapped.
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int)(d.getWidth()*0.94);
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    /**
     * Rebuilds previewList as pile, grid, line and clipped rows in that order. Each row shows the
     * current folder background. A row is ticked when its type (2, 1, 0, 3) equals the stored
     * folderPreviewShowType.
     */
    private List<MSettingItemInfo> getPreviewList() {
        int previewShowType = mDeviceProfile.launcherCustomSettings.folderSettings.folderPreviewShowType;
        Resources res = getResources();
        // Clearing the list first stops rows from piling up when the dialog opens again.
        previewList.clear();
        // Every row is drawn over the folder background currently chosen, through
        // getFolderBackgroundResourceId.
        Drawable currentFolderBack = res.getDrawable(mDeviceProfile.launcherCustomSettings.folderSettings.getFolderBackgroundResourceId());
        Drawable previewStacking = res.getDrawable(R.drawable.folder_stacking_bg);
        Drawable previewLinear = res.getDrawable(R.drawable.folder_linear_bg);
        Drawable previewGrid = res.getDrawable(R.drawable.folder_grid_bg);
        Drawable previewUnSelected = getResources().getDrawable(R.drawable.ic_colorpicker_swatch_selected);
        Drawable previewSelected = getResources().getDrawable(R.drawable.icon_text_shadow_show);
        //stacking
        MSettingItemInfo pileItem = new MSettingItemInfo();
        pileItem.folderBackground = currentFolderBack;
        pileItem.settingItemImage = previewStacking;
        pileItem.settingItemText = getResources().getString(R.string.folder_pile);
        pileItem.settingItemGo = (previewShowType == 2)?previewSelected:previewUnSelected;
        previewList.add(pileItem);
        //grid
        MSettingItemInfo gridItem = new MSettingItemInfo();
        gridItem.folderBackground = currentFolderBack;
        gridItem.settingItemImage = previewGrid;
        gridItem.settingItemText = getResources().getString(R.string.folder_grid);
        gridItem.settingItemGo = (previewShowType == 1)?previewSelected:previewUnSelected;
        previewList.add(gridItem);
        //line
        MSettingItemInfo lineItem = new MSettingItemInfo();
        lineItem.folderBackground = currentFolderBack;
        lineItem.settingItemImage = previewLinear;
        lineItem.settingItemText = getResources().getString(R.string.folder_line);
        lineItem.settingItemGo = (previewShowType == 0)?previewSelected:previewUnSelected;
        previewList.add(lineItem);
        //clipped
        MSettingItemInfo clippedItem = new MSettingItemInfo();
        clippedItem.folderBackground = currentFolderBack;
        clippedItem.settingItemImage = previewGrid;
        // The clipped row reuses the grid image and has literal text instead of a string resource.
        clippedItem.settingItemText = "Android 8.0";
        clippedItem.settingItemGo = (previewShowType == 3)?previewSelected:previewUnSelected;
        previewList.add(clippedItem);
        return previewList;
    }
    /**
     * Rebuilds previewList as three background rows for types 0, 1 and 256. The row matching the
     * stored folderBackgroundType is ticked, and an unknown type ticks none.
     */
    private List<MSettingItemInfo> getFolderBackList() {
        previewList.clear();
        Resources res = getResources();
        Drawable previewNull = res.getDrawable(R.drawable.portal_ring_inner);
        Drawable previewUnSelected = getResources().getDrawable(R.drawable.ic_colorpicker_swatch_selected);
        Drawable previewSelected = getResources().getDrawable(R.drawable.icon_text_shadow_show);
        int backgroundType = mDeviceProfile.launcherCustomSettings.folderSettings.folderBackgroundType;
        MSettingItemInfo nullItem = new MSettingItemInfo();
        nullItem.folderBackground = res.getDrawable(R.drawable.portal_ring_inner);
        nullItem.settingItemText = getResources().getString(R.string.folder_back_circle);
        nullItem.settingItemGo = (backgroundType == 0)?previewSelected:previewUnSelected;
        previewList.add(nullItem);

        //circle
        MSettingItemInfo circleItem = new MSettingItemInfo();
        circleItem.folderBackground = getResources().getDrawable(R.drawable.portal_ring_inner_nolip);
        circleItem.settingItemText = getResources().getString(R.string.folder_back_circle);
        circleItem.settingItemGo = (backgroundType == 1)?previewSelected:previewUnSelected;
        previewList.add(circleItem);

        //rectangle
        MSettingItemInfo rectangleItem = new MSettingItemInfo();
        rectangleItem.folderBackground = getResources().getDrawable(R.drawable.folder_bg_rectangle);
        rectangleItem.settingItemText = getResources().getString(R.string.folder_back_rectangle);
        // The rectangle row matches type 256, the value the click handler stores for position 2.
        rectangleItem.settingItemGo = (backgroundType == 256)?previewSelected:previewUnSelected;
        previewList.add(rectangleItem);
        return previewList;
    }

    /**
     * Maps a scale to seek bar progress. The scale is truncated to a whole percent, and 50% maps
     * to 0. For example, 0.75 gives 75, and (75-50)*2 = 50.
     */
    private int getProgress(float iconScale){
        int scale = (int)(iconScale * 100);
        return (scale - 50) * 2;
    }
    private float getScale(int progress){
        // Inverse of getProgress, with integer division on progress/2. For example, 50 gives
        // (25+50)/100 = 0.75, and an odd 37 gives (18+50)/100 = 0.68.
        return (progress / 2 + 50)/100.0f;
    }
    /**
     * Shows a seek bar for the folder icon scale with a live percent label. OK saves the scale and
     * ends the process. Cancel discards the change.
     */
    private void showIconSizeDialog(){
        if (isFinishing() || isDestroyed()) return;
        // The start value comes from the live profile, not the clone, because the OK button writes
        // the scale to the live profile.
        float iconScale = mDeviceProfile.launcherCustomSettings.folderSettings.openFolderIconSettings.customIconScale;
        final int scale = (int)(iconScale * 100);
        final int progress = getProgress(iconScale);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.all_app_set_icon_size);

        SeekBar iconSizeSeekbar = (SeekBar)dialog.findViewById(R.id.icon_size_seek_bar);
        iconSizeSeekbar.setProgress(progress);
        // Seeded here so OK keeps the current scale if the bar is never moved.
        mIconProgress = progress;
        final TextView sizeNum = (TextView)dialog.findViewById(R.id.icon_size_num);
        sizeNum.setText(scale + "%");

        TextView cancel = (TextView)dialog.findViewById(R.id.cancel);
        TextView OK = (TextView)dialog.findViewById(R.id.OK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The scale and the clone's label edits are both saved before System.exit.
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The new scale goes into the live profile's openFolderIconSettings, not into the
                // mFolderIconSettings copy. It is then saved, with the copy's label edits, and the
                // process exits, so onDestroy is skipped here too.
                mDeviceProfile.launcherCustomSettings.folderSettings.openFolderIconSettings.customIconScale = getScale(mIconProgress);
                mDeviceProfile.launcherCustomSettings.folderSettings.saveFolderSettings(getBaseContext());
                mDeviceProfile.changeFolderIconSettings(getBaseContext(), mFolderIconSettings.textColor, mFolderIconSettings.isTextVisiable);
                System.exit(0);
            }
        });
        iconSizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stored for OK. The label shows getScale truncated to a whole percent, so it
                // agrees with the value that would be saved.
                mIconProgress = progress;
                float icon_scale = getScale(progress);
                int scale = (int)(icon_scale * 100);
                sizeNum.setText(scale+"%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int)(d.getWidth()*0.94);
        dialogWindow.setAttributes(p);
        dialog.show();
    }
}
