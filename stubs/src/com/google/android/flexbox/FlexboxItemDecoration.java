/*
 * Stand-in for com.google.android.flexbox.FlexboxItemDecoration (Google's Flexbox 1.x, which is
 * built for AndroidX and not served for the support library). Only what the app calls: the
 * Context constructor and setDrawable. As in Flexbox's default (both orientations), the
 * drawable's intrinsic width is the gap between items of a line and its intrinsic height the gap
 * between lines; the stand-in FlexboxLayoutManager reads these gaps when it lays items out. The
 * app's drawable only sets the gap size, so it is not painted.
 */
package com.google.android.flexbox;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

public class FlexboxItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable drawable;

    public FlexboxItemDecoration(Context context) {
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    int getGapWidth() {
        return drawable == null ? 0 : Math.max(0, drawable.getIntrinsicWidth());
    }

    int getGapHeight() {
        return drawable == null ? 0 : Math.max(0, drawable.getIntrinsicHeight());
    }
}
