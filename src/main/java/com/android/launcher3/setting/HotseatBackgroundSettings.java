package com.android.launcher3.setting;

/**
 * The dock's background settings.
 */
public class HotseatBackgroundSettings {
    /** The dock's background colour (ARGB); 0, transparent, until the user picks one. */
    public int backgroundColor;
}
