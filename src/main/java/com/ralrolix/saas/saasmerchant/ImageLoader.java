/*
 * Hands out Glide request managers bound to a Context or a View, so loads follow that owner's
 * lifecycle.
 */
package com.ralrolix.saas.saasmerchant;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class ImageLoader {
    public static RequestManager getRequestManager( Context context) {
        return Glide.with(context);
    }

    public static RequestManager getRequestManager(View view) {
        return Glide.with(view);
    }
}
