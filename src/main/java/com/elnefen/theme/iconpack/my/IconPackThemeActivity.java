/*
 * Reads the pack's package and display name from the starting intent and shows the name. On apply,
 * it writes both values to the current_icon_pack preferences, then returns RESULT_OK and finishes.
 */
package com.elnefen.theme.iconpack.my;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnefen.theme.R;

/**
 * Shows one icon pack (extras icon_pack_package_name and iconPackName) with an apply button.
 * Applying keeps it as the icon pack in use and finishes with RESULT_OK.
 */
public class IconPackThemeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icon_pack_theme_layout);
        // Both values are captured as finals for the click listener. An absent extra is null and
        // is passed on as is.
        final String packageName = getIntent().getStringExtra("icon_pack_package_name");
        final String iconPackName = getIntent().getStringExtra("iconPackName");
        TextView nameText = (TextView) findViewById(R.id.icon_pack_theme_name);
        nameText.setText(iconPackName);
        findViewById(R.id.icon_pack_theme_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("current_icon_pack", MODE_PRIVATE).edit();
                editor.putString("iconPackName", iconPackName);
                editor.putString("iconPackPackageName", packageName);
                // commit writes synchronously, so the preferences are updated before the result is
                // set and the activity finishes.
                editor.commit();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
