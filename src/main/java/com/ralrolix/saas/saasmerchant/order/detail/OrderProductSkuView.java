/*
 * Shows one ordered SKU as a row with its image, name, price, count, attributes and a bottom
 * divider. Construction inflates the layout, and bindSku fills the views for a given item. The
 * image is reloaded only when its URL differs from the URL tagged on the ImageView. Child views
 * are looked up through findCachedViewById, which keeps the views found so far in a map.
 */
package com.ralrolix.saas.saasmerchant.order.detail;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.ImageUrlBuilder;
import com.ralrolix.saas.saasmerchant.ViewUtilsKt;
import com.ralrolix.saas.saasmerchant.image.ImageLoader;
import com.ralrolix.saas.saasmerchant.model.OrderSkuItemModel;

import java.util.HashMap;

/**
 * 订单详情规格商品列表 view
 */
public final class OrderProductSkuView
    extends FrameLayout
{
    /**
     * Lazily created map from an Integer view id to its View, filled by findCachedViewById.
     */
    private HashMap viewCache;

    public OrderProductSkuView(Context context)
    {
        // Mask 6 makes the five-argument constructor pass a null AttributeSet and defStyleAttr 0.
        this(context, null, 0, 6, null);
    }

    public OrderProductSkuView(Context context, AttributeSet attributeSet)
    {
        // Mask 4 keeps the given attributeSet and replaces only defStyleAttr with 0.
        this(context, attributeSet, 0, 4, null);
    }

    public OrderProductSkuView(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        inflateLayout();
    }

    /**
     * Mask bit 2 replaces attributeSet with null and bit 4 replaces defStyleAttr with 0. Other bits and the
     * last argument are ignored.
     */
    public OrderProductSkuView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker constructorMarker)
    {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Bit 2 of i resets z to false, and obj is ignored; for example, i = 2 calls bindSku(model,
     * false) whatever z was.
     */
    public static void bindSku$default(OrderProductSkuView orderProductSkuView, OrderSkuItemModel orderSkuItemModel, boolean z, int i, Object obj)
    {
        if ((i & 2) != 0) {
            z = false;
        }
        orderProductSkuView.bindSku(orderSkuItemModel, z);
    }

    private final void inflateLayout()
    {
        inflate(getContext(), R.layout.layout_item_order_sku, this);
        // Makes the row full width with wrap-content height, using ConstraintLayout layout params.
        setLayoutParams(new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public View findCachedViewById(int i)
    {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * 绑定规格商品数据，showLine 控制底部分割线是否可见
     */
    public final void bindSku(OrderSkuItemModel orderSkuItemModel, boolean showLine)
    {
        ImageView imageView;
        Intrinsics.checkParameterIsNotNull(orderSkuItemModel, "model");
        // Builds the image URL from skuImg for a 66dp by 66dp square with FIT_CROP scaling.
        String url = new ImageUrlBuilder(orderSkuItemModel.getSkuImg()).setSize(ViewUtilsKt.dp2px(66.0f), ViewUtilsKt.dp2px(66.0f)).setScaleType(ImageUrlBuilder.ScaleType.FIT_CROP).build();
        ImageView imageView2 = (ImageView) findCachedViewById(R.id.orderSkuHeadPicIv);
        // The tag under glide_tag_id holds the last URL this ImageView loaded. A tag that is not a
        // String counts as null, so the image loads.
        Object tag = imageView2.getTag(R.id.glide_tag_id);
        imageView = imageView2;
        if (!Intrinsics.areEqual(!(tag instanceof String) ? null : tag, url)) {
            ImageLoader.Companion companion = ImageLoader.Companion;
            Intrinsics.checkExpressionValueIsNotNull(imageView, "it");
            // The corner radius is read as a pixel dimension and converted to dp before it is
            // passed to the loader.
            companion.loadWithTransform(imageView, url, ViewUtilsKt.px2dp(getResources().getDimension(R.dimen.order_sku_pic_radius)));
            // Recording the URL makes a later bind with the same URL skip the reload, which avoids
            // a flicker when a row is rebound.
            imageView.setTag(R.id.glide_tag_id, url);
        }
        TextView textView = (TextView) findCachedViewById(R.id.orderSkuNameTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "orderSkuNameTv");
        textView.setText(orderSkuItemModel.getSkuName());
        textView = (TextView) findCachedViewById(R.id.orderSkuPriceTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "orderSkuPriceTv");
        // The price text is the money string followed by the normalized amount.
        textView.setText(ViewUtilsKt.getAppString(R.string.money) + ViewUtilsKt.normalizeAmount(orderSkuItemModel.getSkuPrice()));
        textView = (TextView) findCachedViewById(R.id.orderSkuNumTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "orderSkuNumTv");
        StringBuilder countText = new StringBuilder().append('x');
        String skuNumber = orderSkuItemModel.getSkuNumber();
        // A null skuNumber shows as "x0"; a value of "3" shows as "x3".
        textView.setText(countText.append(skuNumber != null ? skuNumber : "0").toString());
        textView = (TextView) findCachedViewById(R.id.orderSkuAttrsTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "orderSkuAttrsTv");
        String skuAttrs = orderSkuItemModel.getSkuAttrs();
        // A null attribute string becomes an empty text, so a recycled row never keeps the
        // previous SKU's attributes.
        textView.setText(skuAttrs != null ? skuAttrs : "");
        View lineView = findCachedViewById(R.id.orderSkuLineV);
        Intrinsics.checkExpressionValueIsNotNull(lineView, "orderSkuLineV");
        // INVISIBLE keeps the line's space, so the row height stays the same whether or
        // not the line shows.
        lineView.setVisibility(showLine ? View.VISIBLE : View.INVISIBLE);
    }
}
