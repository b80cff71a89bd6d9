/*
 * Robolectric test that the first switch row on the gestures screen flips the stored gestures flag
 * on and then off again, read from the launcher's shared preferences.
 */
package com.android.launcher3.setting;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.android.launcher3.LauncherAppState;
import com.elnefen.theme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MSettingGesturesActivityTest {

    @Test
    public void switchRowTurnsGesturesOnAndOffAndKeepsIt() {
        MSettingGesturesActivity activity = Robolectric.setupActivity(MSettingGesturesActivity.class);
        ListView list = activity.findViewById(R.id.setting_switch_list);
        // Each click waits 600 ms of looper time because the row applies its change after a delay.
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Defaults to false, so only a true that was actually written passes.
        assertEquals(true, activity.getSharedPreferences(LauncherAppState.getSharedPreferencesKey(),
                Context.MODE_PRIVATE).getBoolean("pref_enable_gestures", false));
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Here the default is true, so only a stored false passes.
        assertEquals(false, activity.getSharedPreferences(LauncherAppState.getSharedPreferencesKey(),
                Context.MODE_PRIVATE).getBoolean("pref_enable_gestures", true));
    }
}
