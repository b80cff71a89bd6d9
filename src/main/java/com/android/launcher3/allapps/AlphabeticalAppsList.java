/*
 * Holds the app list shown in all apps and tells one listener whenever setApps replaces it.
 */
package com.android.launcher3.allapps;

import com.android.launcher3.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps the all-apps pages show; tells its listener when they change.
 */
public class AlphabeticalAppsList {

    public interface DataChangedListener {
        void onDataChnged();
    }

    private final List<AppInfo> mApps = new ArrayList<>();
    private DataChangedListener mListener;

    public List<AppInfo> getApps() {
        // The live list, not a copy; setApps clears and refills this same object.
        return mApps;
    }

    public void setApps(List<AppInfo> apps) {
        mApps.clear();
        mApps.addAll(apps);
        // With no listener set, the list changes silently.
        if (mListener != null) {
            mListener.onDataChnged();
        }
    }

    public void setOnDataChangedListener(DataChangedListener listener) {
        mListener = listener;
    }
}
