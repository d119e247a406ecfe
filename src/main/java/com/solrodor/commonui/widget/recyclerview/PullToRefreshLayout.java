package com.solrodor.commonui.widget.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pull-down refresh and load-more holder. A pull on the content calls
 * {@link OnRefreshListener#onRefresh}; the content reaching its end calls
 * {@link OnRefreshListener#onLoadMore}. Either one stays busy until {@link #refreshComplete}.
 */
public class PullToRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout layout);

        void onLoadMore(PullToRefreshLayout layout);
    }

    protected final SwipeRefreshLayout refreshLayout;

    private OnRefreshListener onRefreshListener;
    private boolean allowLoad = true;
    private boolean loading;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(PullToRefreshLayout.this);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        addView(refreshLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The view the pull moves; subclasses add their list here once. */
    protected void setContentView(View content) {
        refreshLayout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setAllowRefresh(boolean allowRefresh) {
        refreshLayout.setEnabled(allowRefresh);
    }

    public void setAllowLoad(boolean allowLoad) {
        this.allowLoad = allowLoad;
    }

    /** Asks the listener for the next page, once, while no refresh or load is running. */
    protected void loadMore() {
        if (allowLoad && !loading && !refreshLayout.isRefreshing() && onRefreshListener != null) {
            loading = true;
            onRefreshListener.onLoadMore(this);
        }
    }

    /** Ends a refresh or load; the result code does not change what is shown. */
    public void refreshComplete(int result) {
        refreshLayout.setRefreshing(false);
        loading = false;
    }
}
