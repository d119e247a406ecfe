package com.ralrolix.saas.saasmerchant;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

public final class ImageLoader {
    /**
     * The cast only holds when Glide's generated request manager is in use.
     */
    public static GlideRequests getRequestManager( Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests getRequestManager(View view) {
        return (GlideRequests) Glide.with(view);
    }
}
