package com.android.launcher3;

import android.content.Context;

/**
 * The device's grid, the same in both orientations, and the profile of each orientation.
 */
public class InvariantDeviceProfile {
    public int numRows = 5;
    public int numColumns = 4;
    public float numHotseatIcons = 5;

    public DeviceProfile portraitProfile;
    public DeviceProfile landscapeProfile;

    public InvariantDeviceProfile(Context context) {
        portraitProfile = new DeviceProfile(context, this, false);
        landscapeProfile = new DeviceProfile(context, this, true);
    }
}
