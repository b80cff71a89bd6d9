/*
 * Shows a privacy policy screen. On create it inflates the layout, makes the status bar
 * translucent and tints it, sets up a toolbar titled "Privacy Policy" whose back icon closes the
 * screen, and loads a bundled HTML page into a WebView.
 */
package com.android.launcher3.setting;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.android.launcher3.statusbar.SystemBarTintManager;
import com.elnefen.theme.R;

public class PrivacyActivity extends AppCompatActivity {

    private static final String TAG = "PrivacyActivity";
    private Toolbar toolbar;
    private WebView webview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nitification_privacy_activity);
        // FLAG_TRANSLUCENT_STATUS only exists from API 19, so older devices skip it and keep an
        // opaque status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Paints the status bar color behind the now translucent bar.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar_color);

        toolbar = (Toolbar) findViewById(R.id.title_tool_bar);
        toolbar.setTitle("Privacy Policy");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.title_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webview = (WebView) findViewById(R.id.ppwebview);
        webview.loadUrl("file:///android_asset/nnotifier.html");

    }
}
