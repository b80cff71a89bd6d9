package com.android.launcher3.setting;

/**
 * The user's settings of one device profile, one object per part of the launcher.
 */
public class LauncherCustomSettings {
    public MWorkspaceSettings workspaceSettings;
    public HotseatSettings hotseatSettings;
    public AllAppSettings allappSettings;
    public MFolderSettings folderSettings;
}
