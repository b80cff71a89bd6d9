package com.android.launcher3.setting;

import android.app.Activity;
import android.os.Bundle;

/**
 * A HOME activity that SettingsActivity enables only while it starts the HOME chooser, so the
 * chooser is offered even when a default home is set. Picked, it just finishes.
 */
public class MDefaultLauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
