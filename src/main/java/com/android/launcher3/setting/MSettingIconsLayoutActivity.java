package com.android.launcher3.setting;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * The desktop icons layout screen.
 */
public class MSettingIconsLayoutActivity {

    /** Shows an oval swatch of the colour, ringed 1 dp in a darker shade, in the image view. */
    public static void setImageViewDrawable(Drawable drawable, ImageView v, int color) {
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(color);
        swatch.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                v.getContext().getResources().getDisplayMetrics()), Color.rgb(
                Color.red(color) * 192 / 256, Color.green(color) * 192 / 256,
                Color.blue(color) * 192 / 256));
        v.setImageDrawable(swatch);
    }
}
