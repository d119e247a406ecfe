package com.ralrolix.saas.saasmerchant.ordermanagement.sendPackage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrolix.saas.saasmerchant.ordermanagement.sendPackage.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件
 *
 * The adapter's items stand in a column with the current item in the middle of the view. A drag or
 * a fling (worked out by WheelScroller) moves the column; when it stops, the column settles on the
 * nearest item. Every change of the current item is reported to the changing listeners.
 *
 * The item views live in a LinearLayout that is never attached to the window: this view measures,
 * lays out and draws it itself. Only the positions around the current item have views; the others
 * go back to the ViewRecycler and are reused.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    // Positions built above and below the visible ones, so a drag never shows a gap.
    private static final int EXTRA_ITEMS = 1;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    // Height of one item, read from the first measured item view (0 until then).
    private int itemHeight = 0;
    // How far (px) the column is drawn below the place that centres the current item; positive
    // while the finger pulls it down.
    private int scrollingOffset = 0;

    private LinearLayout itemsLayout;
    // Wheel position of the first child of itemsLayout.
    private int firstItem = 0;

    private final WheelScroller scroller;
    private final ViewRecycler recycler = new ViewRecycler(this);
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new WheelScroller(context, new WheelScroller.WheelScrollCallback() {
            @Override
            public void onScroll(int delta) {
                moveItems(delta);
            }

            @Override
            public void onJustify() {
                // Moving by -scrollingOffset brings the current item back to the middle.
                if (scrollingOffset != 0) {
                    scroller.scroll(scrollingOffset, 0);
                }
            }

            @Override
            public void onScrollStarted() {
            }

            @Override
            public void onScrollFinished() {
                scrollingOffset = 0;
                invalidate();
            }
        });
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    /**
     * Number of items the view is tall enough to show (when its height is not fixed by the layout).
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Shows the adapter's items, keeping the current index (callers set it right after).
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        if (itemsLayout != null) {
            itemsLayout.removeAllViews();
        }
        recycler.clearAll();
        firstItem = 0;
        itemHeight = 0;
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * The lists of the pickers end at both sides: the wheel never wraps around.
     */
    public boolean isCyclic() {
        return false;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes the item at index (kept within the adapter's items) the current one and tells the
     * changing listeners when it differs from the previous one.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, viewAdapter.getCount() - 1));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        scrollingOffset = 0;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Moves the column by delta px. Each half item passed makes the neighbouring item current;
     * past the first or the last item the column follows by at most half an item.
     */
    private void moveItems(int delta) {
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return;
        }
        int height = getItemHeight();
        int offset = scrollingOffset + delta;
        int steps = Math.round((float) offset / height);
        int target = Math.max(0, Math.min(currentItem - steps, viewAdapter.getCount() - 1));
        offset -= (currentItem - target) * height;
        setCurrentItem(target);
        scrollingOffset = Math.max(-height / 2, Math.min(offset, height / 2));
        invalidate();
    }

    private int getItemHeight() {
        if (itemHeight == 0 && itemsLayout != null && itemsLayout.getChildCount() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        if (itemHeight > 0) {
            return itemHeight;
        }
        return Math.max(1, getHeight() / Math.max(1, visibleItems));
    }

    /**
     * Gives itemsLayout a view for every position near the current item and recycles the rest.
     */
    private void buildItems() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            itemsLayout.removeAllViews();
            return;
        }
        int half = visibleItems / 2 + EXTRA_ITEMS;
        final int from = Math.max(0, currentItem - half);
        final int to = Math.min(viewAdapter.getCount() - 1, currentItem + half);
        if (itemsLayout.getChildCount() > 0) {
            firstItem = recycler.recycleOutOfRange(itemsLayout, firstItem, new ItemChecker() {
                @Override
                public boolean isInRange(int index) {
                    return index >= from && index <= to;
                }
            });
        }
        if (itemsLayout.getChildCount() == 0) {
            firstItem = from;
        }
        while (firstItem > from) {
            firstItem--;
            itemsLayout.addView(viewAdapter.getItem(firstItem, recycler.getItemView(), itemsLayout), 0);
        }
        int last = firstItem + itemsLayout.getChildCount() - 1;
        while (last < to) {
            last++;
            itemsLayout.addView(viewAdapter.getItem(last, recycler.getItemView(), itemsLayout));
        }
    }

    private void layoutItems(int width) {
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        buildItems();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        layoutItems(widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : 0);
        int width = resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(getItemHeight() * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return;
        }
        buildItems();
        layoutItems(getWidth());
        int height = getItemHeight();
        int centerTop = (getHeight() - height) / 2;
        canvas.save();
        canvas.translate(0, centerTop - (currentItem - firstItem) * height + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        // Lines above and below the middle item mark the choice.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + height, getWidth(), centerTop + height, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || viewAdapter.getCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scroller.onTouchEvent(event);
    }
}
