/*
 * Describes deep-link targets that can build the fragment to show. The private constructor
 * restricts subclasses to nested classes, and SelfTakeRoute is the only one: it holds the order
 * id, shop id and self-take flag, and creates a SelfTakeFragment whose arguments are the order and
 * shop ids. The path and query-key names are exposed through the PathProvider and SelfTakeKeys
 * singletons, which AppRouter.parseDeepLink matches against the URI. SelfTakeFragment specializes
 * OrderDetailFragment with a single operation, its own title, and a back press that pops.
 */
package com.ralrolix.saas.saasmerchant;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrolix.saas.saasmerchant.base.view.SaasTitleView;
import com.ralrolix.saas.saasmerchant.model.OrderModel;
import com.ralrolix.saas.saasmerchant.order.OrderOperation;
import com.ralrolix.saas.saasmerchant.order.OrderOperationModel;
import com.ralrolix.saas.saasmerchant.order.detail.OrderDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.collections.CollectionsKt;

public abstract class OrderDetailRoute {
    private static final String PATH;
    public static final OrderDetailRoute.PathProvider COMPANION;

    static {
        PATH = "orderdetail";
        COMPANION = new OrderDetailRoute.PathProvider();
    }

    public abstract BaseFragment createFragment();

    private OrderDetailRoute() {
    }

    public static final class PathProvider {
        private PathProvider() {
        }

        public final String getPath() {
            return PATH;
        }
    }

    public static final class SelfTakeRoute extends OrderDetailRoute {
        private static final String ORDER_ID_KEY;
        private static final String CONFIRM_TAKEOVER_KEY;
        public static final OrderDetailRoute.SelfTakeRoute.SelfTakeKeys KEYS;
        private final String orderId;
        private final String shopId;
        /**
         * Holds the confirm_takeover value, or "1" when the link omitted it.
         */
        private final String isSelfTake;

        static {
            ORDER_ID_KEY = "order_id";
            CONFIRM_TAKEOVER_KEY = "confirm_takeover";
            KEYS = new OrderDetailRoute.SelfTakeRoute.SelfTakeKeys();
        }

        public SelfTakeRoute(String orderId, String shopId, String isSelfTake) {
            super();
            this.orderId = orderId;
            this.shopId = shopId;
            this.isSelfTake = isSelfTake;
        }

        @Override
        public BaseFragment createFragment() {
            // The factory takes shopId first and orderId second, the reverse of this constructor's
            // order.
            return SelfTakeFragment.FACTORY.newInstance(this.shopId, this.orderId);
        }

        public static final class SelfTakeFragment extends OrderDetailFragment {
            public static final SelfTakeFragment.SelfTakeFragmentFactory FACTORY = new SelfTakeFragment.SelfTakeFragmentFactory();
            /**
             * Separate from BaseFragment's cache; findView and clearViewCache are overridden to
             * use this one.
             */
            private HashMap viewCache;

            @Override
            public View findView(int viewId) {
                if (this.viewCache == null) {
                    this.viewCache = new HashMap();
                }

                View view = (View) this.viewCache.get(viewId);
                if (view == null) {
                    View rootView = this.getView();
                    if (rootView == null) {
                        return null;
                    }

                    view = rootView.findViewById(viewId);
                    this.viewCache.put(viewId, view);
                }

                return view;
            }

            @Override
            public ArrayList<OrderOperationModel> buildOrderInfoItems(OrderModel model) {
                // Offers exactly one operation, SelfFetch, with its display label.
                return CollectionsKt.arrayListOf(new OrderOperationModel[]{new OrderOperationModel(OrderOperation.SelfFetch,
                        "\u786e\u8ba4\u81ea\u63d0")});
            }

            @Override
            public void setupTitle(SaasTitleView title) {
                super.setupTitle(title);
                TextView midView = title.getmMidView();
                // Replaces the middle title text that super.setupTitle set.
                midView.setText("\u81ea\u63d0\u786e\u8ba4");
            }

            @Override
            public boolean onBackPressed() {
                // Always pops this fragment and returns true, so the press is consumed here and
                // never reaches the delegate's default handling.
                pop();
                return true;
            }

            @Override
            public void onDestroyView() {
                super.onDestroyView();
                clearViewCache();
            }

            @Override
            public void clearViewCache() {
                if (this.viewCache != null) {
                    this.viewCache.clear();
                }
            }

            public static final class SelfTakeFragmentFactory {
                public final OrderDetailRoute.SelfTakeRoute.SelfTakeFragment newInstance(String shopId, String orderId) {
                    OrderDetailRoute.SelfTakeRoute.SelfTakeFragment fragment = new OrderDetailRoute.SelfTakeRoute.SelfTakeFragment();
                    Bundle arguments = new Bundle();
                    // These keys are literals; "order_id" matches the value of ORDER_ID_KEY.
                    arguments.putString("order_id", orderId);
                    arguments.putString("shop_id", shopId);
                    fragment.setArguments(arguments);
                    return fragment;
                }

                /**
                 * Private, so FACTORY is the only instance.
                 */
                private SelfTakeFragmentFactory() {
                }
            }
        }

        public static final class SelfTakeKeys {
            public final String getOrderIdKey() {
                return ORDER_ID_KEY;
            }

            public final String getConfirmTakeoverKey() {
                return CONFIRM_TAKEOVER_KEY;
            }

            private SelfTakeKeys() {
            }
        }
    }
}
