/*
 * Stands in for android.databinding.adapters.ImageViewBindingAdapter of the data binding
 * "adapters" artifact (not served): only setImageDrawable, the adapter the app's bindings call.
 */
package android.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewBindingAdapter {

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
