/*
 * Lays children out on a grid whose cell size is the padded area divided by the counts. onMeasure
 * sizes each child exactly to its span of cells, and onLayout places it at its cell origin.
 * setGridSize changes the counts and requests a new layout, so children keep their cell
 * coordinates while the cells resize. Children must carry CellLayout.LayoutParams, since both
 * passes cast to them.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of a grid: xCount by yCount equal cells, each child laid out over the cells its
 * LayoutParams name.
 */
public class CellLayout extends ViewGroup {
    private int mCountX = 1;
    private int mCountY = 1;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGridSize(int x, int y) {
        mCountX = x;
        mCountY = y;
        requestLayout();
    }

    public int getCountX() {
        return mCountX;
    }

    public int getCountY() {
        return mCountY;
    }

    public void addViewToCellLayout(View child, int index, int childId, LayoutParams params,
                                    boolean markCells) {
        child.setId(childId);
        addView(child, index, params);
    }

    /**
     * Integer division: 1080 px wide, with no padding and 4 columns, gives 270 px cells, and any
     * remainder is left empty at the right. The counts must not be zero.
     */
    private int cellWidth() {
        return (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / mCountX;
    }

    private int cellHeight() {
        return (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / mCountY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // A child spanning 2 of those 270 px cells is measured at exactly 540 px wide,
            // whatever size it asks for.
            child.measure(MeasureSpec.makeMeasureSpec(lp.cellHSpan * cellWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.cellVSpan * cellHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Cell (1, 0) with 270 by 342 px cells starts at the left padding plus 270 and at the
            // top padding.
            int left = getPaddingLeft() + lp.cellX * cellWidth();
            int top = getPaddingTop() + lp.cellY * cellHeight();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // A child added without parameters takes one cell at the top-left.
        return new LayoutParams(0, 0, 1, 1);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            // MATCH_PARENT only fills the base fields; this layout sizes children from the spans.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }
}
