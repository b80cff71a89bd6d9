package com.android.launcher3.setting;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

/**
 * The desktop icons layout screen.
 */
public class MSettingIconsLayoutActivity {

    /** Shows an oval swatch of the colour, ringed 1 dp in a darker shade, in the image view. */
    public static void setImageViewDrawable(Drawable drawable, ImageView v, int color) {
        MSettingFolderActivity.setImageViewDrawable((GradientDrawable) drawable, v, color);
    }
}
