/*
 * A plain holder for one settings row: its images, text, divider colour and enable flag, which
 * starts true. Screens that build rows set the public fields directly.
 */
package com.android.launcher3.setting;

import android.graphics.drawable.Drawable;

/**
 * One settings row as MSettingItemAdapter shows it.
 */
public class MSettingItemInfo {
    public Drawable settingItemImage;
    public Drawable settingItemGo;
    public Drawable folderBackground;
    public String settingItemText;
    public String iconPackPackageName;
    public int settingItemDividerColor;
    public boolean enable = true;
}
