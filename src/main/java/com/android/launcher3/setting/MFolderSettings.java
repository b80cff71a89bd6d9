/*
 * Holds the folder settings for one orientation and maps the background type to a drawable. load
 * binds the object to an orientation prefix and reads the saved values; saveFolderSettings writes
 * them back under that same prefix, so load must come first.
 */
package com.android.launcher3.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnefen.theme.R;

/**
 * Folder settings for one orientation. Open animations: 0 circle, 1 sandwich. Preview styles:
 * 0 line, 1 grid, 2 pile, 3 clipped. Backgrounds: 0 ring, 1 circle, 256 rectangle.
 */
public class MFolderSettings {
    public MIconSettings openFolderIconSettings;
    public int windowBackground = 0xFFFFFFFF;
    public int folderOpenType = 0;
    public int folderPreviewShowType = 1;
    public int folderBackgroundType = 1;

    private String mPrefix;

    public MFolderSettings(int iconSize, int iconTextSize, int textColor) {
        openFolderIconSettings = new MIconSettings(iconSize, iconTextSize, textColor, 0, false,
                true);
    }

    /**
     * Any type other than 0 and 256, including 1, gives the no-lip ring drawable.
     */
    public int getFolderBackgroundResourceId() {
        switch (folderBackgroundType) {
            case 0:
                return R.drawable.portal_ring_inner;
            case 256:
                return R.drawable.folder_bg_rectangle;
            default:
                return R.drawable.portal_ring_inner_nolip;
        }
    }

    public void load(Context context, String orientation) {
        // Keyed like "portrait.folder_settings", so each orientation saves separately.
        mPrefix = orientation + ".folder_settings";
        SettingsStore.load(MBasePageViewSettings.prefs(context), mPrefix, this);
    }

    public void saveFolderSettings(Context context) {
        SharedPreferences.Editor editor = MBasePageViewSettings.prefs(context).edit();
        SettingsStore.save(editor, mPrefix, this);
        // commit writes at once and blocks until the values are stored.
        editor.commit();
    }
}
