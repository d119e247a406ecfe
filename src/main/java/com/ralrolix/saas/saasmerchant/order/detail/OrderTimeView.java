/*
 * Shows an order's creation time and, when the order has one, its pay time. bindData parses the
 * order's createTime as a long and formats it. It then looks for operations whose order status is
 * "1": if there are any, it shows the pay rows with the first such operation's time; otherwise it
 * hides them. Child views are looked up through a per-view cache keyed by id.
 */
package com.ralrolix.saas.saasmerchant.order.detail;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.ViewUtilsKt;
import com.ralrolix.saas.saasmerchant.model.Operation;
import com.ralrolix.saas.saasmerchant.model.OrderModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class OrderTimeView extends ConstraintLayout {
  /**
   * Maps a view id to the child found for it; created lazily on first lookup.
   */
  private HashMap viewCache;

  public OrderTimeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
    initView();
  }

  private final void initView() {
    inflate(getContext(), R.layout.layout_view_order_time, this);
    // Fills the parent's width, with height wrapping the inflated content.
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  /**
   * A lookup that finds nothing stores null, so that id is searched again on the next call.
   */
  public View findCachedViewById(int id) {
    if (viewCache == null)
      viewCache = new HashMap<>();
    Object view1 = viewCache.get(id);
    if (view1 == null) {
      view1 = findViewById(id);
      viewCache.put(id, view1);
    }
    return (View) view1;
  }

  public final void bindData(OrderModel model) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(model, "model");
    TextView createOrderTimeValueTv = (TextView) findCachedViewById(R.id.createOrderTimeValueTv);
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(createOrderTimeValueTv, "createOrderTimeValueTv");
    String createTime = model.getCreateTime();
    // Stays -1 unless a paid operation has a numeric createTime; -1 is then formatted as it is.
    long payTime = -1L;
    Long parsedCreateTime;
    long createTimeMillis;
    // toLongOrNull returns null for text that is not a number, such as "abc", so a null or
    // non-numeric createTime becomes -1.
    if (createTime != null && (parsedCreateTime = kotlin.text.StringsKt.toLongOrNull(createTime)) != null) {
      createTimeMillis = parsedCreateTime;
    } else {
      createTimeMillis = -1L;
    }
    createOrderTimeValueTv.setText(ViewUtilsKt.formatTimestamp("yyyy-MM-dd HH:mm:ss", createTimeMillis));
    List<Operation> operations = model.getOperations();
    // Operations with order status "1"; the first one supplies the pay time.
    List<Operation> paidOperations = null;
    if (operations != null) {
      List<Operation> filtered = new ArrayList<>();
      for (Operation operation : operations) {
        // A null operation gives a null status, which never equals "1", so it is left out.
        if (kotlin.jvm.internal.Intrinsics.areEqual(operation != null ? operation.getOrderStatus() : null, "1")) {
          filtered.add(operation);
        }
      }
      paidOperations = filtered;
    }
    // Both branches set the pay rows' visibility, so rebinding with another
    // order never keeps the previous state.
    if (paidOperations != null && !paidOperations.isEmpty()) {
      final TextView payOrderTimeTitleTv = (TextView) findCachedViewById(R.id.payOrderTimeTitleTv);
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(payOrderTimeTitleTv, "payOrderTimeTitleTv");
      payOrderTimeTitleTv.setVisibility(View.VISIBLE);
      final TextView payOrderTimeValueTv = (TextView) findCachedViewById(R.id.payOrderTimeValueTv);
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(payOrderTimeValueTv, "payOrderTimeValueTv");
      payOrderTimeValueTv.setVisibility(View.VISIBLE);

      // The cache returns the same view instance found just above.
      final TextView payOrderTimeValueTv2 = (TextView) findCachedViewById(R.id.payOrderTimeValueTv);
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(payOrderTimeValueTv2, "payOrderTimeValueTv");
      // Only the first paid operation is used; if it is null, or its createTime is null or not a
      // number, -1 is formatted.
      Operation operation = paidOperations.get(0);
      if (operation != null) {
        String operationCreateTime = operation.getCreateTime();
        if (operationCreateTime != null) {
          Long parsedPayTime = kotlin.text.StringsKt.toLongOrNull(operationCreateTime);
          if (parsedPayTime != null) {
            payTime = parsedPayTime;
          }
        }
      }
      payOrderTimeValueTv2.setText(ViewUtilsKt.formatTimestamp("yyyy-MM-dd HH:mm:ss", payTime));
      // Returns early so the hiding code below never runs for a paid order.
      return;
    }

    // Reached when operations is null or none of them has status "1".
    final TextView payOrderTimeTitleTv = (TextView) findCachedViewById(R.id.payOrderTimeTitleTv);
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(payOrderTimeTitleTv, "payOrderTimeTitleTv");
    payOrderTimeTitleTv.setVisibility(View.GONE);
    final TextView payOrderTimeValueTv = (TextView) findCachedViewById(R.id.payOrderTimeValueTv);
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(payOrderTimeValueTv, "payOrderTimeValueTv");
    payOrderTimeValueTv.setVisibility(View.GONE);
  }

  /**
   * Bit 2 of mask replaces attributeSet with null and bit 4 replaces defStyleAttr with 0; for
   * example, mask 2 builds with (context, null, defStyleAttr).
   */
  public OrderTimeView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
  }
}
