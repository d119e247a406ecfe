/*
 * Shows the tracking history of one shipment: the arguments set by Companion.newInstance carry
 * shop id, order id, carrier and tracking number, loadFeedInfo sends a DeliveryFeedInfoTask when
 * the page is first shown, and a success fills the DeliveryFeedAdapter with a header item followed
 * by one item per trace. getAdapter throws until setupRecyclerView has run, so onViewCreated must
 * set up the title, list and error page before a load can answer. Views are found through
 * findView, which caches them by id until onDestroyView clears the cache. A failure shows the
 * error page, whose retry runs the same load again.
 */
package com.ralrolix.saas.saasmerchant.order.deliveryfeed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.BaseFragment;
import com.ralrolix.saas.saasmerchant.base.view.SaasErrPageView;
import com.ralrolix.saas.saasmerchant.base.view.SaasTitleView;
import com.ralrolix.saas.saasmerchant.event.EventBean;
import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.model.OrderDeliveryFeedInfoModel;
import com.ralrolix.saas.saasmerchant.model.TraceFeedModel;
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener;
import com.solrodor.dns.TaskManager;
import com.solrodor.commonui.toast.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeliveryFeedInfoFragment extends BaseFragment {

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
           this();
        }

        /**
         * Stores the four strings under the keys the argument getters read; deliveryCompany goes
         * under "delivery_method" and ends up in the header.
         */
        public final DeliveryFeedInfoFragment newInstance(@NotNull String shopId, @NotNull String orderId, @NotNull String deliveryCompany, @NotNull String expressNo) {
            Intrinsics.checkParameterIsNotNull(shopId, "shopId");
            Intrinsics.checkParameterIsNotNull(orderId, "orderId");
            Intrinsics.checkParameterIsNotNull(deliveryCompany, "deliveryCompany");
            Intrinsics.checkParameterIsNotNull(expressNo, "expressNo");
            DeliveryFeedInfoFragment deliveryFeedInfoFragment = new DeliveryFeedInfoFragment();
            Bundle arguments = new Bundle();
            arguments.putString("shop_id", shopId);
            arguments.putString("order_id", orderId);
            arguments.putString("delivery_method", deliveryCompany);
            arguments.putString("express_no", expressNo);
            deliveryFeedInfoFragment.setArguments(arguments);
            return deliveryFeedInfoFragment;
        }
    }

    /**
     * Maps view id to view for findView; an id missing from the layout is stored as null and is
     * looked up again on the next call.
     */
    private HashMap viewCache;

    /**
     * Set by setupRecyclerView and read only through getAdapter.
     */
    private DeliveryFeedAdapter adapter;

    @NotNull
    public static final Companion companion = new Companion(null);

    /**
     * onStart hides the error page and the list and shows loading; a success rebuilds the whole
     * list, a failure shows a toast and the error page, and onComplete hides loading.
     */
    private final void loadFeedInfo() {
        TaskManager taskManager = TaskManager.getInstance();

        taskManager.setTask(new DeliveryFeedInfoTask(getShopIdArgument(), getOrderIdArgument(), getExpressNoArgument())).dispatch(new BaseOnSubscriberListener<OrderDeliveryFeedInfoModel>() {
            @Override
            public void onStart() {
                SaasErrPageView errorView = (SaasErrPageView) DeliveryFeedInfoFragment.this.findView(R.id.errorView);
                errorView.hide();
                RecyclerView recyclerView = (RecyclerView) DeliveryFeedInfoFragment.this.findView(R.id.deliveryInfoRv);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView, "deliveryInfoRv");
                // INVISIBLE keeps the list's place in the layout while the request runs.
                recyclerView.setVisibility(View.INVISIBLE);
                DeliveryFeedInfoFragment.this.showLoading();
            }

            @Override
            public void onResultSuccess(@Nullable OrderDeliveryFeedInfoModel model) {
                RecyclerView recyclerView = (RecyclerView) DeliveryFeedInfoFragment.this.findView(R.id.deliveryInfoRv);
                // The page's view is gone when the answer comes after it was left: nothing to show.
                if (recyclerView == null) {
                    return;
                }
                recyclerView.setVisibility(View.VISIBLE);
                // A new list holding only the header at position 0, so the adapter's position 1
                // check lands on the first trace.
                ArrayList<DeliveryFeedItem> items = DeliveryFeedInfoFragment.this.createItems();
                ArrayList<DeliveryFeedTraceItem> traceItems = new ArrayList<>();
                ArrayList<TraceFeedModel> traces1;
                if (model != null  && (traces1 = model.getTraces()) != null) {
                    // Each trace becomes one trace item, in the order the model lists them.
                    Iterator<TraceFeedModel> iterator = traces1.iterator();

                    while (iterator.hasNext()) {
                        TraceFeedModel traceFeedModel = iterator.next();
                        traceItems.add(new DeliveryFeedTraceItem(traceFeedModel));
                    }
                }
                items.addAll(traceItems);
                ArrayList traces2;
                // without any trace a placeholder item is shown
                if (model == null || (traces2 = model.getTraces()) == null || traces2.isEmpty()) {
                   // Example: a model with no traces gives [header, placeholder]; the adapter sees
                   // two items and position 1, so the placeholder is highlighted and, being last,
                   // its line is hidden.
                   items.add(new DeliveryFeedTraceItem(new TraceFeedModel("暂无物流数据", "")));
                }
                // items is built anew on every success, so a retry never adds to rows from an
                // earlier load.
                DeliveryFeedInfoFragment.this.getAdapter().setList(items);
            }

            // Both failure callbacks show the error page, whose retry listener reloads from
            // scratch, while the page still has its view.
            @Override
            public void onExceptionFailure(@NotNull Throwable t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                // A fixed network error toast, since the throwable's message is not shown.
                ToastManager.getInstance().show("网络请求错误");
                SaasErrPageView errorView = (SaasErrPageView) DeliveryFeedInfoFragment.this.findView(R.id.errorView);
                if (errorView != null) {
                    errorView.showError();
                }
            }

            @Override
            public void onResultFailure(@NotNull MotherModel model) {
                Intrinsics.checkParameterIsNotNull(model, "model");
                // The server's own error message is shown as the toast.
                String errMsg = model.getErrmsg();
                ToastManager.getInstance().show(errMsg);
                SaasErrPageView errorView = (SaasErrPageView) DeliveryFeedInfoFragment.this.findView(R.id.errorView);
                if (errorView != null) {
                    errorView.showError();
                }
            }

            @Override
            public void onComplete() {
                DeliveryFeedInfoFragment.this.hideLoading();
            }
        });
    }

    /**
     * Throws a NullPointerException when there are no arguments or no "shop_id"; newInstance
     * always sets it.
     */
    private final String getShopIdArgument() {
        Bundle arguments = this.getArguments();
        String shopId;
        if (arguments != null) {
            shopId = arguments.getString("shop_id");
        } else {
            shopId = null;
        }
        if (shopId == null) {
            Intrinsics.throwNpe();
        }

        return shopId;
    }

    /**
     * Same rule as the shop id: a missing "order_id" throws instead of sending the request.
     */
    private final String getOrderIdArgument() {
        Bundle arguments = this.getArguments();
        String orderId = arguments != null ? arguments.getString("order_id") : null;
        if (orderId == null) {
            Intrinsics.throwNpe();
        }
        return orderId;
    }

    /**
     * Unlike the ids, a missing tracking number does not throw; it becomes an empty string.
     */
    private final String getExpressNoArgument() {
        Bundle arguments = this.getArguments();
        String expressNo;
        if (arguments == null || (expressNo = arguments.getString("express_no")) == null) {
            expressNo = "";
        }
        return expressNo;
    }

    /**
     * Returns a list holding only the header item; a missing carrier becomes empty text.
     */
    private final ArrayList<DeliveryFeedItem> createItems() {
        Bundle arguments = this.getArguments();
        String deliveryMethod;
        if (arguments == null || (deliveryMethod = arguments.getString("delivery_method")) == null) {
            deliveryMethod = "";
        }
        DeliveryInfoHeaderItem deliveryInfoHeaderItem = new DeliveryInfoHeaderItem(deliveryMethod, getExpressNoArgument());
        ArrayList<DeliveryFeedItem> items = new ArrayList<>();
        items.add(deliveryInfoHeaderItem);
        return items;
    }

    /**
     * Throws an uninitialized property exception naming "mAdapter" when called before
     * setupRecyclerView.
     */
    @NotNull
    public final DeliveryFeedAdapter getAdapter() {
        DeliveryFeedAdapter current = adapter;
        if(current == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        return current;
    }

    /**
     * Sets the page title; the left button pops this page.
     */
    private final void setupTitleBar() {
        ((SaasTitleView) this.findView(R.id.titleView)).setTitle("查看物流");
        ((SaasTitleView) this.findView(R.id.titleView)).setLeftClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DeliveryFeedInfoFragment.this.pop();
            }
        });
    }

    /**
     * The error page starts hidden; its retry runs loadFeedInfo again with the same arguments.
     */
    private final void initErrorView() {
        ((SaasErrPageView) this.findView(R.id.errorView)).hide();
        ((SaasErrPageView) this.findView(R.id.errorView)).setOnRetryListener(new com.solrodor.commonui.ListStatusView.OnRetryListener() {
            @Override
            public final void onRetry() {
                DeliveryFeedInfoFragment.this.loadFeedInfo();
            }
        });
    }

    /**
     * The adapter is created here, inside onViewCreated, so each new view gets a new adapter.
     */
    private final void setupRecyclerView() {
        final RecyclerView recyclerView = (RecyclerView) this.findView(R.id.deliveryInfoRv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getHostActivity()));
        this.adapter = new DeliveryFeedAdapter(this.getHostActivity());
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    @Subscribe
    public void onReceiveMessage(@NotNull EventBean event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstance) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false; the container attaches the view later.
        return inflater.inflate(R.layout.fragment_delivery_feed_info, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstance) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The base class runs first, then the setup steps, so the error view and adapter exist
        // before onFirstShown loads.
        super.onViewCreated(view, savedInstance);
        setupTitleBar();
        setupRecyclerView();
        initErrorView();
    }

    @Override
    public void onFirstShown(@Nullable Bundle savedInstance) {
        super.onFirstShown(savedInstance);
        // Loads once, when the page is first shown; later loads come only from retry.
        this.loadFeedInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed layout, so they are dropped to keep findView from
        // returning them.
        this.clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if(viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns null once the fragment has no view, which lets the request callbacks skip work after
     * the page has been left.
     */
    @Override
    public View findView(int id) {
        if(this.viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View)viewCache.get(Integer.valueOf(id));
        if(view == null) {
            View rootView = this.getView();
            if(rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
