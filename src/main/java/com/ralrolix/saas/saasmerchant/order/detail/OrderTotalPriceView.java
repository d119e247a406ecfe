/*
 * Shows an order's price summary in a ConstraintLayout that inflates its own layout when it is
 * constructed. bindModel builds one spannable line and puts it in a single TextView: a total
 * label, the money-styled total, then plain freight and discount in parentheses. Child views are
 * found through findViewCached, which keeps a lazily created map from id to view.
 */
package com.ralrolix.saas.saasmerchant.order.detail;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.ViewUtilsKt;
import com.ralrolix.saas.saasmerchant.model.OrderModel;
import com.ralrolix.saas.saasmerchant.order.adapter.SpannableUtilsKt;

import java.util.HashMap;

public final class OrderTotalPriceView extends ConstraintLayout {
    /**
     * Created on the first findViewCached call. Keys are boxed view ids.
     */
    private HashMap viewCache;

    /**
     * Asks findViewById only when the map has no non-null view for the id. A null result is stored
     * too, but get then returns null again, so the next call repeats the search.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public OrderTotalPriceView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Runs after super so that getContext is set and the layout can be inflated into this
        // view.
        initView();
    }

    public OrderTotalPriceView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker constructorMarker) {
        // Bits of mask mark arguments left out by the caller: bit 2 makes attributeSet null and bit
        // 4 makes the style attribute 0.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final void initView() {
        // With this as the root, the layout's views become children here, which is where
        // findViewCached looks for orderTotalPriceTv.
        inflate(getContext(), R.layout.layout_view_order_total_price, this);
        // Fills the parent's width and sizes its height to the inflated content.
        setLayoutParams(new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Example: if normalizeAmount gives "12.00", "2.00" and "1.00", the text reads 合计：, the money
     * string and 12.00 (styled), then (运费, the money string and 2.00, then 优惠, the money string
     * and 1.00).
     */
    public final void bindModel(OrderModel orderModel) {
        Intrinsics.checkParameterIsNotNull(orderModel, "model");
        SpannableStringBuilder builder = new SpannableStringBuilder().append("合计：");
        Intrinsics.checkExpressionValueIsNotNull(builder, "SpannableStringBuilder().append(\"合计：\")");
        // Only the total amount gets the money text style. The freight and discount text that
        // follows is appended plain. With SPAN_EXCLUSIVE_EXCLUSIVE, text appended later
        // does not take on the style.
        SpannableStringBuilder totalText = SpannableUtilsKt.appendSpan(builder, ViewUtilsKt.getAppString(R.string.money) + ViewUtilsKt.normalizeAmount(orderModel.getAllPrice()), new TextAppearanceSpan(getContext(), R.style.MoneyTextAppBlackColorStyle), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append("(运费" + ViewUtilsKt.getAppString(R.string.money) + ViewUtilsKt.normalizeAmount(orderModel.getFreight())).append("优惠" + ViewUtilsKt.getAppString(R.string.money) + ViewUtilsKt.normalizeAmount(orderModel.getFinalDiscount()) + ")");
        TextView textView = (TextView) findViewCached(R.id.orderTotalPriceTv);
        // If the layout has no view with this id, the text is never set and nothing is shown.
        if (textView != null) {
            textView.setText(totalText);
        }
    }
}
