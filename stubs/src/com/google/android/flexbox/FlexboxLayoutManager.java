/*
 * Stand-in for com.google.android.flexbox.FlexboxLayoutManager (Google's Flexbox 1.x, which is
 * built for AndroidX and not served for the support library). Only what the app calls: the
 * Context constructor, with Flexbox's defaults of row direction, wrapping and start alignment.
 * Items are laid out left to right and wrap into a new line when the next one does not fit; the
 * gaps come from a FlexboxItemDecoration on the same RecyclerView (its drawable's width between
 * items of a line, its height between lines). Every item is laid out (no recycling), which suits
 * the short tab grids it is used for; the list scrolls vertically when it is taller than its view.
 */
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private RecyclerView recyclerView;
    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    private FlexboxItemDecoration findDecoration() {
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
                RecyclerView.ItemDecoration decoration = recyclerView.getItemDecorationAt(i);
                if (decoration instanceof FlexboxItemDecoration) {
                    return (FlexboxItemDecoration) decoration;
                }
            }
        }
        return null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        FlexboxItemDecoration decoration = findDecoration();
        int gapX = decoration == null ? 0 : decoration.getGapWidth();
        int gapY = decoration == null ? 0 : decoration.getGapHeight();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int lineTop = getPaddingTop();
        int lineHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (!lineEmpty && x + gapX + width > right) {
                lineTop += lineHeight + gapY;
                x = left;
                lineHeight = 0;
                lineEmpty = true;
            }
            if (!lineEmpty) {
                x += gapX;
            }
            int top = lineTop - scrollOffset;
            layoutDecoratedWithMargins(child, x, top, x + width, top + height);
            x += width;
            lineHeight = Math.max(lineHeight, height);
            lineEmpty = false;
        }
        contentHeight = lineTop + lineHeight + getPaddingBottom();
        int maxOffset = Math.max(0, contentHeight - getHeight());
        if (scrollOffset > maxOffset) {
            int back = scrollOffset - maxOffset;
            scrollOffset = maxOffset;
            offsetChildrenVertical(back);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
