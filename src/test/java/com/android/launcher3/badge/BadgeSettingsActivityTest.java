/*
 * Drives the badge settings screen under Robolectric: the first row of its switch list is clicked
 * twice, and after each click the main looper runs for 600 ms before the unread-count preference
 * is read from the launcher's shared preferences, expecting true and then false.
 */
package com.android.launcher3.badge;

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
public class BadgeSettingsActivityTest {

    @Test
    public void switchRowTurnsUnreadCountsOnAndOffAndKeepsIt() {
        BadgeSettingsActivity activity = Robolectric.setupActivity(BadgeSettingsActivity.class);
        ListView list = activity.findViewById(R.id.setting_switch_list);
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The fallback of false means this passes only if the click actually stored true.
        assertEquals(true, activity.getSharedPreferences(LauncherAppState.getSharedPreferencesKey(),
                Context.MODE_PRIVATE).getBoolean("pref_show_unread_counts", false));
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Here the fallback is true, so a missing key cannot pass for a stored false.
        assertEquals(false, activity.getSharedPreferences(LauncherAppState.getSharedPreferencesKey(),
                Context.MODE_PRIVATE).getBoolean("pref_show_unread_counts", true));
    }
}
