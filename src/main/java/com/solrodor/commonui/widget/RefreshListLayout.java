package com.solrodor.commonui.widget;

import android.content.Context;

import com.solrodor.thirdpartyui.refresh.RefreshBase;

/**
 * Base of ListStatusView: the context and the pull-to-refresh list it wraps. ListStatusView
 * declares no constructor, so this base has a no-argument one; nothing in the app creates either.
 */
public class RefreshListLayout {

    protected Context context;
    protected RefreshBase listView;

    public RefreshListLayout() {
    }

    public RefreshBase getListView() {
        return listView;
    }
}
