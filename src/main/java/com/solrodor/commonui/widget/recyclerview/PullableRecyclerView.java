package com.solrodor.commonui.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrodor.commonui.R;

/**
 * A vertical RecyclerView with an empty view and an error view (with a retry button) laid over
 * it; {@link #setState} picks which one shows.
 */
public class PullableRecyclerView extends FrameLayout {

    public static final int STATE_EMPTY = 0;
    public static final int STATE_CONTENT = 1;
    public static final int STATE_ERROR = 2;

    private final RecyclerView recyclerView;
    private final View errorView;
    private View emptyView;
    private View.OnClickListener defaultRetryClickListener;
    private boolean allowLoad = true;
    private int state = STATE_CONTENT;

    public PullableRecyclerView(Context context) {
        this(context, null);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, matchParent());
        errorView = View.inflate(context, R.layout.view_common_empty_error, null);
        errorView.findViewById(R.id.tv_empty_error_retry_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defaultRetryClickListener != null) {
                    defaultRetryClickListener.onClick(v);
                }
            }
        });
        addView(errorView, matchParent());
        setState(STATE_CONTENT);
    }

    private static LayoutParams matchParent() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** Replaces the view shown in the empty state. */
    public void setEmptyView(View view) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = view;
        if (view != null) {
            addView(view, matchParent());
        }
        setState(state);
    }

    /** 0 shows the empty view, 1 the list, 2 the error view with its retry button. */
    public void setState(int state) {
        this.state = state;
        recyclerView.setVisibility(state == STATE_CONTENT ? VISIBLE : INVISIBLE);
        errorView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
        if (emptyView != null) {
            emptyView.setVisibility(state == STATE_EMPTY ? VISIBLE : GONE);
        }
    }

    public void setDefaultRetryClickListener(View.OnClickListener listener) {
        defaultRetryClickListener = listener;
    }

    public void setAllowLoad(boolean allowLoad) {
        this.allowLoad = allowLoad;
    }

    /** True when loading is allowed and the list can scroll no further down. */
    boolean canLoadMore() {
        return allowLoad && state == STATE_CONTENT && !recyclerView.canScrollVertically(1);
    }
}
