package com.android.launcher3.setting;

/**
 * The dock's background settings.
 */
public class HotseatBackgroundSettings {
}
