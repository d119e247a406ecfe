/*
 * Loads and shows one order's details. onFirstShown, the list's retry click and an EventBean of
 * type 1001 all call fetchOrderDetail, which sends an OrderDetailTask with the shop and order ids
 * from the arguments. On success the order goes into orderModel, buildItems turns it into rows for
 * mAdapter, and the button bar is bound to the operations from OrderStatusUtils. onViewCreated
 * sets up the title and then initRecyclerView, which creates mAdapter; the adapter's expand
 * callback rebuilds the rows from the stored orderModel. findView caches view lookups until
 * onDestroyView clears them.
 */
package com.ralrolix.saas.saasmerchant.order.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.BaseFragment;
import com.ralrolix.saas.saasmerchant.base.view.SaasEmptyPageView;
import com.ralrolix.saas.saasmerchant.base.view.SaasTitleView;
import com.ralrolix.saas.saasmerchant.event.EventBean;
import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.model.OrderModel;
import com.ralrolix.saas.saasmerchant.model.OrderSkuItemModel;
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener;
import com.ralrolix.saas.saasmerchant.order.OrderButtonView;
import com.ralrolix.saas.saasmerchant.order.OrderOperationModel;
import com.ralrolix.saas.saasmerchant.order.OrderStatusUtils;
import com.solrodor.commonui.toast.ToastManager;
import com.solrodor.commonui.widget.recyclerview.PullToRefreshRecyclerView;
import com.solrodor.commonui.widget.recyclerview.PullableRecyclerView;
import com.solrodor.dns.TaskManager;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderDetailFragment extends BaseFragment {
  /**
   * The last order that loaded; null until the first success, and kept unchanged when a later
   * request fails.
   */
  private OrderModel         orderModel;
  /**
   * Created in initRecyclerView; every bind and expand click writes its rows here.
   */
  private OrderDetailAdapter mAdapter;

  /**
   * The adapter calls this with the new expand state; before the first successful load there is no
   * order, so the click does nothing.
   */
  private void onOrderProductExpandClick(boolean expanded) {
    final OrderModel orderModel = this.orderModel;
    if (orderModel != null) {
      this.mAdapter.setList(buildItems(orderModel, expanded));
    }
  }

  /**
   * Row order is basic info, SKU rows, total price, remarks, time. Example with three SKUs:
   * collapsed gives basic, sku0 (flag true), total, remark, time, which is 5 rows; expanded gives
   * basic, sku0, sku1, sku2 (only sku2 flagged), then the same three rows, which is 7.
   */
  private ArrayList<OrderDetailItem> buildItems(OrderModel orderModel, boolean expanded) {
    ArrayList<OrderDetailItem> rows = kotlin.collections.CollectionsKt.arrayListOf((OrderDetailItem) new OrderBasicInfoViewType(orderModel));
    if (orderModel.getSkuList() != null && !orderModel.getSkuList().isEmpty()) {
      // Collapsed: only the first SKU is listed; expanded: all of them, with the last one flagged.
      if (!expanded) {
        OrderSkuItemModel orderSkuItemModel = orderModel.getSkuList().get(0);
        // Throws if the first SKU element is null.
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(orderSkuItemModel, "orderModel.skuList[0]");
        // The single collapsed row is flagged as the last one, so it is drawn as the end of the
        // SKU block.
        rows.add(new OrderSkuItemViewType(orderModel, orderSkuItemModel, true));
      } else {
        ArrayList skuRows = new ArrayList();
        for (OrderSkuItemModel next : orderModel.getSkuList()) {
          // indexOf returns the first equal element, so the flag goes by equality and not by
          // position: if the last SKU equals an earlier one, no row is flagged. Each lookup also
          // scans the list again.
          skuRows.add(new OrderSkuItemViewType(orderModel, next, orderModel.getSkuList().indexOf(next) == orderModel.getSkuList().size() - 1));
        }
        rows.addAll(skuRows);
      }
      // The adapter gets true only when there are two or more SKUs; with exactly one it gets
      // false.
      this.mAdapter.setExpanded(orderModel.getSkuList().size() > 1);
    }
    // These three rows are always appended, even when the SKU list is null or empty.
    rows.addAll(kotlin.collections.CollectionsKt.arrayListOf((OrderDetailItem) new OrderTotalPriceViewType(orderModel), (OrderDetailItem) new OrderLeaveWordRemarkViewType(orderModel), (OrderDetailItem) new OrderTimeViewType(orderModel)));
    return rows;
  }

  /**
   * Both ids come from the arguments set by Companion.newInstance; if either id or the Bundle
   * itself is missing, throwNpe throws a NullPointerException before any request goes out.
   */
  private void fetchOrderDetail() {
    TaskManager taskManager = TaskManager.getInstance();
    String shopId = getArguments() != null ? getArguments().getString("shop_id") : null;
    if (shopId == null) {
      kotlin.jvm.internal.Intrinsics.throwNpe();
    }
    String orderId = getArguments() != null ? getArguments().getString("order_id") : null;
    if (orderId == null) {
      kotlin.jvm.internal.Intrinsics.throwNpe();
    }
    // onStart shows the loading indicator and onComplete hides it; the result and failure
    // callbacks in between update the list.
    taskManager.setTask(new OrderDetailTask(shopId, orderId)).dispatch(new BaseOnSubscriberListener() {
      @Override
      public void onStart() {
        OrderDetailFragment.this.showLoading();
      }

      // The order is stored before the rows are built, so later expand clicks rebuild from this
      // same order.
      public void bindOrderModel(OrderModel orderModel) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(orderModel, "model");
        OrderDetailFragment.this.setOrderModel(orderModel);
        PullToRefreshRecyclerView orderDetailRv = (PullToRefreshRecyclerView) OrderDetailFragment.this.findView(R.id.orderDetailRv);
        if (orderDetailRv != null) {
          PullableRecyclerView pullableRecyclerView = orderDetailRv.getPullableRecyclerView();
          if (pullableRecyclerView != null) {
            // Sets state 1, the value initRecyclerView starts with; both failure paths set 2
            // instead.
            pullableRecyclerView.setState(1);
          }
        }
        if (orderDetailRv != null) {
          orderDetailRv.refreshComplete(5);
        }
        // Each new load starts collapsed, whatever was expanded before.
        OrderDetailFragment.this.mAdapter.setList(OrderDetailFragment.this.buildItems(orderModel, false));
        ((OrderButtonView) OrderDetailFragment.this.findView(R.id.orderButtonView)).bind(OrderDetailFragment.this, OrderDetailFragment.this.buildOrderInfoItems(orderModel), orderModel, R.color.color_91959e);
      }

      @Override
      public void onComplete() {
        OrderDetailFragment.this.hideLoading();
      }

      @Override
      public void onExceptionFailure(Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(t, "t");
        ToastManager.getInstance().show("网络请求错误");
        PullToRefreshRecyclerView orderDetailRv = (PullToRefreshRecyclerView) OrderDetailFragment.this.findView(R.id.orderDetailRv);
        if (orderDetailRv != null) {
          PullableRecyclerView pullableRecyclerView = orderDetailRv.getPullableRecyclerView();
          if (pullableRecyclerView != null) {
            pullableRecyclerView.setState(2);
          }
        }
        if (orderDetailRv != null) {
          orderDetailRv.refreshComplete(5);
        }
      }

      @Override
      public void onResultFailure(MotherModel motherModel) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(motherModel, "model");
        ToastManager.getInstance().show(motherModel.getErrmsg());
        PullToRefreshRecyclerView orderDetailRv = (PullToRefreshRecyclerView) OrderDetailFragment.this.findView(R.id.orderDetailRv);
        if (orderDetailRv != null) {
          PullableRecyclerView pullableRecyclerView = orderDetailRv.getPullableRecyclerView();
          if (pullableRecyclerView != null) {
            pullableRecyclerView.setState(2);
          }
        }
        if (orderDetailRv != null) {
          orderDetailRv.refreshComplete(5);
        }
      }

      @Override
      public void onResultSuccess(Object result) {
        // Casts the result to OrderModel, so any other result type throws a ClassCastException
        // here.
        bindOrderModel((OrderModel) result);
      }
    });
  }

  /**
   * Pull to refresh and load more are off. Reloads come only from the retry click, event type 1001
   * and onFirstShown. This must run before any fetch result is bound, because binding uses
   * mAdapter.
   */
  private void initRecyclerView() {
    final PullToRefreshRecyclerView view = (PullToRefreshRecyclerView) this.findView(R.id.orderDetailRv);
    view.setAllowLoad(false);
    view.setAllowRefresh(false);
    view.setEmptyView(new SaasEmptyPageView(this.getHostActivity()));
    view.getPullableRecyclerView().setState(1);
    // The callback gets the expand state as a boxed Boolean, unboxes it and returns Unit as
    // Function1 requires.
    this.mAdapter = new OrderDetailAdapter(this.getHostActivity(), new kotlin.jvm.functions.Function1() {
      @Override
      public Object invoke(Object expanded) {
        onOrderProductExpandClick((Boolean) expanded);
        return Unit.INSTANCE;
      }
    });
    view.setAdapter(this.mAdapter);
    // The retry button runs the full fetch again, including onStart's loading indicator.
    view.getPullableRecyclerView().setDefaultRetryClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View clicked) {
        OrderDetailFragment.this.fetchOrderDetail();
      }
    });
  }

  /**
   * Maps a view id to the View found for it; created lazily and emptied by clearViewCache.
   */
  private HashMap cachedViews;

  /**
   * Returns null without caching anything while the fragment has no root view. A lookup that finds
   * nothing stores null, so that id is searched again on the next call.
   */
  @Override
  public View findView(int id) {
    if (cachedViews == null)
      cachedViews = new HashMap();
    View view = (View) cachedViews.get(id);
    if (view == null) {
      view = getView();
      if (view == null) {
        return null;
      }
      view = view.findViewById(id);
      cachedViews.put(id, view);
    }
    return view;
  }

  /**
   * Gives the operations that the button bar shows for this order's state.
   */
  public ArrayList<OrderOperationModel> buildOrderInfoItems(OrderModel orderModel) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(orderModel, "model");
    return OrderStatusUtils.getOperations(orderModel);
  }

  /**
   * The left button pops this fragment off the stack.
   */
  public void setupTitle(SaasTitleView saasTitleView) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(saasTitleView, "title");
    saasTitleView.setTitle("订单详情");
    saasTitleView.setLeftClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        OrderDetailFragment.this.pop();
      }
    });
  }

  protected final void setOrderModel(OrderModel orderModel) {
    this.orderModel = orderModel;
  }

  @Override
  public void onFirstShown(Bundle bundle) {
    super.onFirstShown(bundle);
    fetchOrderDetail();
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
    return layoutInflater.inflate(R.layout.fragment_order_detail, viewGroup, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }

  @Override
  @Subscribe
  public void onReceiveMessage(EventBean event) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(event, "event");
    // Other event types are ignored.
    if (event.getType() == 1001) {
      fetchOrderDetail();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(view, "view");
    // The title is set up before the list; both rely on findView, which works here because the
    // root view is already attached.
    super.onViewCreated(view, bundle);
    SaasTitleView saasTitleView = (SaasTitleView) findView(R.id.titleView);
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(saasTitleView, "titleView");
    setupTitle(saasTitleView);
    initRecyclerView();
  }

  @Override
  public void clearViewCache() {
    if (cachedViews != null) {
      cachedViews.clear();
    }
  }

  /**
   * Holds the factory that builds the argument Bundle fetchOrderDetail reads.
   */
  public static final class Companion {
    private Companion() {
    }

    public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Stores the ids under "order_id" and "shop_id", the exact keys fetchOrderDetail reads.
     */
    public static OrderDetailFragment newInstance(String shopId, String orderId) {
      kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(shopId, "shopId");
      kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(orderId, "orderId");
      OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
      Bundle bundle = new Bundle();
      bundle.putString("order_id", orderId);
      bundle.putString("shop_id", shopId);
      orderDetailFragment.setArguments(bundle);
      return orderDetailFragment;
    }
  }

  /**
   * The single static instance that gives access to newInstance.
   */
  public static final Companion Companion = new Companion(null);
}
