/*
 * A RelativeLayout that inflates view_home_card into itself and, when built from XML, sets a label
 * and an icon from its HomeCardView attributes. findCachedViewById looks up child views by id and
 * caches them in a lazily created map, and the constructor uses it to reach the text and image
 * children.
 */
package com.ralrolix.saas.saasmerchant.home.fragment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.merchant.R;

import java.util.HashMap;

public final class HomeCardView extends RelativeLayout {
    /**
     * Maps view ids to children already looked up; it is null until the first lookup.
     */
    private HashMap cachedViews;

    public HomeCardView(Context context) {
        this(context, null);
    }

    public View findCachedViewById(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(Integer.valueOf(id));
        // A miss, or a cached null, falls back to findViewById and stores whatever that returns.
        if (view == null) {
            view = findViewById(id);
            this.cachedViews.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public HomeCardView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HomeCardView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        inflate(context, R.layout.view_home_card, this);
        // Views built from code pass null attributes, so the label and icon keep the values from
        // the inflated layout.
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, com.ralrolix.saas.saasmerchant.R.styleable.HomeCardView, defStyleAttr, 0);
            // Index 1 of the styleable holds the label text and index 0 the icon resource. A
            // default of -1 marks an absent icon.
            String string = obtainStyledAttributes.getString(1);
            int resourceId = obtainStyledAttributes.getResourceId(0, -1);
            // Both values are read before recycle(), since the TypedArray must not be used after
            // it is returned.
            obtainStyledAttributes.recycle();
            TextView textView = (TextView) findCachedViewById(com.ralrolix.saas.saasmerchant.R.id.tvIcon);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvIcon");
            textView.setText((CharSequence) string);
            // Without an icon attribute the image keeps whatever the layout sets; for example, a
            // resourceId of -1 skips setImageResource.
            if (resourceId != -1) {
                ((ImageView) findCachedViewById(com.ralrolix.saas.saasmerchant.R.id.ivIcon)).setImageResource(resourceId);
            }
        }
    }
}
