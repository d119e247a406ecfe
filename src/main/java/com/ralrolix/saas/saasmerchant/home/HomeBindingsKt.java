package com.ralrolix.saas.saasmerchant.home;

import android.widget.ImageView;

import com.ralrolix.saas.saasmerchant.image.ImageLoader;

public final class HomeBindingsKt {

    public static final void loadImage(ImageView view, String url) {
        if (url != null) {
            ImageLoader.Companion.load(view, url);
        }

    }
}
