/*
 * Holds the saved dock options, extending MBasePageViewSettings. The no-argument constructor only
 * creates background settings, leaving numPageCounts at 1 and numIconCounts at 0, which the
 * settings screen treats as unset. The full constructor passes hotseatNumIcons, 1 and the sizes to
 * the base under the name "hotseat_settings" and turns the dock on.
 */
package com.android.launcher3.setting;

public class HotseatSettings extends MBasePageViewSettings {

    private static final String TAG = "HotseatSettings";

    public HotseatBackgroundSettings mBgSettings;
    public int hotseatBarHeightPx;
    public int numPageCounts = 1;
    /**
     * 0 means unset: the icon count picker then takes the value from the device profile.
     */
    public int numIconCounts = 0;
    public boolean enable;
    public boolean lockAllApp = false;
    public boolean showShadow = false;

    /**
     * Bounds for the page and icon pickers on the settings screen.
     */
    public static final int MIN_PAGES = 1;
    public static final int MAX_PAGES = 5;
    public static final int MIN_ICONS = 1;
    public static final int MAX_ICONS = 12;


    public HotseatSettings() {
        mBgSettings = new HotseatBackgroundSettings();
    }

    public HotseatSettings(int edgeMarginPx, int hotseatCellWidthPx, int hotseatHeightPx,
                           int hotseatIconSize, int hotseatNumIcons, int hotseatBarHeightPx,
                           boolean isTextVisiable) {

        super(hotseatNumIcons, 1, hotseatIconSize, 0, 0,
                hotseatCellWidthPx, hotseatHeightPx, 0, 0, false,
                isTextVisiable, "hotseat_settings");
        this.hotseatBarHeightPx = hotseatBarHeightPx;
        mBgSettings = new HotseatBackgroundSettings();
        this.maxIconScale = 1.5f;
        this.enable = true;
        this.numPageCounts = 1;
        this.lockAllApp = false;
        this.numIconCounts = hotseatNumIcons;
    }
}
