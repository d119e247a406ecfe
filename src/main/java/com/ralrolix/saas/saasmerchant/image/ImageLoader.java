/*
 * Loads remote images into ImageView widgets with Glide, showing the same default drawable until
 * each image arrives. The three calls differ only in the transform: none, rounded corners of the
 * given radius, or a circular crop. Callers reach them through the static Companion instance, for
 * example ImageLoader.Companion.load(view, url).
 */
package com.ralrolix.saas.saasmerchant.image;

import android.widget.ImageView;

import com.ralrolix.merchant.R;
import com.bumptech.glide.Glide;
import com.ralrolix.saas.saasmerchant.ViewUtilsKt;
import com.ralrolix.saas.saasmerchant.transform.CircleCropTransformation;
import com.ralrolix.saas.saasmerchant.transform.RoundedCornersTransformation;

public final class ImageLoader {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}

        public final void load(ImageView imageView, String url) {
            Glide.with(imageView).load(url).placeholder(ViewUtilsKt.getAppDrawable(R.drawable.drawable_default_img)).into(imageView);
        }

        public final void loadWithTransform(ImageView imageView, String url, int radius) {
            // Binds the request to the view's Context rather than to the view, so it follows that
            // Context's lifecycle.
            Glide.with(imageView.getContext()).load(url).placeholder(ViewUtilsKt.getAppDrawable(R.drawable.drawable_default_img))
                    .transform(new RoundedCornersTransformation(radius)).into(imageView);
        }

        public final void loadCircle(ImageView imageView, String url) {
            Glide.with(imageView).load(url).placeholder(ViewUtilsKt.getAppDrawable(R.drawable.drawable_default_img))
                    .transform(new CircleCropTransformation()).into(imageView);
        }
    }
}
