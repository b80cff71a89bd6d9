/*
 * Shows the launcher's workspace settings as a list and applies each tap to one shared workspace
 * settings object. onCreate picks the device profile for the current orientation, keeps its
 * workspaceSettings, and builds the rows from those values. The click handler then maps each row
 * position to an action. Positions 0 and 1 open other setting screens, and 2 and 3 open
 * single-choice dialogs. Positions 4 to 7 flip a boolean, swap the row's on/off icon, save, and
 * push the change to the running Launcher when there is one. Row order in getLauncherSettingList
 * and the case numbers in the click handler must stay in step.
 */
package com.android.launcher3.setting;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.elnefen.theme.R;

import java.util.ArrayList;
import java.util.List;

public class MSettingLauncherActivity extends AppCompatActivity implements NumberPicker.OnValueChangeListener,
		NumberPicker.Formatter, NumberPicker.OnScrollListener{
	
	private ListView ruiSettingLauncherListView;
	/**
	 * Backs the adapter, and index i is row i. The click handler reads and edits items by the
	 * tapped position, so the order of this list is the contract for the case numbers.
	 */
	private List<MSettingItemInfo> launcherList;
	private List<ImageView> images;
	/**
	 * Redrawn with notifyDataSetChanged after a toggle replaces a row's settingItemGo icon.
	 */
	private MSettingItemAdapter launcherAdapter;

	private DeviceProfile mDeviceProfile;

	/**
	 * Same object as mDeviceProfile.launcherCustomSettings.workspaceSettings. Every toggle and
	 * both dialogs write to it and then call saveSettings on it.
	 */
	private MWorkspaceSettings workspaceSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_setting_launcher_layout);

        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older releases skip it. The tint
        // manager below then colors the area behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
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


		// The application context is handed over before getInstance is called, and that order is
		// kept here.
		LauncherAppState.setApplicationContext(getApplicationContext());
		LauncherAppState app = LauncherAppState.getInstance();

		// Each orientation has its own profile. Only the one matching the current orientation is
		// read, so its settings are the ones shown and edited.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mDeviceProfile = app.getInvariantDeviceProfile().landscapeProfile;
		} else {
			mDeviceProfile = app.getInvariantDeviceProfile().portraitProfile;
		}
		workspaceSettings = mDeviceProfile.launcherCustomSettings.workspaceSettings;

		// Must run after workspaceSettings is assigned, because building the rows reads its flags.
		setupListView();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Turning on ORs the flag into the window flags. Turning off clears just that bit with
		// AND-NOT and leaves the other flags as they were. The change takes effect only through
		// setAttributes.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void setupListView() {
		ruiSettingLauncherListView = (ListView) findViewById(R.id.rui_setting_launcher_list);
        // getLauncherSettingList appends to this field and returns the same list, so the list must
        // be allocated first. The reassignment keeps the same object.
        launcherList = new ArrayList<>();
		launcherList = getLauncherSettingList();


		launcherAdapter = new MSettingItemAdapter(getApplicationContext(),launcherList);
		ruiSettingLauncherListView.setAdapter(launcherAdapter);

		ruiSettingLauncherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Fetched at tap time, and null when no Launcher is running. In that case the
				// toggles below only save their value.
				final Launcher launcher = LauncherAppState.getInstance().getLauncher();
				// The action runs 500 ms after the tap on this thread's looper. The final position
				// and launcher are captured for that later run.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						final MSettingItemInfo item = launcherList.get(position);
						final DeviceProfile dp = mDeviceProfile;

						// Case numbers are the row indexes built in getLauncherSettingList, so
						// adding or reordering rows means renumbering these cases.
						switch (position){
							case 0:
								Intent intent = new Intent(MSettingLauncherActivity.this, MSettingLineRowActivity.class);
								intent.putExtra(MSettingLineRowActivity.SETTING_TYPE, MSettingLineRowActivity.WORKSPACE_TYPE);
								startActivity(intent);
								break;
							case 1:
								Intent iconsLayoutIntent = new Intent(MSettingLauncherActivity.this, MSettingIconsLayoutActivity.class);
								iconsLayoutIntent.putExtra("icon_setting_type",0);
								startActivity(iconsLayoutIntent);
								break;
							case 2:
								showIndicatorsStyleDialog();
								break;
							case 3:
								showSearchBarStyleDialog();
								break;
							case 4:
								// The icon shows the new state. If the lock was on, the off icon
								// is set and the flag cleared, and the reverse when it was off.
								if(workspaceSettings.lockScreen) {
									item.settingItemGo = getResources().getDrawable(R.drawable.default_desktop_off);
									launcherAdapter.notifyDataSetChanged();
									workspaceSettings.lockScreen = false;
								}else{
									item.settingItemGo = getResources().getDrawable(R.drawable.default_desktop_on);
									launcherAdapter.notifyDataSetChanged();
									workspaceSettings.lockScreen = true;
								}
								if (launcher != null) {
									launcher.lockWorkspaceScreen(workspaceSettings.lockScreen);
								}
								// dp is mDeviceProfile, so this writes the same settings object
								// the field already refers to. saveSettings then persists it with
								// this activity as context.
								dp.launcherCustomSettings.workspaceSettings.lockScreen = workspaceSettings.lockScreen;
								dp.launcherCustomSettings.workspaceSettings.saveSettings(MSettingLauncherActivity.this);
								break;
							case 5:
								// The row reads as wallpaper scrolling, so a locked wallpaper
								// shows the off icon and an unlocked one the on icon. This is the
								// opposite mapping from the other toggles.
								workspaceSettings.lockWallpaper = !workspaceSettings.lockWallpaper;
								if (workspaceSettings.lockWallpaper) {
									item.settingItemGo = getResources().getDrawable(R.drawable.default_desktop_off);
								} else {
									item.settingItemGo = getResources().getDrawable(R.drawable.default_desktop_on);
								}
								launcherAdapter.notifyDataSetChanged();
								if (launcher != null) {
									launcher.lockWallpaper(workspaceSettings.lockWallpaper);
								}
								dp.launcherCustomSettings.workspaceSettings.lockWallpaper = workspaceSettings.lockWallpaper;
								dp.launcherCustomSettings.workspaceSettings.saveSettings(MSettingLauncherActivity.this);
								break;
							case 6:
								workspaceSettings.infiniteScrolling = !workspaceSettings.infiniteScrolling;
								if (workspaceSettings.infiniteScrolling) {
									item.settingItemGo = getResources().getDrawable(R.drawable.default_desktop_on);
								} else {
									item.settingItemGo = getResources().getDrawable(R.drawable.default_desktop_off);
								}
								launcherAdapter.notifyDataSetChanged();
								if (launcher != null) {
									// Infinite scrolling is applied to the Workspace itself rather
									// than through a Launcher method.
									launcher.getWorkspace().setIsCycleSlide(workspaceSettings.infiniteScrolling);
								}
								dp.launcherCustomSettings.workspaceSettings.infiniteScrolling = workspaceSettings.infiniteScrolling;
								dp.launcherCustomSettings.workspaceSettings.saveSettings(MSettingLauncherActivity.this);
								break;
							case 7:
								// The stored flag is the negation of showing. For example, when
								// unShowSearchBar becomes true, the off icon is set and
								// showSearchBar(false) is called. Unlike the other toggles, this
								// one saves before telling the launcher.
								workspaceSettings.unShowSearchBar = !workspaceSettings.unShowSearchBar;
								if (!workspaceSettings.unShowSearchBar) {
									item.settingItemGo = getResources().getDrawable(R.drawable.default_desktop_on);
								} else {
									item.settingItemGo = getResources().getDrawable(R.drawable.default_desktop_off);
								}
								launcherAdapter.notifyDataSetChanged();
								dp.launcherCustomSettings.workspaceSettings.unShowSearchBar = workspaceSettings.unShowSearchBar;
								dp.launcherCustomSettings.workspaceSettings.saveSettings(MSettingLauncherActivity.this);
								if (launcher != null) {
									launcher.showSearchBar(!workspaceSettings.unShowSearchBar);
								}
								break;
						}
					}
				},500);
			}
		});
	}

    /**
     * Builds the eight rows in the order the click handler's cases expect and appends them to
     * launcherList, which must already exist. Rows 0 to 3 carry only image, text and divider
     * color. Rows 4 to 7 also get an on/off icon from workspaceSettings.
     */
    private List<MSettingItemInfo> getLauncherSettingList(){
		Resources res = getResources();

		MSettingItemInfo itemInfo = new MSettingItemInfo();
        itemInfo.settingItemImage = getResources().getDrawable(R.drawable.desktop_line_row_num);
        itemInfo.settingItemText = getResources().getString(R.string.desktop_line_row);
        itemInfo.settingItemDividerColor = Color.parseColor("#f2f2f2");
        launcherList.add(itemInfo);

        itemInfo = new MSettingItemInfo();
        itemInfo.settingItemImage = getResources().getDrawable(R.drawable.setting_iconsize);
        itemInfo.settingItemText = getResources().getString(R.string.desktop_icons_layout);
        itemInfo.settingItemDividerColor = Color.parseColor("#f2f2f2");
        launcherList.add(itemInfo);

		itemInfo = new MSettingItemInfo();
		itemInfo.settingItemImage = getResources().getDrawable(R.drawable.settings_home_indicator);
		itemInfo.settingItemText = getResources().getString(R.string.desktop_home_indicators_style);
		itemInfo.settingItemDividerColor = Color.parseColor("#f2f2f2");
		launcherList.add(itemInfo);

		itemInfo = new MSettingItemInfo();
		itemInfo.settingItemImage = getResources().getDrawable(R.drawable.settings_searchbar_style);
		itemInfo.settingItemText = getResources().getString(R.string.desktop_home_searchbar_style);
		itemInfo.settingItemDividerColor = Color.parseColor("#f2f2f2");
		launcherList.add(itemInfo);

		// Flags are read once here. Later toggles update the row icons directly instead of
		// rebuilding the list.
		boolean lockScreen = workspaceSettings.lockScreen;
		boolean lockWallpaper = workspaceSettings.lockWallpaper;
		boolean infiniteScrolling = workspaceSettings.infiniteScrolling;
		boolean showSearchBar = !workspaceSettings.unShowSearchBar;

		itemInfo = new MSettingItemInfo();
		itemInfo.settingItemText = getResources().getString(R.string.desktop_lock_apps);
		itemInfo.settingItemImage = getResources().getDrawable(R.drawable.desktop_lock_apps_setting);
		itemInfo.settingItemDividerColor = Color.parseColor("#f2f2f2");
		itemInfo.settingItemGo =  lockScreen ? res.getDrawable(R.drawable.default_desktop_on) : getResources().getDrawable(R.drawable.default_desktop_off);
		launcherList.add(itemInfo);

		itemInfo = new MSettingItemInfo();
        itemInfo.settingItemImage = getResources().getDrawable(R.drawable.setting_wallpapermove);
        itemInfo.settingItemText = getResources().getString(R.string.desktop_wallpaper_scrolling);
		itemInfo.settingItemGo =  lockWallpaper ?res.getDrawable(R.drawable.default_desktop_off) : getResources().getDrawable(R.drawable.default_desktop_on);
		itemInfo.settingItemDividerColor = Color.parseColor("#f2f2f2");
		launcherList.add(itemInfo);

		itemInfo = new MSettingItemInfo();
		itemInfo.settingItemImage = getResources().getDrawable(R.drawable.setting_wallpapermove);
		itemInfo.settingItemText = getResources().getString(R.string.desktop_infinite_scrolling);
		itemInfo.settingItemGo =  infiniteScrolling ? res.getDrawable(R.drawable.default_desktop_on) : getResources().getDrawable(R.drawable.default_desktop_off);
		itemInfo.settingItemDividerColor = Color.parseColor("#f2f2f2");
		launcherList.add(itemInfo);

		itemInfo = new MSettingItemInfo();
		itemInfo.settingItemImage = getResources().getDrawable(R.drawable.setting_search);
		itemInfo.settingItemText = getResources().getString(R.string.desktop_show_search_bar);
		itemInfo.settingItemGo =  showSearchBar ? res.getDrawable(R.drawable.default_desktop_on) : getResources().getDrawable(R.drawable.default_desktop_off);
		launcherList.add(itemInfo);
        return launcherList;
    }

	private void showIndicatorsStyleDialog() {
		// Opened 500 ms after a tap: the screen may be closing or gone by then.
		if (isFinishing() || isDestroyed()) return;
		// Styles 1 to 3 are recognised. Any other stored value leaves all three boxes unchecked.
		int indicatorStyle = workspaceSettings.indicatorStyle;
		final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
		dialog.setContentView(R.layout.setting_launcher_indicators_style_choose_layout);

		View verticalScrollLayout = dialog.findViewById(R.id.vertical_scroll_layout);
		final CheckBox verticalCheckBox = (CheckBox) dialog.findViewById(R.id.vertivcal_checkbox);

		View listLayout = dialog.findViewById(R.id.list_layout);
		final CheckBox listCheckBox = (CheckBox) dialog.findViewById(R.id.list_checkbox);

		View horizontalLayout = dialog.findViewById(R.id.horizontal_layout);
		final CheckBox horizontalCheckBox = (CheckBox) dialog.findViewById(R.id.horizontal_checkbox);

		// Initial checks are set before any listener is attached, so opening the dialog does not
		// save or apply anything.
		switch (indicatorStyle) {
			case 1:
				verticalCheckBox.setChecked(true);
				break;
			case 2:
				listCheckBox.setChecked(true);
				break;
			case 3:
				horizontalCheckBox.setChecked(true);
				break;
		}

		// Tapping a row only checks its box, and the box's listener does the work.
		verticalScrollLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				verticalCheckBox.setChecked(true);
			}
		});
		// When this box becomes checked, it unchecks the other two, whose listeners see isChecked
		// false and do nothing, and then applies style 1. Checking an already checked box fires no
		// change, so choosing the current style again saves nothing.
		verticalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					listCheckBox.setChecked(false);
					horizontalCheckBox.setChecked(false);
					changeIndicatorStyle(1);
				}
			}
		});

		listLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listCheckBox.setChecked(true);
			}
		});
		listCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					verticalCheckBox.setChecked(false);
					horizontalCheckBox.setChecked(false);
					changeIndicatorStyle(2);
				}
			}
		});

		horizontalLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				horizontalCheckBox.setChecked(true);
			}
		});
		horizontalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					listCheckBox.setChecked(false);
					verticalCheckBox.setChecked(false);
					changeIndicatorStyle(3);
				}
			}
		});

		// No listener dismisses the dialog, so it stays open after a choice and each further
		// choice is saved at once.
		dialog.show();
	}

	/**
	 * Saves first, then asks the running Launcher, if any, to apply the style. The call passes no
	 * value, so the Launcher gets only a signal that the style changed.
	 */
	private void changeIndicatorStyle(int style) {
		workspaceSettings.indicatorStyle = style;
		workspaceSettings.saveSettings(this);
		Launcher launcher = LauncherAppState.getInstance().getLauncher();
		if (launcher != null) {
			launcher.setIndicatorStyle();
		}
	}

	/**
	 * Same structure as the indicators dialog. Styles 1 to 3 map to the normal, nougat and oreo
	 * boxes, and checking one unchecks the other two and applies it through changeSearchBarStyle.
	 */
	private void showSearchBarStyleDialog() {
		if (isFinishing() || isDestroyed()) return;
		int searchBarStyle = workspaceSettings.searchbarStyle;
		final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
		dialog.setContentView(R.layout.setting_launcher_searchbar_style_choose_layout);

		View normalLayout = dialog.findViewById(R.id.normal_layout);
		final CheckBox normalCheckBox = (CheckBox) dialog.findViewById(R.id.normal_checkbox);

		View nougatLayout = dialog.findViewById(R.id.nougat_layout);
		final CheckBox nougatCheckBox = (CheckBox) dialog.findViewById(R.id.nougat_checkbox);

		View oreoLayout = dialog.findViewById(R.id.oreo_layout);
		final CheckBox oreoCheckBox = (CheckBox) dialog.findViewById(R.id.oreo_checkbox);

		// As in the indicators dialog, boxes are checked here before listeners exist, and a stored
		// value outside 1 to 3 leaves every box unchecked.
		switch (searchBarStyle) {
			case 1:
				normalCheckBox.setChecked(true);
				break;
			case 2:
				nougatCheckBox.setChecked(true);
				break;
			case 3:
				oreoCheckBox.setChecked(true);
				break;
		}

		normalLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				normalCheckBox.setChecked(true);
			}
		});
		normalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					nougatCheckBox.setChecked(false);
					oreoCheckBox.setChecked(false);
					changeSearchBarStyle(1);
				}
			}
		});

		nougatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nougatCheckBox.setChecked(true);
			}
		});
		nougatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					normalCheckBox.setChecked(false);
					oreoCheckBox.setChecked(false);
					changeSearchBarStyle(2);
				}
			}
		});

		oreoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oreoCheckBox.setChecked(true);
			}
		});
		oreoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					normalCheckBox.setChecked(false);
					nougatCheckBox.setChecked(false);
					changeSearchBarStyle(3);
				}
			}
		});

		dialog.show();
	}

	/**
	 * Mirrors changeIndicatorStyle for searchbarStyle: it saves, then refreshes the Launcher only
	 * if one is running.
	 */
	private void changeSearchBarStyle(int style) {
		workspaceSettings.searchbarStyle = style;
		workspaceSettings.saveSettings(this);
		Launcher launcher = LauncherAppState.getInstance().getLauncher();
		if (launcher != null) {
			launcher.setSearchBarStyle();
		}
	}

  @Override
  public String format(int value) {
    return null;
  }

  @Override
  public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

  }

  @Override
  public void onScrollStateChange(NumberPicker view, int scrollState) {

  }

  public void onDestory(){
    super.onDestroy();
  }

}
