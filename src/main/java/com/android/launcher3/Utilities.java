/*
 * Static helpers for the app's version, for sp and pixel conversion, and for mapping a point from
 * a view up to an ancestor.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public final class Utilities {

    private Utilities() {
    }

    /** The package's versionName. */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for a package the package manager cannot find.
            return "";
        }
    }

    public static int pxFromSp(float size, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, metrics));
    }

    public static int spFromPx(int size, DisplayMetrics metrics) {
        // Rounds to whole sp: 42 px at a scaled density of 2.625 gives 16.
        return Math.round(size / metrics.scaledDensity);
    }

    /**
     * Turns coord, a point in descendant's coordinates, into root's coordinates, following the
     * views' positions, scroll (the descendant's own only when includeRootScroll) and scale.
     * Returns the scale from descendant to root.
     */
    public static float getDescendantCoordRelativeToParent(View descendant, View root,
                                                           int[] coord, boolean includeRootScroll) {
        float[] pt = {coord[0], coord[1]};
        float scale = 1.0f;
        View v = descendant;
        // Stops at root, or at the top of the chain when root is not an ancestor.
        while (v != root && v != null) {
            if (v != descendant || includeRootScroll) {
                pt[0] -= v.getScrollX();
                pt[1] -= v.getScrollY();
            }
            // Applies the view's own transform, such as scale or rotation, before adding its
            // position in the parent.
            v.getMatrix().mapPoints(pt);
            pt[0] += v.getLeft();
            pt[1] += v.getTop();
            // Only the horizontal scale is collected.
            scale *= v.getScaleX();
            v = (View) v.getParent();
        }
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }
}
