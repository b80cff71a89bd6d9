package com.android.launcher3;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher's home (HOME activity).
 */
public class Launcher extends Activity implements View.OnClickListener {

    private DeviceProfile mDeviceProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState.setApplicationContext(getApplicationContext());
        LauncherAppState app = LauncherAppState.getInstance();
        InvariantDeviceProfile inv = app.getInvariantDeviceProfile();
        mDeviceProfile = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? inv.landscapeProfile : inv.portraitProfile;
        app.setLauncher(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LauncherAppState app = LauncherAppState.getInstance();
        if (app.getLauncher() == this) {
            app.setLauncher(null);
        }
    }

    public DeviceProfile getDeviceProfile() {
        return mDeviceProfile;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    /** Runs the licence check. */
    public void doCheck() {
    }

    @Override
    public void onClick(View v) {
    }

    // ---- Desktop settings hooks (MSettingLauncherActivity, MSettingLineRowActivity) ----


    // ---- All-apps settings hooks (MSettingAllAppActivity) ----


    // ---- Dock and folder settings hooks (HotseatSettingActivity, MSettingFolderActivity) ----


    // ---- Look and feel hooks (MSettingLookFeelActivity) ----

}
