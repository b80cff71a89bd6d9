/*
 * Describes how one part of the launcher draws its icons; getTypeFace maps the stored type number
 * to a font, getCustomIconSizePx applies the user's scale, and clone copies the object for
 * separate editing.
 */
package com.android.launcher3.setting;

import android.graphics.Typeface;

/**
 * How the icons of one part of the launcher are drawn: size, label and label style.
 */
public class MIconSettings implements Cloneable {
    public int iconSizePx;
    public float customIconScale = 1.0f;
    public int textSizePx;
    public int textColor;
    /** 0 normal, 1 medium, 2 condensed, 3 light. */
    public int typeFace;
    public boolean textShadow;
    public boolean isTextVisiable = true;

    public MIconSettings() {
    }

    public MIconSettings(int iconSizePx, int textSizePx, int textColor, int typeFace,
                         boolean textShadow, boolean isTextVisiable) {
        this.iconSizePx = iconSizePx;
        this.textSizePx = textSizePx;
        this.textColor = textColor;
        this.typeFace = typeFace;
        this.textShadow = textShadow;
        this.isTextVisiable = isTextVisiable;
    }

    /**
     * Unknown numbers fall back to the default typeface.
     */
    public Typeface getTypeFace() {
        switch (typeFace) {
            case 1:
                return Typeface.create("sans-serif-medium", Typeface.NORMAL);
            case 2:
                return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
            case 3:
                return Typeface.create("sans-serif-light", Typeface.NORMAL);
            default:
                return Typeface.DEFAULT;
        }
    }

    public int getCustomIconSizePx() {
        // Truncates toward zero: 96 px at 1.25 gives 120, and 50 px at 1.25 gives 62.
        return (int) (iconSizePx * customIconScale);
    }

    @Override
    public MIconSettings clone() {
        try {
            // A shallow copy is enough because every field is a primitive.
            return (MIconSettings) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
