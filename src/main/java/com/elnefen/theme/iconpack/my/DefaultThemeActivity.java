package com.elnefen.theme.iconpack.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnefen.theme.R;

/**
 * Shows the built-in theme with an apply button. Applying clears the saved icon pack, so the
 * built-in icons are the ones in use, and finishes with RESULT_OK.
 */
public class DefaultThemeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icon_pack_theme_layout);
        TextView nameText = (TextView) findViewById(R.id.icon_pack_theme_name);
        nameText.setText(R.string.select_neizhi_theme);
        findViewById(R.id.icon_pack_theme_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSharedPreferences("current_icon_pack", MODE_PRIVATE).edit().clear().commit();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
