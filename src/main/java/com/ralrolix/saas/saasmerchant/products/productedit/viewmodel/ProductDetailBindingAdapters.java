/*
 * Static helpers that push view-model values into views. loadImage hands a non-null URL to
 * ImageLoader for an ImageView, and setGalleryImages gives a non-null URL list to a
 * ProductDetailPicGalleryView.
 */
package com.ralrolix.saas.saasmerchant.products.productedit.viewmodel;

import android.databinding.ObservableArrayList;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.saas.saasmerchant.image.ImageLoader;
import com.ralrolix.saas.saasmerchant.products.view.ProductDetailPicGalleryView;


public final class ProductDetailBindingAdapters {

    public static final void loadImage(ImageView view, String imageUrl) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // A null URL skips the load call, so this method leaves the view untouched.
        if (imageUrl != null) {
            ImageLoader.Companion.load(view, imageUrl);
        }

    }

    public static final void setGalleryImages(ProductDetailPicGalleryView view, ObservableArrayList<String> imageUrls) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        if (imageUrls != null) {
            // A null list leaves the gallery unchanged.
            view.setPics(imageUrls);
        }

    }
}
