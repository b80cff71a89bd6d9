/*
 * Lays its children out as full-width pages in a row and scrolls between them. Touch first reaches
 * onInterceptTouchEvent, which takes the gesture once the finger moves past the touch slop.
 * onTouchEvent then drags the scroll and, on release, calls snapToPage, which picks the target
 * page, starts the Scroller and calls onPageChanged. computeScroll drives the Scroller's animation
 * frame by frame, and onLayout pins the scroll to the current page whenever no animation runs.
 * dispatchDraw adds the edge bar while the scroll is past either end.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages side by side, one screen wide each. A horizontal swipe snaps to the next or previous
 * page; with cycle sliding on, paging wraps from the last page to the first and back. A drag past
 * the first or last page shows a bar at that edge.
 */
public class PagedView extends ViewGroup {
    /**
     * Kept for pages added later; setOnLongClickListener sets it on the current children only, not
     * on this view itself.
     */
    protected View.OnLongClickListener mLongClickListener;
    protected int mCurrentPage;

    private final Scroller mScroller;
    /**
     * Slop in pixels, used both to start a drag and to decide on release whether the page changes.
     */
    private final int mTouchSlop;
    private final Paint mEdgePaint = new Paint();
    private boolean mIsCycleSlide;
    private boolean mDragging;
    private float mDownX;
    private float mLastX;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mEdgePaint.setColor(0x66FFFFFF);
    }

    public void setIsCycleSlide(boolean cycle) {
        mIsCycleSlide = cycle;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /** The pages take the listener (so do pages added later by subclasses that read it). */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        mLongClickListener = l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnLongClickListener(l);
        }
    }

    public void snapToPage(int page) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // Cycle mode wraps, so with 3 pages -1 gives 2 and 3 gives 0; otherwise the page is
        // clamped to 0..count-1.
        mCurrentPage = mIsCycleSlide ? (page + count) % count : Math.max(0, Math.min(page, count - 1));
        // Animates from wherever the scroll is, mid-drag or past an edge, to the page's left edge
        // at page times width.
        mScroller.startScroll(getScrollX(), 0, mCurrentPage * getWidth() - getScrollX(), 0);
        invalidate();
        onPageChanged();
    }

    /** Called when a new page has been chosen. */
    protected void onPageChanged() {
    }

    /** The top and bottom of the edge bar drawn when a drag goes past the first or last page. */
    protected void getEdgeVerticalPostion(int[] pos) {
        pos[0] = getPaddingTop();
        pos[1] = getHeight() - getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(
                width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(
                height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Pages are one full view width apart, so a width of 1080 and a left padding of 20 put
            // page 1 at 1100.
            int left = i * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        // Keeps the index valid after pages are removed; with no pages it becomes 0.
        mCurrentPage = Math.max(0, Math.min(mCurrentPage, getChildCount() - 1));
        // Jumps only when no snap is animating, so a relayout does not cut a running scroll short.
        if (mScroller.isFinished()) {
            scrollTo(mCurrentPage * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    // Moves the reference to where the slop was crossed, so dragging does not
                    // start with a jump of the slop distance.
                    mLastX = ev.getX();
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                mScroller.forceFinished(true);
                scrollBy((int) (mLastX - ev.getX()), 0);
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Negative dx is a leftward swipe: down at 300 and up at 200 gives -100, past the
                // slop, so the next page; shorter swipes stay on the current page.
                float dx = ev.getX() - mDownX;
                snapToPage(dx < -mTouchSlop ? mCurrentPage + 1
                        : dx > mTouchSlop ? mCurrentPage - 1 : mCurrentPage);
                mDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                snapToPage(mCurrentPage);
                mDragging = false;
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int scrollX = getScrollX();
        int max = (getChildCount() - 1) * getWidth();
        if (getChildCount() > 0 && (scrollX < 0 || scrollX > max)) {
            int[] pos = new int[2];
            getEdgeVerticalPostion(pos);
            int edge = getWidth() / 40;
            // The canvas is offset by the scroll, so scrollX is the visible left edge; the bar,
            // width/40 wide, sits there before the first page, else at the right edge.
            int left = scrollX < 0 ? scrollX : scrollX + getWidth() - edge;
            canvas.drawRect(left, pos[0], left + edge, pos[1], mEdgePaint);
        }
    }
}
