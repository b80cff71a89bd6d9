package com.android.launcher3.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.launcher3.LauncherAppState;

/**
 * Grid and icon settings of a paged part of the launcher (desktop, dock, all apps). Every public
 * field is saved under this object's key, for the orientation it belongs to.
 */
public class MBasePageViewSettings implements Cloneable {
    public int xCount;
    public int yCount;
    public float maxIconScale = 1.5f;
    public MIconSettings iconSettings;

    private String mKey;
    private String mPrefix;

    public MBasePageViewSettings() {
        iconSettings = new MIconSettings();
    }

    public MBasePageViewSettings(int xCount, int yCount, int iconSize, int iconPadding,
                                 int iconTextSize, int cellWidth, int cellHeight, int textColor,
                                 int textType, boolean showShadowBackground,
                                 boolean isTextVisiable, String key) {
        this.xCount = xCount;
        this.yCount = yCount;
        this.iconSettings = new MIconSettings(iconSize, iconTextSize, textColor, textType,
                false, isTextVisiable);
        this.mKey = key;
    }

    /**
     * Binds these settings to an orientation ("portrait" or "landscape") and reads what was
     * saved for it.
     */
    public void load(Context context, String orientation) {
        mPrefix = orientation + "." + mKey;
        SettingsStore.load(prefs(context), mPrefix, this);
    }

    public void saveSettings(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        SettingsStore.save(editor, mPrefix, this);
        editor.commit();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(LauncherAppState.getSharedPreferencesKey(),
                Context.MODE_PRIVATE);
    }

    @Override
    protected MBasePageViewSettings clone() {
        try {
            MBasePageViewSettings copy = (MBasePageViewSettings) super.clone();
            copy.iconSettings = iconSettings.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
