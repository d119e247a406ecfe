/*
 * Builds the list in the constructor and wires two hooks into the parent's SwipeRefreshLayout: a
 * scroll-up check that decides when a pull may begin, and a scroll listener that calls the
 * inherited loadMore. Adapter and empty-view calls are forwarded to the inner list, whose
 * RecyclerView is what both hooks watch.
 */
package com.solrodor.commonui.widget.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh list: a {@link PullableRecyclerView} in a {@link PullToRefreshLayout}. Scrolling
 * to the end of the list asks for more when loading is allowed.
 */
public class PullToRefreshRecyclerView extends PullToRefreshLayout {

    private final PullableRecyclerView pullableRecyclerView;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullableRecyclerView = new PullableRecyclerView(context);
        // Makes the inner view the child that the swipe layout moves.
        setContentView(pullableRecyclerView);
        // The pull starts only when the list is at its top.
        refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                // canScrollVertically(-1) is true while rows remain above the top; the swipe
                // layout then lets the list scroll instead of refreshing.
                return pullableRecyclerView.getRecyclerView().canScrollVertically(-1);
            }
        });
        pullableRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is positive only for downward scrolls, so upward moves and the zero-distance
                // calls after layout are ignored; the loading flag in loadMore blocks repeats
                // until refreshComplete.
                if (dy > 0 && pullableRecyclerView.canLoadMore()) {
                    loadMore();
                }
            }
        });
    }

    public PullableRecyclerView getPullableRecyclerView() {
        return pullableRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // The inner view's state does not follow this adapter's contents; callers set it through
        // getPullableRecyclerView().setState.
        pullableRecyclerView.getRecyclerView().setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return pullableRecyclerView.getRecyclerView().getAdapter();
    }

    public void setEmptyView(View emptyView) {
        // Replaces any earlier empty view; it shows only while the inner state is STATE_EMPTY.
        pullableRecyclerView.setEmptyView(emptyView);
    }
}
