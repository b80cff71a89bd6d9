/*
 * Keeps one process-wide instance, created on the first getInstance call after
 * setApplicationContext has stored the application context. Creating it builds both device
 * profiles, which load the saved settings, and the model, which queries the installed apps. That
 * work happens on the thread of that first call.
 */
package com.android.launcher3;

import android.content.Context;

/**
 * The launcher's state for the whole process: the device profiles with the user's settings,
 * the app model, and the Launcher while one is alive.
 */
public class LauncherAppState {
    /**
     * The preferences file from which Launcher reads the look-and-feel switches.
     */
    private static final String SHARED_PREFERENCES_KEY = "com.android.launcher3.prefs";

    private static Context sContext;
    private static LauncherAppState INSTANCE;

    private final InvariantDeviceProfile mInvariantDeviceProfile;
    private final LauncherModel mModel;
    private Launcher mLauncher;

    public static void setApplicationContext(Context context) {
        // The application context is kept rather than an Activity, so this static field does not
        // hold on to a Launcher.
        sContext = context.getApplicationContext();
    }

    public static LauncherAppState getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LauncherAppState();
        }
        return INSTANCE;
    }

    public static String getSharedPreferencesKey() {
        return SHARED_PREFERENCES_KEY;
    }

    private LauncherAppState() {
        if (sContext == null) {
            // Prevents the profiles and the model from being built without a context.
            throw new IllegalStateException("LauncherAppState used before its context was set");
        }
        mInvariantDeviceProfile = new InvariantDeviceProfile(sContext);
        mModel = new LauncherModel(sContext);
    }

    public Launcher getLauncher() {
        return mLauncher;
    }

    void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    public InvariantDeviceProfile getInvariantDeviceProfile() {
        return mInvariantDeviceProfile;
    }
}
