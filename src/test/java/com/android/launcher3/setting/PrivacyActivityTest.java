/*
 * Robolectric test that the privacy screen loads its page from the app's bundled assets in its
 * WebView.
 */
package com.android.launcher3.setting;

import android.webkit.WebView;

import com.elnefen.theme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void loadsTheBundledPrivacyPage() {
        PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);
        WebView webView = activity.findViewById(R.id.ppwebview);
        // The shadow WebView records the last URL it was asked to load.
        assertEquals("file:///android_asset/nnotifier.html", shadowOf(webView).getLastLoadedUrl());
    }
}
