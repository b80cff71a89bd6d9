/*
 * Draws a vertical index column of "#" followed by A to Z inside a translated, clipped rectangle
 * of the canvas. Letters whose indexes fall in the inclusive range startLight to endLight use the
 * selection paint, and all others use the unselection paint. Callers set the paints with setPaint,
 * the size with setMeasure, the offset with setTranslation and the range with setSectionSelection;
 * draw does nothing until a non-null section has been set. Before each draw the paint colours are
 * synced from the launcher's device profile when a launcher exists, and getSectionName maps a y
 * coordinate back to a letter using draw's row height.
 */
package com.android.launcher3.allapps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.LauncherAppState;

public class AllAppsAZIndicator {
    /**
     * Array order fixes the row order, so "#" is row 0 and there are 27 rows.
     */
    public static String[] AZ = new String[] { "#", "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z" };

    private static final String TAG = "AllAppsAZIndicator";

    private Paint selectionPaint;
    private Paint unSelectionPaint;
    public int width;
    public int height;
    private float transX, transY;
    public Drawable bg;
    /**
     * Inclusive indexes into AZ; if start is greater than end, no row is highlighted.
     */
    public int startLight, endLight;
    /**
     * False until setSectionSelection receives a non-null section.
     */
    boolean visiable;

    public void draw(Canvas canvas) {
        if (!visiable)
            return;
        // Both paints must already be set with setPaint, since this and the text measuring
        // dereference them.
        checkAndChangeColor();
        int saveCount = canvas.save();
        canvas.translate(transX, transY);

        canvas.clipRect(0, 0, width, height);
        String[] azArray = AZ;
        int length = azArray.length;
        // Integer division, so the rows share any leftover pixels at the bottom: a height of 550
        // gives rows of 20 and 10 unused pixels.
        int itemHeight = height / length;
        int selectionTextHeight = calculateTextHeight(selectionPaint);
        int unSelectionTextHeight = calculateTextHeight(unSelectionPaint);
        // Only "#" is measured, so every letter is centred using the width of "#".
        float selectionTextWidth = selectionPaint.measureText(azArray[0]);
        float unSelectionTextWidth = unSelectionPaint.measureText(azArray[0]);
        int selectionTextX = (int) ((width - selectionTextWidth) / 2);
        int unSelectionTextX = (int) ((width - unSelectionTextWidth) / 2);
        // Centres the text box in its row: with rows of 20 and a text height of 14, the offset is
        // 3.
        int selecitonTextY = (itemHeight - selectionTextHeight) / 2;
        int unSelectionTextY = (itemHeight - unSelectionTextHeight) / 2;
        int top = 0;
        // Baseline within a row is the offset plus the full text height, so in that example each
        // letter sits at top + 17.
        int unSelectionTextIncrease = unSelectionTextY + unSelectionTextHeight;
        int selectionTextIncrease = selecitonTextY + selectionTextHeight;

        Paint paint = unSelectionPaint;
        for (int i = 0; i < length; i++) {
            if (i < startLight || i > endLight) {
                paint = unSelectionPaint;
                canvas.drawText(azArray[i], unSelectionTextX, top
                        + unSelectionTextIncrease, paint);
            } else {
                paint = selectionPaint;
                canvas.drawText(azArray[i], selectionTextX, top
                        + selectionTextIncrease, paint);
            }
            top += itemHeight;
        }
        canvas.translate(-transX, -transY);

        canvas.restoreToCount(saveCount);
    }

    public void setPaint(Paint selectionPaint, Paint unSelectionPaint) {
        this.selectionPaint = selectionPaint;
        this.unSelectionPaint = unSelectionPaint;
    }

    public void changeColor(int selectionColor, int unSelectionColor) {
        selectionPaint.setColor(selectionColor);
        unSelectionPaint.setColor(unSelectionColor);
    }

    /**
     * Uses the light colour for the selected paint and the dark colour for the unselected paint,
     * and only calls setColor when the colour differs. With no launcher, the previous colours are
     * kept.
     */
    private void checkAndChangeColor() {
        if (LauncherAppState.getInstance().getLauncher() == null) {
            return;
        }
        DeviceProfile dp = LauncherAppState.getInstance().getLauncher()
                .getDeviceProfile();
        int lightColor = dp.launcherCustomSettings.allappSettings.rightAzLightColor;
        int darkColor = dp.launcherCustomSettings.allappSettings.rightAzDarkColor;
        if (lightColor != selectionPaint.getColor()) {
            selectionPaint.setColor(lightColor);
        }
        if (darkColor != unSelectionPaint.getColor()) {
            unSelectionPaint.setColor(darkColor);
        }

    }

    public void setMeasure(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setTranslation(float x, float y) {
        transX = x;
        transY = y;
    }

    public int calculateTextWidth() {
        return 0;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setLight(int start, int end) {
        startLight = start;
        endLight = end;
    }

    /**
     * A non-null section must hold at least two entries, the first and last letter of the range.
     */
    public void setSectionSelection(String[] section) {
        if (section == null) {
            visiable = false;
            return;
        }
        visiable = true;
        int start = getSectionPosition(section[0]);
        int end = getSectionPosition(section[1]);
        setLight(start, end);
    }

    public int getSectionPosition(String letter) {
        String[] azArray = AZ;
        int length = azArray.length;
        for (int i = 0; i < length; i++) {
            if (azArray[i].equals(letter)) {
                return i;
            }
        }
        // Letters not found fall back to 0, the "#" row.
        return 0;
    }

    public int calculateTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Rounds up the full font extent from top to bottom, so the value can exceed the visible
        // glyph height.
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    /**
     * Example: with a height of 540, rows are 20 high, so y = 65 gives position 3, which is "C".
     */
    public String getSectionName(int y) {
        String[] azArray = AZ;
        int length = azArray.length;
        int itemHeight = height / length;
        int position = 0;
        if (itemHeight != 0) {
            position = y / itemHeight;
        }
        // Clamps the position so that negative y gives "#" and y past the last row gives "Z". A
        // height under 27 makes itemHeight 0, which also gives "#".
        position = Math.min(length - 1, Math.max(0, position));
        return azArray[position];
    }
}
