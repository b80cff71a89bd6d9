package com.android.launcher3.setting;

/**
 * One swatch of the colour popup.
 */
public class MColorItem {
    public int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
