/*
 * Runs the settings screen for the launcher's app drawer. It builds three option lists and a set
 * of standalone rows, and turns each tap into a change of drawer style, scroll bar style, colors,
 * card background, icon and label look, or a visibility switch. onCreate picks the device profile
 * for the current orientation and clones its drawer settings, and setupListView then fills the
 * lists, wires every row and decides which rows start greyed out. Each tap is acted on 500 ms
 * later through a Handler, and most taps open a palette popup, a ColorPickerDialog or a checkbox
 * dialog whose callbacks store the chosen value. checkColorPickEnable runs again after every style
 * change, and a running Launcher, when LauncherAppState has one, is told about changes as they are
 * pushed.
 */
package com.android.launcher3.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.example.colorpickerlibrary.ColorPickerDialog;
import com.example.colorpickerlibrary.ColorPickerDialog.OnColorChangedListener;
import com.elnefen.theme.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also the ColorPickerDialog listener for the label color. showDialog() registers
 * it, and enableCard calls onColorChanged directly to reset the label color when the card switch
 * changes.
 */
public class MSettingAllAppActivity extends AppCompatActivity implements OnColorChangedListener {
    private static final String TAG = "RuiSettingAllAppActivity";

    /**
     * These hold the seek bar positions of the icon-size and text-size dialogs. Each slider
     * listener updates its field, and each OK button turns the field back into a scale or a pixel
     * size. There is one value per dialog kind, and it is reset whenever that dialog opens.
     */
    private int mIconProgress;
    private int mTextProgress;
    private ListView allAppFirstListView;
    /**
     * Rows are reached by index. 0 is the drawer style row and 1 the scroll bar style row, and
     * changeDrawerStyle, changeFastScrollStyle and checkColorPickEnable address them as get(0) and
     * get(1).
     */
    private List<MSettingItemInfo> allAppFirstList;
    private MSettingItemAdapter allAppFirstAdapter;
    private ListView allAppSecondListView;
    /**
     * Positions 0 to 2 are the icon grid, the icon size and the label switch. The click switch in
     * setupListView and its get(position) depend on this order.
     */
    private List<MSettingItemInfo> allAppSecondList;
    private MSettingItemAdapter allAppSecondAdapter;
    private ListView allAppThirdListView;
    /**
     * Positions 0 to 3 are hidden apps, infinite scrolling, search bar and favorite apps, matching
     * the cases of the third list's click switch.
     */
    private List<MSettingItemInfo> allAppThirdList;
    private MSettingItemAdapter allAppThirdAdapter;
    /**
     * Holds only the label color picker opened by showDialog(). The pickers opened from the
     * palette's last entry are not kept.
     */
    private ColorPickerDialog mDialog;

    /**
     * Drawer background used when the card is switched off. As an ARGB value it is black with
     * alpha 0x3F.
     */
    private static final int UNCARD_DRAWER_BG_COLOR = 0x3f000000;
    /**
     * Alpha byte placed on every palette color when the palette opens in half mode. The RGB part
     * is left as it is.
     */
    private static final int HALF_COLOR_MASK = 0x4F000000;

    private RelativeLayout allAppTextSizeRel;
    private TextView  allAppTextSizeText;
    private RelativeLayout allAppTextStyleRel;
    private TextView  allAppTextStyleText;
    private RelativeLayout chooseLabelColorRel;
    private TextView  chooseLabelColorText;
    private ImageView chooseLabelColor;

    private RelativeLayout allAppTextShadowRel;
    private TextView  allAppTextShadowText;
    private ImageView allAppTextShadowImage;

    private GradientDrawable colorDrawable;

    private AllAppSettings mAllAppSettings;
    /**
     * Chosen once in onCreate from the orientation at that moment. Its settings object is the one
     * the color rows write to and the one checkColorPickEnable reads for the enabled state of
     * rows.
     */
    private DeviceProfile mDeviceProfile;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_setting_all_app);
        LauncherAppState.setApplicationContext(getApplicationContext());
        LauncherAppState app = LauncherAppState.getInstance();

        // Only landscape selects the landscape profile. Portrait and any other orientation value,
        // including undefined, select the portrait profile.
        mDeviceProfile = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
           app.getInvariantDeviceProfile().landscapeProfile : app.getInvariantDeviceProfile().portraitProfile;
        // Toggles, label settings, icon size and text size work on this copy. They reach the
        // running launcher and the profile only in onDestroy, or the profile just before the
        // horizontal drawer style ends the process. The color rows, the card switch and
        // the two style dialogs write to the profile's settings directly.
        mAllAppSettings = mDeviceProfile.launcherCustomSettings.allappSettings.clone();

        // FLAG_TRANSLUCENT_STATUS lets the layout extend under the status bar on KitKat and later.
        // The tint manager below then colors that area with status_bar_color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar_color);

        Toolbar toolbar = (Toolbar) findViewById(R.id.title_tool_bar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.title_back);
        // The back arrow only finishes the screen. The copied settings still reach the launcher
        // and the profile through onDestroy.
        toolbar.setNavigationOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after setContentView because every row and list is looked up by id in that layout.
        setupListView();
    }

    /**
     * Opens a palette of colors as a focusable PopupWindow centred on the screen. defaultColor is
     * placed first only when enableColor is true. color is the value the full picker starts from,
     * and listener receives the choice from the grid adapter or from that picker. isHalfColor
     * gives every palette color alpha 0x4F instead of 0xFF.
     */
    private void showColorSelectView(final int defaultColor, final int color, final OnColorChangedListener listener,
            boolean enableColor, boolean isHalfColor) {
        // Opened 500 ms after a tap: the screen may be closing or gone by then.
        if (isFinishing() || isDestroyed()) return;

        View contentView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.m_setting_icon_layout_select_color, null);
        // The width is eleven twelfths of the profile's available width, e.g. 1080 px gives 990
        // px. The last argument makes the popup focusable.
        final PopupWindow colorPop = new PopupWindow(contentView,
                mDeviceProfile.availableWidthPx * 11 / 12, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        final GridView colorSelectGridView = (GridView) contentView.findViewById(R.id.color_gridview);
        final List<MColorItem> colorList = getColorList();
      
        // With enableColor the palette keeps its length. The entry at size-2, the last fixed
        // color, is dropped and defaultColor goes in at index 0, so 20 entries stay 20 and the
        // empty entry stays last.
        if (enableColor) {
	    int size = colorList.size();
	    colorList.remove(size-2);
	    MColorItem defaultInfo = new MColorItem(); 
	    defaultInfo.color = defaultColor;
	    colorList.add(0, defaultInfo);	    
        }

        // Only the RGB bits of each entry survive the mask, and the alpha is then forced. Example:
        // 0xFF2196F3 becomes 0x4F2196F3 in half mode and stays 0xFF2196F3 otherwise, and
        // defaultColor is rewritten the same way. getColorList makes new items on every call, so
        // this rewrite never carries over to the next popup.
        if (isHalfColor) {
           for (MColorItem item : colorList) {
               item.color &= 0xffffff;
               item.color |= HALF_COLOR_MASK;
           }
        }
        else {
           for (MColorItem item : colorList) {
               item.color &= 0xffffff;
               item.color |= 0xff000000;
           }
        }
	MColorGridAdapter colorAdapter = new MColorGridAdapter(getApplicationContext(), colorPop,
                colorList, 0);
        colorSelectGridView.setAdapter(colorAdapter);
        colorPop.setTouchable(true);
        colorPop.setTouchInterceptor(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PoppuWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        colorPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_group_bg));
        colorPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        colorSelectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last entry, the one getColorList adds without a color, is handled here.
                // It opens the full ColorPickerDialog seeded with the current color and wired to
                // the same listener as the palette cells.
                if (position == colorList.size()-1 ) {
                    showDialog(color, listener);
                }

            }
        });
        colorAdapter.setColorPickerListener(listener);
    }

    /**
     * Builds a new list on each call: 19 fixed colors, then one entry with no color set, whose
     * last position is what opens the full picker. Callers change the items in place, so fresh
     * objects are needed every time.
     */
    private List<MColorItem> getColorList() {
        List<MColorItem> colorList = new ArrayList<MColorItem>();

        MColorItem itemColor11 = new MColorItem();
        itemColor11.setColor(Color.parseColor("#FFFFFF"));
        colorList.add(itemColor11);

        MColorItem itemColor1 = new MColorItem();
        itemColor1.setColor(Color.parseColor("#607D8B"));
        colorList.add(itemColor1);

        MColorItem itemColor2 = new MColorItem();
        itemColor2.setColor(Color.parseColor("#263238"));
        colorList.add(itemColor2);

        MColorItem itemColor12 = new MColorItem();
        itemColor12.setColor(Color.parseColor("#0A0A0A"));
        colorList.add(itemColor12);

        MColorItem itemColor3 = new MColorItem();
        itemColor3.setColor(Color.parseColor("#F44336"));
        colorList.add(itemColor3);

        MColorItem itemColor4 = new MColorItem();
        itemColor4.setColor(Color.parseColor("#E91E63"));
        colorList.add(itemColor4);

        MColorItem itemColor5 = new MColorItem();
        itemColor5.setColor(Color.parseColor("#9C27B0"));
        colorList.add(itemColor5);

        MColorItem itemColor6 = new MColorItem();
        itemColor6.setColor(Color.parseColor("#673AB7"));
        colorList.add(itemColor6);

        MColorItem itemColor7 = new MColorItem();
        itemColor7.setColor(Color.parseColor("#3F51B5"));
        colorList.add(itemColor7);

        MColorItem itemColor8 = new MColorItem();
        itemColor8.setColor(Color.parseColor("#2196F3"));
        colorList.add(itemColor8);

        MColorItem itemColor9 = new MColorItem();
        itemColor9.setColor(Color.parseColor("#03A9F4"));
        colorList.add(itemColor9);

        MColorItem itemColor10 = new MColorItem();
        itemColor10.setColor(Color.parseColor("#00BCD4"));
        colorList.add(itemColor10);

        MColorItem itemColor13 = new MColorItem();
        itemColor13.setColor(Color.parseColor("#009688"));
        colorList.add(itemColor13);

        MColorItem itemColor14 = new MColorItem();
        itemColor14.setColor(Color.parseColor("#4CAF50"));
        colorList.add(itemColor14);

        MColorItem itemColor15 = new MColorItem();
        itemColor15.setColor(Color.parseColor("#8BC34A"));
        colorList.add(itemColor15);

        MColorItem itemColor16 = new MColorItem();
        itemColor16.setColor(Color.parseColor("#FFEB3B"));
        colorList.add(itemColor16);

        MColorItem itemColor17 = new MColorItem();
        itemColor17.setColor(Color.parseColor("#FFC107"));
        colorList.add(itemColor17);

        MColorItem itemColor18 = new MColorItem();
        itemColor18.setColor(Color.parseColor("#FF9800"));
        colorList.add(itemColor18);

        MColorItem itemColor19 = new MColorItem();
        itemColor19.setColor(Color.parseColor("#FF5722"));
        colorList.add(itemColor19);

        // This entry's position, last in the list, is what showColorSelectView checks. The removal
        // at size-2 in the enableColor case is what keeps it last.
        MColorItem itemColor20 = new MColorItem();
        colorList.add(itemColor20);

        return colorList;
    }

    /**
     * Greys out or restores a color row. Disabled means text 0xffcccccc and an SRC_IN filter that
     * paints the swatch flat grey. Enabled means text 0xff5B5A5A and no filter. Only the look
     * changes here, so callers also call setEnabled to stop clicks.
     */
    private void setColorPickEnable(View colorPickLayout, boolean enable) {
        ImageView view = (ImageView)colorPickLayout.findViewById(R.id.setting_item_image);
        TextView tv = (TextView)colorPickLayout.findViewById(R.id.setting_item_text);
        ImageView colorIcon = (ImageView)colorPickLayout.findViewById(R.id.icon_choose_color);
        
	if (enable) {
            tv.setTextColor(0xff5B5A5A);
            colorIcon.clearColorFilter();
        }

        else {
            tv.setTextColor(0xffcccccc);
            colorIcon.setColorFilter(0xffcccccc, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Fills a color row with its icon, its label and a round swatch of color. The divider gets
     * 0xfff2f2f2 only when hasDivider is true, so false keeps whatever the layout set. It is
     * called again after each pick to redraw the swatch.
     */
    private void setColorPickLayout(View colorPickLayout, int iconResId, String text, int color, boolean hasDivider) {
        ImageView icon = (ImageView)colorPickLayout.findViewById(R.id.setting_item_image);
        TextView tv = (TextView)colorPickLayout.findViewById(R.id.setting_item_text);
        View itemDivider = colorPickLayout.findViewById(R.id.setting_item_divider);
        ImageView colorIcon = (ImageView)colorPickLayout.findViewById(R.id.icon_choose_color);
        icon.setImageResource(iconResId);
        tv.setText(text);

        GradientDrawable drawable = new GradientDrawable();
        setImageViewDrawable(drawable, colorIcon, color);
        if (hasDivider)
            itemDivider.setBackgroundColor(0xfff2f2f2);
    }

    /**
     * Reads the profile's settings object, not the copy. The left A–Z rows need drawerStyle 1. The
     * right A–Z rows need fastScrollbarStyle 1 with drawerStyle not 2. The popup rows and the
     * scroll bar style item need drawerStyle not 2. Example: drawerStyle 2 with fastScrollbarStyle
     * 1 disables all six rows and the scroll bar style item.
     */
    private void checkColorPickEnable() {
        AllAppSettings allappSettings = mDeviceProfile.launcherCustomSettings.allappSettings;

        boolean azlist = allappSettings.drawerStyle == 1;
	
	View allappLeftAZBgLayout = findViewById(R.id.allapp_left_az_bg_colorpick_layout);
	View allappLeftAZTextLayout = findViewById(R.id.allapp_left_az_text_colorpick_layout);
	
	// setEnabled(false) keeps the row's click listener from firing. setColorPickEnable below only
	// changes colors.
	allappLeftAZBgLayout.setEnabled(azlist);
        allappLeftAZTextLayout.setEnabled(azlist);

        setColorPickEnable(allappLeftAZBgLayout,azlist);
        setColorPickEnable(allappLeftAZTextLayout,azlist);

        boolean scrollbar = allappSettings.fastScrollbarStyle == 1 && allappSettings.drawerStyle != 2;

	View allapprightAZLightLayout = findViewById(R.id.allapp_right_az_light_text_colorpick_layout);
	View allapprightAZDarkLayout = findViewById(R.id.allapp_right_az_dark_text_colorpick_layout);
	
	setColorPickEnable(allapprightAZLightLayout,scrollbar);
        setColorPickEnable(allapprightAZDarkLayout,scrollbar);
	allapprightAZLightLayout.setEnabled(scrollbar);
        allapprightAZDarkLayout.setEnabled(scrollbar);

        boolean normalList = allappSettings.drawerStyle != 2;

	View allappPopUpBgLayout = findViewById(R.id.allapp_popup_bg_colorpick_layout);
	View allappPopUpTextLayout = findViewById(R.id.allapp_popup_text_colorpick_layout);
	
	setColorPickEnable(allappPopUpBgLayout,normalList);
        setColorPickEnable(allappPopUpTextLayout,normalList);
	allappPopUpBgLayout.setEnabled(normalList);
        allappPopUpTextLayout.setEnabled(normalList);

        // Index 1 is the scroll bar style item. allAppFirstList and its adapter must already exist
        // when this runs, which is why setupListView builds the first list before calling
        // initAllAppColor.
        allAppFirstList.get(1).enable = normalList;
        allAppFirstAdapter.notifyDataSetChanged();
    }
	
    /**
     * Wires the six drawer color rows. Each choice is written to the profile's settings object and
     * saved at once. The copy-based settings, by contrast, are pushed only when the screen closes.
     */
    private void initAllAppColor() {
        final Resources res = getResources();
        final AllAppSettings allappSettings = mDeviceProfile.launcherCustomSettings.allappSettings;

	final View allappLeftAZBgLayout = findViewById(R.id.allapp_left_az_bg_colorpick_layout);

        setColorPickLayout(allappLeftAZBgLayout, R.drawable.index_bg, res.getString(R.string.left_az_bg_color), allappSettings.listAZBgColor, true);

	allappLeftAZBgLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Handler is created by the click on the UI thread, so the delayed runnable
                // runs on that thread too. Every row on this screen uses the same 500 ms pattern.
                new Handler().postDelayed(new Runnable() {
                    public void run() {                       
		       // enableColor is false here, so no default swatch is added. The palette is the 19
		       // fixed colors plus the entry that opens the full picker.
		       showColorSelectView(0, allappSettings.listAZBgColor, new OnColorChangedListener() {
		           @Override
                           public void onColorChanged(int color) {
			       // allappSettings is the profile's object captured above, so this write changes
			       // the profile's settings and not mAllAppSettings. saveSettings then stores it
			       // with this activity as context.
			       allappSettings.listAZBgColor = color;
			       setColorPickLayout(allappLeftAZBgLayout, R.drawable.index_bg, res.getString(R.string.left_az_bg_color), allappSettings.listAZBgColor, true);
			       allappSettings.saveSettings(MSettingAllAppActivity.this);
		           }
		       }, false /* enableColor */, false /* half color */);
                    }
                }, 500);
            }
        });

        final View allappLeftAZTextLayout = findViewById(R.id.allapp_left_az_text_colorpick_layout);

        setColorPickLayout(allappLeftAZTextLayout, R.drawable.index_text, res.getString(R.string.left_az_text_color), allappSettings.listAZTextColor, true);
	
	allappLeftAZTextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {                       
		       // enableColor true puts 0xff009688 first and drops the last fixed color. The full
		       // picker still starts from the stored listAZTextColor.
		       showColorSelectView(0xff009688, allappSettings.listAZTextColor, new OnColorChangedListener() {
		           @Override
                           public void onColorChanged(int color) {
			       allappSettings.listAZTextColor = color;
			       setColorPickLayout(allappLeftAZTextLayout, R.drawable.index_text, res.getString(R.string.left_az_text_color), allappSettings.listAZTextColor, true);	
			       allappSettings.saveSettings(MSettingAllAppActivity.this);
		           }
		       }, true /* enableColor */, false /* half color */);
                    }
                }, 500);
            }
        });

	final View allapprightAZLightLayout = findViewById(R.id.allapp_right_az_light_text_colorpick_layout);

        setColorPickLayout(allapprightAZLightLayout, R.drawable.scrollbar_color, res.getString(R.string.right_az_light_color), allappSettings.rightAzLightColor, true);
	
	allapprightAZLightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {                       
		       showColorSelectView(0xff009688, allappSettings.rightAzLightColor, new OnColorChangedListener() {
		           @Override
                           public void onColorChanged(int color) {
			       allappSettings.rightAzLightColor = color;
			       setColorPickLayout(allapprightAZLightLayout, R.drawable.scrollbar_color, res.getString(R.string.right_az_light_color), allappSettings.rightAzLightColor, true);
			       allappSettings.saveSettings(MSettingAllAppActivity.this);
		           }
		       }, true /* enableColor */, false /* half color */);
                    }
                }, 500);
            }
        });

        final View allapprightAZDarkLayout = findViewById(R.id.allapp_right_az_dark_text_colorpick_layout);

        setColorPickLayout(allapprightAZDarkLayout, R.drawable.scrollbar_color, res.getString(R.string.right_az_dark_color), allappSettings.rightAzDarkColor, true);
	
	allapprightAZDarkLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {                       
		       showColorSelectView(Color.BLACK, allappSettings.rightAzDarkColor, new OnColorChangedListener() {
		           @Override
                           public void onColorChanged(int color) {
			       allappSettings.rightAzDarkColor = color;
			       setColorPickLayout(allapprightAZDarkLayout, R.drawable.scrollbar_color, res.getString(R.string.right_az_dark_color), color, true);
			       allappSettings.saveSettings(MSettingAllAppActivity.this);
		           }
		       }, true /* enableColor */, false /* half color */);
                    }
                }, 500);
            }
        });
	
	final View allappPopUpBgLayout = findViewById(R.id.allapp_popup_bg_colorpick_layout);

        setColorPickLayout(allappPopUpBgLayout, R.drawable.popup_bg, res.getString(R.string.popup_bg_color), allappSettings.fastScrollPopUpBg, true);

	allappPopUpBgLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {                 
		       showColorSelectView(0xff009688, allappSettings.fastScrollPopUpBg, new OnColorChangedListener() {
		           @Override
                           public void onColorChanged(int color) {
			       allappSettings.fastScrollPopUpBg = color;
			       setColorPickLayout(allappPopUpBgLayout, R.drawable.popup_bg, res.getString(R.string.popup_bg_color), color, true);
			       allappSettings.saveSettings(MSettingAllAppActivity.this);
		           }
		       }, true /* enableColor */, false /* half color */);
                    }
                }, 500);
            }
        });

	final View allappPopUpTextLayout = findViewById(R.id.allapp_popup_text_colorpick_layout);

        setColorPickLayout(allappPopUpTextLayout, R.drawable.popup_text, res.getString(R.string.popup_text_color), allappSettings.fastScrollPopUpTextColor, true);

	allappPopUpTextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {                 
		       showColorSelectView(Color.WHITE, allappSettings.fastScrollPopUpTextColor, new OnColorChangedListener() {
		           @Override
                           public void onColorChanged(int color) {
			       allappSettings.fastScrollPopUpTextColor = color;
			       setColorPickLayout(allappPopUpTextLayout, R.drawable.popup_text, res.getString(R.string.popup_text_color), color, true);
			       allappSettings.saveSettings(MSettingAllAppActivity.this);
		           }
		       }, false /* enableColor */, false /* half color */);
                    }
                }, 500);
            }
        });

	// Runs once all six rows have their listeners, so the enabled state set here is the one first
	// seen. Later style changes call it again.
	checkColorPickEnable();

    }

    /**
     * Builds the lists and rows in a fixed order: first list, color rows (their enable check needs
     * the first list), second list, label rows, card rows, then third list. Each list's click
     * handler switches on position, so item order in the get…List methods must stay in step with
     * the cases.
     */
    private void setupListView() {

        allAppFirstListView = (ListView) findViewById(R.id.rui_setting_all_app_first_list);
        // The getter appends to this field and returns it, so an empty list must be in place
        // first. Otherwise the getter's add would throw a NullPointerException. The same holds for
        // the second and third lists.
        allAppFirstList = new ArrayList<MSettingItemInfo>();
        allAppFirstList = getAllAppFirstList();
        allAppFirstAdapter = new MSettingItemAdapter(getApplicationContext(), allAppFirstList);
        allAppFirstListView.setAdapter(allAppFirstAdapter);
        allAppFirstListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        switch (position) {
                            case 0:
                                showDrawerStyleDialog();
                                break;
                            case 1:
                                showFastScrollBarStyleDialog();
                                break;
                            default:
                                break;
                        }
                    }
                }, 500);

            }
        });

        initAllAppColor();

        allAppSecondListView = (ListView) findViewById(R.id.rui_setting_all_app_second_list);
        allAppSecondList = new ArrayList<MSettingItemInfo>();
        allAppSecondList = getSecondList();
        allAppSecondAdapter = new MSettingItemAdapter(MSettingAllAppActivity.this,
                allAppSecondList);
        allAppSecondListView.setAdapter(allAppSecondAdapter);
        allAppSecondListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent allAppIntent;
                        boolean isOn;
                        switch (position) {
                            case 0:
                                allAppIntent = new Intent(MSettingAllAppActivity.this,
                                        MSettingAllAppGridActivity.class);
                                startActivity(allAppIntent);
                                break;
                            case 1:
                                showIconSizeDialog();
                                break;
                            case 2:
                                // The label switch changes only the copy, and the launcher sees it
                                // in onDestroy. The switch icon and the greyed state of the label
                                // rows update right away.
                                mAllAppSettings.iconSettings.isTextVisiable = !mAllAppSettings.iconSettings.isTextVisiable;
                                isOn = mAllAppSettings.iconSettings.isTextVisiable;
                                MSettingItemInfo showIconLabelItem = allAppSecondList.get(position);
                                showIconLabelItem.settingItemGo = isOn ? getResources()
                                    .getDrawable(R.drawable.default_desktop_on) : getResources()
                                    .getDrawable(R.drawable.default_desktop_off);
                                allAppSecondAdapter.notifyDataSetChanged();

                                if (isOn) {
                                    labelRowsOn();
                                } else {
                                    labelRowsOff();
                                }

                                break;
                            default:
                                break;
                        }
                    }
                }, 500);
            }
        });

        // These fields must be set before labelRowsOn/Off and onColorChanged run, because both
        // use them.
        allAppTextSizeRel = (RelativeLayout) findViewById(R.id.all_app_text_size_layout);
        allAppTextSizeText = (TextView) allAppTextSizeRel.findViewById(R.id.setting_item_text);
        allAppTextStyleRel = (RelativeLayout) findViewById(R.id.all_app_text_style_layout);
        allAppTextStyleText = (TextView) allAppTextStyleRel.findViewById(R.id.setting_item_text);

        chooseLabelColorRel = (RelativeLayout) findViewById(R.id.icon_setting_layout);
        chooseLabelColorText = (TextView) chooseLabelColorRel.findViewById(R.id.setting_item_text);
        chooseLabelColor = (ImageView) chooseLabelColorRel.findViewById(R.id.icon_choose_color);

        allAppTextShadowRel = (RelativeLayout) findViewById(R.id.all_app_text_shadow_layout);
        allAppTextShadowText = (TextView) allAppTextShadowRel.findViewById(R.id.setting_item_text);
        allAppTextShadowImage = (ImageView) allAppTextShadowRel.findViewById(R.id.text_shadow_image);

        setImageViewDrawable(colorDrawable, chooseLabelColor, mAllAppSettings.iconSettings.textColor);

        // The image tracks textShadow: icon_text_shadow_show when it is true, the select drawable
        // when it is false. The click handler below flips the flag and the image together.
        if (mAllAppSettings.iconSettings.textShadow) {
            allAppTextShadowImage.setImageResource(R.drawable.icon_text_shadow_show);
        } else {
            allAppTextShadowImage.setImageResource(R.drawable.m_setting_icon_text_shadow_select);
        }

        allAppTextSizeRel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showTextSizeDialog();
                    }
                }, 500);
            }
        });
        allAppTextStyleRel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showTextStyleDialog();
                    }
                }, 500);
            }
        });
        chooseLabelColorRel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showDialog();
                    }
                }, 500);
            }
        });
        allAppTextShadowRel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Flips textShadow on the copy and swaps the image to match. Nothing
                        // leaves the copy until onDestroy.
                        if (mAllAppSettings.iconSettings.textShadow) {
                            allAppTextShadowImage
                                    .setImageResource(R.drawable.m_setting_icon_text_shadow_select);
                            mAllAppSettings.iconSettings.textShadow = false;
                        } else {
                            allAppTextShadowImage.setImageResource(R.drawable.icon_text_shadow_show);
                            mAllAppSettings.iconSettings.textShadow = true;

                        }
                    }
                }, 500);
            }
        });

        // After the listeners, which would make the rows clickable again.
        boolean haveLabel = mAllAppSettings.iconSettings.isTextVisiable;
        if (haveLabel) {
            labelRowsOn();
        } else {
            labelRowsOff();
        }

        // Runs before the third list. It wires both the card switch and the drawer background
        // color row.
        initCard();

        allAppThirdListView = (ListView) findViewById(R.id.rui_setting_all_app_third_list);
        allAppThirdList = new ArrayList<MSettingItemInfo>();
        allAppThirdList = getThirdList();
        allAppThirdAdapter = new MSettingItemAdapter(MSettingAllAppActivity.this, allAppThirdList);
        allAppThirdListView.setAdapter(allAppThirdAdapter);
        allAppThirdListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean isOn;
                        switch (position) {
                            case 0:
                                Intent hideIntent = new Intent(MSettingAllAppActivity.this,
                                        MSettingHideAppActivity.class);
                                startActivity(hideIntent);
                                break;
                            case 1:
                                // infiniteScrolling is stored as shown. The search bar and
                                // favorite flags are stored negated, so their isOn is the inverse
                                // of the field.
                                mAllAppSettings.infiniteScrolling = !mAllAppSettings.infiniteScrolling;
                                isOn = mAllAppSettings.infiniteScrolling;
                                MSettingItemInfo info = allAppThirdList.get(position);
                                info.settingItemGo = isOn ? getResources().getDrawable(
                                    R.drawable.default_desktop_on) : getResources().getDrawable(
                                    R.drawable.default_desktop_off);
                                allAppThirdAdapter.notifyDataSetChanged();
                                break;
                            case 2:
                                mAllAppSettings.searchBarUnVisiable = !mAllAppSettings.searchBarUnVisiable;
                                isOn = !mAllAppSettings.searchBarUnVisiable;
                                MSettingItemInfo searchInfo = allAppThirdList.get(position);
                                searchInfo.settingItemGo = isOn ? getResources().getDrawable(
                                        R.drawable.default_desktop_on) : getResources().getDrawable(
                                        R.drawable.default_desktop_off);
                                allAppThirdAdapter.notifyDataSetChanged();
                                break;
                            case 3:
                                mAllAppSettings.favoriteAppsUnShow = !mAllAppSettings.favoriteAppsUnShow;
                                isOn = !mAllAppSettings.favoriteAppsUnShow;
                                MSettingItemInfo favoriteInfo = allAppThirdList.get(position);
                                favoriteInfo.settingItemGo = isOn ? getResources().getDrawable(
                                        R.drawable.default_desktop_on) : getResources().getDrawable(
                                        R.drawable.default_desktop_off);
                                allAppThirdAdapter.notifyDataSetChanged();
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
     * Returns the label with the style name in parentheses. Style 0 and any value outside 0 to 2
     * show the fast scroll bar name. Example: style 1 gives the setting_scrollbar_style text
     * followed by the az_scrollbar_style text in parentheses.
     */
    private String getScrollbarStyleString() {
        String fss = getResources().getString(R.string.setting_scrollbar_style);
        String s;
	switch (mAllAppSettings.fastScrollbarStyle) {
             case 0:
                 s = fss + "(" + getResources().getString(R.string.fast_scrollbar_style) + ")";
                 break;
             case 1:
                 s = fss + "(" + getResources().getString(R.string.az_scrollbar_style) + ")";
                 break;
             case 2:
                 s = fss + "(" + getResources().getString(R.string.folder_back_null) + ")";
                 break;
             default:
                 s = fss + "(" + getResources().getString(R.string.fast_scrollbar_style) + ")";
		 break;
        }	
        return s;
    }

     /**
      * Style 3, or any value other than 0, 1, 2 and 4, falls through the switch and returns the
      * bare label with no parentheses.
      */
     private String getDrawStyleString() {
        String settingDrawStyle = getResources().getString(R.string.setting_drawer_style);
        switch (mAllAppSettings.drawerStyle) {
        case 0:
                settingDrawStyle = settingDrawStyle + "(" +
                    getResources().getString(R.string.vertical_scroll) + ")";
                break;
        case 1:
                settingDrawStyle = settingDrawStyle + "(" +
                    getResources().getString(R.string.list_layout) + ")";
                break;
        case 2:
                settingDrawStyle = settingDrawStyle + "(" +
                    getResources().getString(R.string.horizontal_layout) + ")";
                break;
        case 4:
                settingDrawStyle = settingDrawStyle + "(" +
                    getResources().getString(R.string.nougat_layout) + ")";
                break;
        }

        return settingDrawStyle;

    }

    /**
     * Item order fixes the indexes used elsewhere. The scroll bar item starts disabled for
     * drawerStyle 2 as read from the copy. checkColorPickEnable later resets it from the profile's
     * value.
     */
    private List<MSettingItemInfo> getAllAppFirstList() {

        String settingDrawStyle = getDrawStyleString();

        MSettingItemInfo drawerStyleItem = new MSettingItemInfo();
        drawerStyleItem.settingItemText = settingDrawStyle;
        drawerStyleItem.settingItemImage = getResources().getDrawable(R.drawable.setting_drawer_style);
        drawerStyleItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        allAppFirstList.add(drawerStyleItem);

        MSettingItemInfo fastScrollBarStyleItem = new MSettingItemInfo();
        fastScrollBarStyleItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        fastScrollBarStyleItem.settingItemText = getScrollbarStyleString();
        fastScrollBarStyleItem.settingItemImage = getResources().getDrawable(R.drawable.scrollbar_style);
	fastScrollBarStyleItem.enable = mAllAppSettings.drawerStyle != 2;
        allAppFirstList.add(fastScrollBarStyleItem);

        return allAppFirstList;
    }

    /**
     * Only the third item gets a switch icon. Its state comes from the copy's isTextVisiable.
     */
    private List<MSettingItemInfo> getSecondList() {

        MSettingItemInfo iconGridItem = new MSettingItemInfo();
        iconGridItem.settingItemImage = getResources().getDrawable(R.drawable.desktop_line_row_num);
        iconGridItem.settingItemText = getResources().getString(R.string.all_app_icon_grid);
        iconGridItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        allAppSecondList.add(iconGridItem);

        MSettingItemInfo iconSizeItem = new MSettingItemInfo();
        iconSizeItem.settingItemImage = getResources().getDrawable(R.drawable.setting_iconsize);
        iconSizeItem.settingItemText = getResources().getString(R.string.look_feel_icon_size);
        iconSizeItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        allAppSecondList.add(iconSizeItem);

        boolean isOn = mAllAppSettings.iconSettings.isTextVisiable;
        MSettingItemInfo showIconLabelItem = new MSettingItemInfo();
        showIconLabelItem.settingItemImage = getResources().getDrawable(R.drawable.setting_label);
        showIconLabelItem.settingItemText = getResources().getString(R.string.folder_icon_label);
        showIconLabelItem.settingItemGo = isOn ? getResources().getDrawable(
                R.drawable.default_desktop_on) : getResources().getDrawable(
                R.drawable.default_desktop_off);
        showIconLabelItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        allAppSecondList.add(showIconLabelItem);

        return allAppSecondList;
    }

    /**
     * Copies an item's icon, text, switch drawable and divider color onto a standalone row and
     * stores the item as the row's tag. enableCard reads that tag back, so initCard must call
     * applyInfo before the card switch can be used.
     */
    private void applyInfo(View settingView, MSettingItemInfo info) {
        ImageView itemImage = (ImageView) settingView.findViewById(R.id.setting_item_image);
        TextView itemText = (TextView) settingView.findViewById(R.id.setting_item_text);
        ImageView itemGo = (ImageView) settingView.findViewById(R.id.setting_item_go);
        View itemDivider = settingView.findViewById(R.id.setting_item_divider);
        itemImage.setBackgroundDrawable(info.settingItemImage);
        itemText.setText(info.settingItemText);
        itemGo.setBackgroundDrawable(info.settingItemGo);
        itemDivider.setBackgroundColor(info.settingItemDividerColor);

        settingView.setTag(info);
    }

    /**
     * Sets unEnableCardBg on the profile's settings object to !enableCard and redraws the switch
     * from the row's tag. It then resets the label color on the copy through onColorChanged:
     * quantum_panel_text_color with the card, workspace_icon_text_color without. Finally it tells
     * a running Launcher. The background itself is changed by the caller.
     */
    private void enableCard(boolean enableCard) {
        View enableCardView = findViewById(R.id.allapp_enable_card_layout);
	mDeviceProfile.launcherCustomSettings.allappSettings.unEnableCardBg = !enableCard; 
        boolean isOn = !mDeviceProfile.launcherCustomSettings.allappSettings.unEnableCardBg;
        MSettingItemInfo enableCardInfo = (MSettingItemInfo)enableCardView.getTag();
        enableCardInfo.settingItemGo = isOn ? getResources().getDrawable(R.drawable.default_desktop_on)
                    : getResources().getDrawable(R.drawable.default_desktop_off);
        applyInfo(enableCardView, enableCardInfo);
        int workspaceTextColor = getResources().getColor(R.color.workspace_icon_text_color);
        int allAppTextColor = getResources().getColor(R.color.quantum_panel_text_color);
        onColorChanged(enableCard ? allAppTextColor : workspaceTextColor);

        Launcher launcher = LauncherAppState.getInstance().getLauncher();
        if (launcher != null) {
            launcher.enableAllAppCardBg(isOn);
        }
    }

    /**
     * Hands the color to the profile with this activity as context, redraws the drawer background
     * swatch and updates a running Launcher. Whether the color is opaque or translucent depends on
     * the caller.
     */
    private void changeAllAppBg(int bgColor) {
        GradientDrawable drawable = new GradientDrawable();
        View allappBgColorPickLayout = findViewById(R.id.allapp_bg_colorpick_layout);
        ImageView colorIcon = (ImageView)allappBgColorPickLayout.findViewById(R.id.icon_choose_color);

        mDeviceProfile.changeAllAppBackground(this, bgColor); 
        setImageViewDrawable(drawable, colorIcon, bgColor);

        Launcher launcher = LauncherAppState.getInstance().getLauncher();
        if (launcher != null) {
             launcher.changeAllAppBackground(bgColor);
        }
    }
    
    /**
     * Wires the card switch and the drawer background color row. The card row's state comes from
     * the profile's unEnableCardBg, while the background swatch starts from the copy's
     * getAllAppBackgroundColor.
     */
    private void initCard() {
        View enableCardView = findViewById(R.id.allapp_enable_card_layout);

        MSettingItemInfo enableCardInfo = new MSettingItemInfo();
        enableCardInfo.settingItemDividerColor = Color.parseColor("#f2f2f2");
        enableCardInfo.settingItemText = getResources().getString(R.string.enable_card);
        enableCardInfo.settingItemImage = getResources().getDrawable(R.drawable.card_bg);
        enableCardInfo.settingItemGo = !mDeviceProfile.launcherCustomSettings.allappSettings.unEnableCardBg ? getResources()
                    .getDrawable(R.drawable.default_desktop_on) : getResources().getDrawable(
                    R.drawable.default_desktop_off);

        applyInfo(enableCardView, enableCardInfo);

        enableCardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The current unEnableCardBg is the new card state, because true means the
                        // card is off and the tap turns it on. Example: unEnableCardBg true leads
                        // to enableCard(true), which stores false, and then the panel background
                        // color is applied.
                        boolean enableCard = mDeviceProfile.launcherCustomSettings.allappSettings.unEnableCardBg;
                        enableCard(enableCard);

			mDeviceProfile.launcherCustomSettings.allappSettings.getAllAppBackgroundColor(MSettingAllAppActivity.this);
			
			// With the card on, the panel background color is used. Without the card, the
			// background becomes UNCARD_DRAWER_BG_COLOR.
			if (enableCard) {
                            changeAllAppBg(getResources().getColor(R.color.quantum_panel_bg_color));
			}else {
                            changeAllAppBg(UNCARD_DRAWER_BG_COLOR);
			}
                    }
                }, 500);
            }
        });

	
	
        final View allappBgColorPickLayout = findViewById(R.id.allapp_bg_colorpick_layout);
        ImageView view = (ImageView)allappBgColorPickLayout.findViewById(R.id.setting_item_image);
        TextView tv = (TextView)allappBgColorPickLayout.findViewById(R.id.setting_item_text);
        ImageView colorIcon = (ImageView)allappBgColorPickLayout.findViewById(R.id.icon_choose_color);

        tv.setText(R.string.drawer_bg_color);

        GradientDrawable drawable = new GradientDrawable();
        setImageViewDrawable(drawable, colorIcon, mAllAppSettings.getAllAppBackgroundColor(this));

	allappBgColorPickLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {                   
			// Half mode follows the card. With the card off, every palette color gets alpha 0x4F.
			// With it on, the colors are opaque.
			boolean cardEnabled = !mDeviceProfile.launcherCustomSettings.allappSettings.unEnableCardBg;
			showColorSelectView(Color.WHITE, mAllAppSettings.getAllAppBackgroundColor(MSettingAllAppActivity.this), new OnColorChangedListener() {
		            @Override
                            public void onColorChanged(int color) {
				changeAllAppBg(color);
		            }
		        }, true /* enableColor */, !cardEnabled /* half color */);
                    }
                }, 500);
            }
        });
    }
    /**
     * Four items in click-switch order. The switch icons show on when infiniteScrolling is true,
     * and when searchBarUnVisiable or favoriteAppsUnShow is false.
     */
    private List<MSettingItemInfo> getThirdList() {

        MSettingItemInfo hideAppsItem = new MSettingItemInfo();
        hideAppsItem.settingItemText = getResources().getString(R.string.setting_hide_app);
        hideAppsItem.settingItemImage = getResources().getDrawable(R.drawable.m_setting_hide_apps);
        hideAppsItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        allAppThirdList.add(hideAppsItem);

        MSettingItemInfo infiniteScrollItem = new MSettingItemInfo();
        infiniteScrollItem.settingItemImage = getResources().getDrawable(R.drawable.setting_wallpapermove);
        infiniteScrollItem.settingItemText = getResources().getString(R.string.desktop_infinite_scrolling);
        infiniteScrollItem.settingItemGo = mAllAppSettings.infiniteScrolling ? getResources().getDrawable(R.drawable.default_desktop_on) : getResources()
                .getDrawable(R.drawable.default_desktop_off);
        infiniteScrollItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        allAppThirdList.add(infiniteScrollItem);

        boolean searbarVisiable = !mAllAppSettings.searchBarUnVisiable;

        MSettingItemInfo showSearchBarItem = new MSettingItemInfo();
        showSearchBarItem.settingItemImage = getResources().getDrawable(R.drawable.setting_search);
        showSearchBarItem.settingItemText = getResources().getString(
                R.string.desktop_show_search_bar);
        showSearchBarItem.settingItemGo = searbarVisiable ? getResources().getDrawable(
                R.drawable.default_desktop_on) : getResources().getDrawable(
                R.drawable.default_desktop_off);
        showSearchBarItem.settingItemDividerColor = Color.parseColor("#f2f2f2");
        allAppThirdList.add(showSearchBarItem);

        boolean favoriteShow = !mAllAppSettings.favoriteAppsUnShow;

        MSettingItemInfo showFavoriteAppsItem = new MSettingItemInfo();
        showFavoriteAppsItem.settingItemImage = getResources().getDrawable(R.drawable.setting_favorite);
        showFavoriteAppsItem.settingItemText = getResources().getString(R.string.all_app_favorite_apps);
        showFavoriteAppsItem.settingItemGo = favoriteShow ? getResources().getDrawable(
                R.drawable.default_desktop_on) : getResources().getDrawable(
                R.drawable.default_desktop_off);
        allAppThirdList.add(showFavoriteAppsItem);

        return allAppThirdList;
    }

    /**
     * Draws color as a filled oval with a 1 dp border three quarters as bright. Each channel is
     * scaled by 192/256, so red 244 gives 183. Color.rgb makes the border opaque whatever the
     * fill's alpha. The width is converted from dp with the image's display metrics, so 1 dp is 3
     * px at density 3.
     */
    public static void setImageViewDrawable(
                GradientDrawable drawable, ImageView image, int color) {

        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.OVAL);
        shapeDrawable.setColor(color);

        int borderWidth = 1;
        int darkenedColor = Color.rgb((192 * Color.red(color)) / 256,
                (192 * Color.green(color)) / 256, (192 * Color.blue(color)) / 256);
        shapeDrawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                borderWidth, image.getContext().getResources().getDisplayMetrics()), darkenedColor);

        image.setImageDrawable(shapeDrawable);
    }

    /**
     * The label color picker starts from the copy's textColor and reports to this activity's
     * onColorChanged. The alpha slider and hex field are on, so the chosen color can carry any
     * alpha.
     */
    private void showDialog() {
        if (isFinishing() || isDestroyed()) return;
        mDialog = new ColorPickerDialog(this, mAllAppSettings.iconSettings.textColor);
        mDialog.setOnColorChangedListener(this);
        mDialog.setAlphaSliderVisible(true);
        mDialog.setHexValueEnabled(true);
        mDialog.show();
    }

    /**
     * Opened by a tap inside the palette popup, which showColorSelectView only shows after its own
     * isFinishing and isDestroyed check.
     */
    private void showDialog(int color, OnColorChangedListener listener) {
        ColorPickerDialog dialog = new ColorPickerDialog(this, color);
        dialog.setOnColorChangedListener(listener);
        dialog.setAlphaSliderVisible(true);
        dialog.setHexValueEnabled(true);
        dialog.show();
    }

    /**
     * Updates the label swatch and the copy's textColor. The label picker and enableCard both call
     * it, so a card switch replaces a label color picked earlier.
     */
    @Override
    public void onColorChanged(int color) {
        setImageViewDrawable(colorDrawable, chooseLabelColor, color);
        mAllAppSettings.iconSettings.textColor = color;
    }

    /**
     * Maps an icon scale to a seek bar position at two steps per percent: 0.5 gives 0 and 1.0
     * gives 100. The product is cut to an int, not rounded, before the mapping.
     */
    private int getProgress(float iconScale) {
        int scale = (int) (iconScale * 100);
        return (scale - 50) * 2;
    }

    /**
     * Reverses getProgress: position 100 gives 1.0 and 0 gives 0.5. Integer halving drops odd
     * steps, so positions 60 and 61 both give 0.8.
     */
    private float getScale(int progress) {
        int scale = progress / 2 + 50;
        return (float) scale / 100;
    }

    /**
     * The initial checks are set before any listener is attached, so opening the dialog changes
     * nothing. Checking a box clears the other two, whose listeners ignore false, and applies the
     * style at once with no OK step. A style outside 0 to 2 leaves all three boxes unchecked.
     */
    private void showFastScrollBarStyleDialog() {
        if (isFinishing() || isDestroyed()) return;
        int fastScrollbarStyle = mAllAppSettings.fastScrollbarStyle;
        final Dialog dialog = new Dialog(MSettingAllAppActivity.this,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.all_apps_fastscrollbar_choose_layout);

        View normalLayout = dialog.findViewById(R.id.fastscroll_fastscroll_layout);
        final CheckBox normalCk = (CheckBox) dialog.findViewById(R.id.fastscroll_checkbox);

        View azLayout = dialog.findViewById(R.id.fastscroll_az_layout);
        final CheckBox azCk = (CheckBox) dialog.findViewById(R.id.az_checkbox);

        View noneLayout = dialog.findViewById(R.id.fastscroll_none_layout);
        final CheckBox noneCk = (CheckBox) dialog.findViewById(R.id.none_checkbox);

        switch (fastScrollbarStyle) {
            case 0:
                normalCk.setChecked(true);
                azCk.setChecked(false);
                noneCk.setChecked(false);
                break;
            case 1:
                normalCk.setChecked(false);
                azCk.setChecked(true);
                noneCk.setChecked(false);
                break;

            case 2:
                normalCk.setChecked(false);
                azCk.setChecked(false);
                noneCk.setChecked(true);
                break;
        }

        // Tapping the row checks its box. If the box is already checked, setChecked(true) changes
        // nothing and no listener runs.
        normalLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                normalCk.setChecked(true);
            }
        });
        normalCk.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    azCk.setChecked(false);
                    noneCk.setChecked(false);
                    changeFastScrollStyle(0);
                }
            }
        });
        azLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                azCk.setChecked(true);
            }
        });
        azCk.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    normalCk.setChecked(false);
                    noneCk.setChecked(false);
                    changeFastScrollStyle(1);
                }
            }
        });
        noneLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                noneCk.setChecked(true);
            }
        });
        noneCk.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    normalCk.setChecked(false);
                    azCk.setChecked(false);
                    changeFastScrollStyle(2);
                }
            }
        });
        dialog.show();
    }

    /**
     * Follows the same pattern as the scroll bar dialog, for drawer styles 0, 1, 2 and 4; no box
     * is checked for any other value. Choosing style 2 also closes the screen and ends the
     * process.
     */
    private void showDrawerStyleDialog() {
        if (isFinishing() || isDestroyed()) return;
        int drawerStyle = mAllAppSettings.drawerStyle;
        final Dialog dialog = new Dialog(MSettingAllAppActivity.this,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.drawer_style_choose_layout);

        View verticalLayout = dialog.findViewById(R.id.vertical_scroll_layout);
        final CheckBox verticalCheckBox = (CheckBox) dialog.findViewById(R.id.vertivcal_checkbox);

        View listLayout = dialog.findViewById(R.id.list_layout);
        final CheckBox listCheckBox = (CheckBox) dialog.findViewById(R.id.list_checkbox);

        View horizontalLayout = dialog.findViewById(R.id.horizontal_layout);
        final CheckBox horizontalCheckBox = (CheckBox) dialog.findViewById(R.id.horizontal_checkbox);

        View nougatLayout = dialog.findViewById(R.id.nougat_layout);
	final CheckBox nougatCheckBox = (CheckBox) dialog.findViewById(R.id.nougat_checkbox);


        switch (drawerStyle) {
            case 0:
                verticalCheckBox.setChecked(true);
                break;
            case 1:
                listCheckBox.setChecked(true);
                break;
            case 2:
                horizontalCheckBox.setChecked(true);
                break;
	    case 4:
                nougatCheckBox.setChecked(true);
                break;
        }
        verticalLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                verticalCheckBox.setChecked(true);
            }
        });
        verticalCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    listCheckBox.setChecked(false);
                    horizontalCheckBox.setChecked(false);
		    nougatCheckBox.setChecked(false);
                    changeDrawerStyle(0);
                }
            }
        });
        listLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listCheckBox.setChecked(true);
            }
        });
        listCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    verticalCheckBox.setChecked(false);
                    horizontalCheckBox.setChecked(false);
		    nougatCheckBox.setChecked(false);
                    changeDrawerStyle(1);
                }
            }
        });

        horizontalLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                horizontalCheckBox.setChecked(true);
            }
        });
        horizontalCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    listCheckBox.setChecked(false);
                    verticalCheckBox.setChecked(false);
		    nougatCheckBox.setChecked(false);
                    changeDrawerStyle(2);

                    // close the screen and end the process after switching to the horizontal layout
                    finish();
                    // finish() only schedules destruction, so onDestroy does not run before the
                    // process ends here: what mAllAppSettings holds is pushed to the profile first.
                    // The drawer style itself has already been handed over by changeDrawerStyle.
                    mDeviceProfile.changeAllAppIconSettings(MSettingAllAppActivity.this, mAllAppSettings.iconSettings);
                    mDeviceProfile.changeAllAppSearBarVisiable(MSettingAllAppActivity.this, !mAllAppSettings.searchBarUnVisiable);
                    mDeviceProfile.changeAllAppFavoriteVisiable(MSettingAllAppActivity.this, !mAllAppSettings.favoriteAppsUnShow);
                    mDeviceProfile.changeAllAppInfiniteScrolling(MSettingAllAppActivity.this, mAllAppSettings.infiniteScrolling);
                    System.exit(0);
                }
            }
        });
	nougatLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nougatCheckBox.setChecked(true);
            }
        });
        nougatCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    listCheckBox.setChecked(false);
                    verticalCheckBox.setChecked(false);
		    horizontalCheckBox.setChecked(false);
                    changeDrawerStyle(4);
                }
            }
        });
        dialog.show();
    }

    /**
     * The chosen typeface, 0 to 3 in the order normal, medium, condensed and light, goes only to
     * the copy's iconSettings.typeFace and reaches the launcher in onDestroy. Initial checks come
     * before the listeners, as in the other dialogs.
     */
    private void showTextStyleDialog() {
        if (isFinishing() || isDestroyed()) return;
        int typeface = mAllAppSettings.iconSettings.typeFace;

        final Dialog dialog = new Dialog(MSettingAllAppActivity.this,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.text_style_choose_layout);
        View textFontNormal = dialog.findViewById(R.id.all_app_text_font_normal);
        final CheckBox fontNormalCheckBox = (CheckBox) dialog.findViewById(R.id.font_normal_checkbox);

        View textFontMedium = dialog.findViewById(R.id.all_app_text_font_medium);
        final CheckBox fontMediumCheckBox = (CheckBox) dialog.findViewById(R.id.font_medium_checkbox);

        View textFontCondensed = dialog.findViewById(R.id.all_app_text_font_condensed);
        final CheckBox fontCondensedCheckBox = (CheckBox) dialog
                .findViewById(R.id.font_condensed_checkbox);

        View textFontLight = dialog.findViewById(R.id.all_app_text_font_light);
        final CheckBox fontLightCheckBox = (CheckBox) dialog.findViewById(R.id.font_light_checkbox);

        switch (typeface) {
            case 0:
                fontNormalCheckBox.setChecked(true);
                break;
            case 1:
                fontMediumCheckBox.setChecked(true);
                break;
            case 2:
                fontCondensedCheckBox.setChecked(true);
                break;
            case 3:
                fontLightCheckBox.setChecked(true);
        }
        textFontNormal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                fontNormalCheckBox.setChecked(true);

            }
        });
        fontNormalCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fontMediumCheckBox.setChecked(false);
                    fontCondensedCheckBox.setChecked(false);
                    fontLightCheckBox.setChecked(false);
                    mAllAppSettings.iconSettings.typeFace = 0;
                }
            }
        });

        textFontMedium.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fontMediumCheckBox.setChecked(true);
            }
        });

        fontMediumCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fontNormalCheckBox.setChecked(false);
                    fontCondensedCheckBox.setChecked(false);
                    fontLightCheckBox.setChecked(false);
                    mAllAppSettings.iconSettings.typeFace = 1;
                }

            }
        });
        textFontCondensed.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                fontCondensedCheckBox.setChecked(true);
            }
        });

        fontCondensedCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fontMediumCheckBox.setChecked(false);
                    fontNormalCheckBox.setChecked(false);
                    fontLightCheckBox.setChecked(false);
                    mAllAppSettings.iconSettings.typeFace = 2;
                }
            }
        });

        textFontLight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                fontLightCheckBox.setChecked(true);
            }
        });
        fontLightCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fontMediumCheckBox.setChecked(false);
                    fontCondensedCheckBox.setChecked(false);
                    fontNormalCheckBox.setChecked(false);
                    mAllAppSettings.iconSettings.typeFace = 3;
                }
            }
        });
        dialog.show();

    }

    /**
     * The profile is told first and the copy second. checkColorPickEnable reads the profile's
     * settings object, so it runs after the profile call. The row label and a running Launcher are
     * updated after that.
     */
    private void changeFastScrollStyle(int fastScrollStyle) {
	mDeviceProfile.changeAllAppsFastScrollBarStyle(this, fastScrollStyle);
	mAllAppSettings.fastScrollbarStyle = fastScrollStyle;
        allAppFirstList.get(1).settingItemText = getScrollbarStyleString();
        allAppFirstAdapter.notifyDataSetChanged();

	checkColorPickEnable();

        Launcher launcher = LauncherAppState.getInstance().getLauncher();
        if (launcher != null) {
	    launcher.changeFastScrollBarStyle(fastScrollStyle);
        }
    }

    /**
     * The copy and the row label change first here. The profile call still comes before
     * checkColorPickEnable, which reads drawerStyle from the profile's settings object.
     */
    private void changeDrawerStyle(int newDrawerStyle) {
        mAllAppSettings.drawerStyle = newDrawerStyle;
        allAppFirstList.get(0).settingItemText = getDrawStyleString();
        allAppFirstAdapter.notifyDataSetChanged();
	mDeviceProfile.changeDrawerStyle(this, newDrawerStyle);
	
	checkColorPickEnable();

        Launcher launcher = LauncherAppState.getInstance().getLauncher();
        if (launcher != null) {
            launcher.changeDrawerStyle(newDrawerStyle);
        }
    }

    /**
     * Shows the scale as a percent, e.g. customIconScale 0.8 shows 80% at position 60. Only OK
     * turns mIconProgress back into a scale, so Cancel, back or an outside tap keep the old one.
     */
    private void showIconSizeDialog() {
        if (isFinishing() || isDestroyed()) return;
        final float iconScale = mAllAppSettings.iconSettings.customIconScale;
        final int scale = (int) (iconScale * 100);
        int progress = getProgress(iconScale);

        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.all_app_set_icon_size);
        SeekBar iconSizeSeekbar = (SeekBar) dialog.findViewById(R.id.icon_size_seek_bar);
        iconSizeSeekbar.setProgress(progress);
        // Reset on each open, so OK without moving the bar writes back the opening scale as
        // getScale(getProgress(scale)).
        mIconProgress = progress;
        final TextView sizeNum = (TextView) dialog.findViewById(R.id.icon_size_num);
        sizeNum.setText(scale + "%");
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView OK = (TextView) dialog.findViewById(R.id.OK);

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        OK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mAllAppSettings.iconSettings.customIconScale = getScale(mIconProgress);
            }
        });

        iconSizeSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mIconProgress = progress;
                final float iconScale = getScale(progress);
                int scale = (int) (iconScale * 100);
                sizeNum.setText(scale + "%");
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The dialog is 94% of the display width, e.g. 1080 px gives 1015 px after the int cast.
        p.width = (int) (d.getWidth() * 0.94);
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    /**
     * Bar position 0 means 12 sp, so 16 sp shows at 4. A move changes only the shown size; OK
     * writes textSizePx to the copy from mTextProgress, and Cancel leaves it as it was.
     */
    private void showTextSizeDialog() {
        if (isFinishing() || isDestroyed()) return;

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // The stored pixel size is turned back into sp with the current display metrics. Example:
        // 36 px at scaled density 3 is 12 sp, bar position 0.
        int textProgress = Utilities.spFromPx(mAllAppSettings.iconSettings.textSizePx, dm);

        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.all_app_set_text_size);
        SeekBar iconSizeSeekbar = (SeekBar) dialog.findViewById(R.id.text_size_seek_bar);
        iconSizeSeekbar.setProgress(textProgress - 12);
        mTextProgress = textProgress - 12;
        final TextView sizeNum = (TextView) dialog.findViewById(R.id.text_size_num);
        sizeNum.setText(textProgress + "sp");
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView OK = (TextView) dialog.findViewById(R.id.OK);

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        OK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Converts with the same metrics that were captured when the dialog opened, so the
                // sp-to-px step matches the earlier px-to-sp step.
                mAllAppSettings.iconSettings.textSizePx = Utilities.pxFromSp(mTextProgress + 12, dm);
            }
        });

        iconSizeSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTextProgress = progress;
                // Shows the sp value OK would store. The int addition runs before the string
                // concatenation, so position 4 shows 16sp.
                sizeNum.setText(progress + 12 + "sp");
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.94);
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    /**
     * Runs when the screen closes normally. A running Launcher gets the copy's icon settings and
     * the three visibility flags first, and then the profile stores the same values.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Launcher launcher = LauncherAppState.getInstance().getLauncher();
        if (launcher != null) {
            launcher.changeAllAppIconSettings(mAllAppSettings.iconSettings);
            launcher.setAllAppSearchBarVisiable(!mAllAppSettings.searchBarUnVisiable);
            launcher.setAllAppFavoriteAppShow(!mAllAppSettings.favoriteAppsUnShow);
            launcher.setAllAppInfiniteScrolling(mAllAppSettings.infiniteScrolling);
        }

        DeviceProfile dp = mDeviceProfile;
        dp.changeAllAppIconSettings(this, mAllAppSettings.iconSettings);
        dp.changeAllAppSearBarVisiable(this, !mAllAppSettings.searchBarUnVisiable);
        dp.changeAllAppFavoriteVisiable(this, !mAllAppSettings.favoriteAppsUnShow);
        dp.changeAllAppInfiniteScrolling(this, mAllAppSettings.infiniteScrolling);

    }

    /**
     * DST_IN with opaque black leaves every pixel as it is. This replaces the grey SRC_IN filter
     * from labelRowsOff with a filter that has no visible effect.
     */
    private void labelRowsOn() {
        chooseLabelColorText.setTextColor(Color.parseColor("#5b5a5a"));
        chooseLabelColor.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.DST_IN);
        chooseLabelColorRel.setClickable(true);

        allAppTextSizeText.setTextColor(Color.parseColor("#5b5a5a"));
        allAppTextSizeRel.setClickable(true);

        allAppTextStyleText.setTextColor(Color.parseColor("#5b5a5a"));
        allAppTextStyleRel.setClickable(true);

        allAppTextShadowText.setTextColor(Color.parseColor("#5b5a5a"));
        allAppTextShadowImage.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.DST_IN);
        allAppTextShadowRel.setClickable(true);
    }

    /**
     * Called from the label switch and once at setup. The swatch and shadow image get a flat grey
     * SRC_IN filter, which labelRowsOn later replaces with one that has no visible effect.
     */
    private void labelRowsOff() {
        chooseLabelColorText.setTextColor(Color.parseColor("#cccccc"));
        chooseLabelColor.setColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_IN);
        chooseLabelColorRel.setClickable(false);

        allAppTextSizeText.setTextColor(Color.parseColor("#cccccc"));
        allAppTextSizeRel.setClickable(false);

        allAppTextStyleText.setTextColor(Color.parseColor("#cccccc"));
        allAppTextStyleRel.setClickable(false);

        allAppTextShadowText.setTextColor(Color.parseColor("#cccccc"));
        allAppTextShadowImage.setColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_IN);
        allAppTextShadowRel.setClickable(false);

    }
}
