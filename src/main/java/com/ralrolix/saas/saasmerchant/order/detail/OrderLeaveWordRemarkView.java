/*
 * A section that shows an order's buyer remark and seller remark. It inflates its layout into
 * itself when constructed, and bindData copies the two remark strings into their TextViews, which
 * it finds through a per-view cache keyed by id.
 */
package com.ralrolix.saas.saasmerchant.order.detail;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.model.OrderModel;

import java.util.HashMap;

public final class OrderLeaveWordRemarkView extends ConstraintLayout {
  /**
   * Maps a view id to the child found for it; created lazily on first lookup.
   */
  private HashMap viewCache;

  public OrderLeaveWordRemarkView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
    initView();
  }

  /**
   * Inflates into this view at full width with height wrapping its content.
   */
  private final void initView() {
    // Attaches the layout's children directly to this ConstraintLayout.
    OrderLeaveWordRemarkView.inflate(getContext(), R.layout.layout_view_order_leave_word_remark, this);
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  /**
   * A lookup that finds nothing stores null, so that id is searched again on the next call.
   */
  public View findCachedViewById(int id) {
    if (viewCache == null)
      viewCache = new HashMap();
    View view1 = (View) viewCache.get(id);
    if (view1 == null) {
      view1 = findViewById(id);
      viewCache.put(id, view1);
    }
    return view1;
  }

  /**
   * A missing TextView is skipped instead of failing; the other remark is still bound.
   */
  public final void bindData(OrderModel model) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(model, "model");
    TextView leaveWordValueTv = (TextView) findCachedViewById(R.id.leaveWordValueTv);
    if (leaveWordValueTv != null) {
      leaveWordValueTv.setText(model.getRemark());
    }
    TextView sellerRemarkValueTv = (TextView) findCachedViewById(R.id.sellerRemarkValueTv);
    if (sellerRemarkValueTv != null) {
      sellerRemarkValueTv.setText(model.getSellerRemark());
    }
  }

  /**
   * Bit 2 of mask replaces attributeSet with null and bit 4 replaces defStyleAttr with 0; for
   * example, mask 6 builds with (context, null, 0).
   */
  public OrderLeaveWordRemarkView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
  }
}
