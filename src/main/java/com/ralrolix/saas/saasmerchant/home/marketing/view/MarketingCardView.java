/*
 * Lays out a marketing card by inflating its content into itself, then fills an icon label and an
 * optional icon image from XML attributes. Child views are found through a lookup cache keyed by
 * id.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrolix.merchant.R;

import java.util.HashMap;

public final class MarketingCardView extends RelativeLayout {
   private HashMap viewCache;

   /**
    * Caches each lookup by id; a null result is stored but searched again on the next call.
    */
   public View findCachedView(int viewId) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(viewId));
      if(view == null) {
         view = this.findViewById(viewId);
         this.viewCache.put(Integer.valueOf(viewId), view);
      }

      return view;
   }

   public MarketingCardView(Context context) {
      this(context, (AttributeSet)null);
   }

   public MarketingCardView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public MarketingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      View.inflate(context, R.layout.view_marketing_card, (ViewGroup)this);
      if(attrs != null) {
         TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarketingCardView, defStyleAttr, 0);
         // Styleable index 1 holds the label text and index 0 the image resource, with -1 marking
         // an absent image. Both values are read before recycle() frees the array.
         String icon = typedArray.getString(1);
         int iconResId = typedArray.getResourceId(0, -1);
         typedArray.recycle();
         TextView iconText = (TextView)this.findCachedView(R.id.tvIcon);
         iconText.setText((CharSequence)icon);
         // Without the image attribute, the image set by the inflated layout is left unchanged.
         if(iconResId != -1) {
            ((ImageView)this.findCachedView(R.id.ivIcon)).setImageResource(iconResId);
         }
      }

   }
}
