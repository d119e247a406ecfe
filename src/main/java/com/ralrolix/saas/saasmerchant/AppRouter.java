/*
 * Starts the home and shop-list screens, and turns a deep-link URI string into an order-detail
 * route. parseDeepLink returns a route only for scheme "saasmc", host "native", a first path
 * segment equal to OrderDetailRoute's path and a non-empty order_id query value; any other input
 * gives null. The route it builds also carries the shop id currently selected in ShopStore.
 */
package com.ralrolix.saas.saasmerchant;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ralrolix.saas.saasmerchant.home.HomeActivity;
import com.ralrolix.saas.saasmerchant.home.shoplist.ShopListActivity;
import com.ralrolix.saas.saasmerchant.account.ShopStore;

import java.util.List;
import java.util.Set;

public final class AppRouter {
    /**
     * Starts HomeActivity on top of the given activity; the caller decides whether to finish
     * itself.
     */
    public static final void openHome(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
    }

    public static final void openShopList( Activity activity) {
        Intent intent = new Intent(activity, ShopListActivity.class);
        activity.startActivity(intent);
    }

    public static final OrderDetailRoute parseDeepLink(String uriString) {
        Uri uri = Uri.parse(uriString);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        List pathSegmentList = uri.getPathSegments();
        if (pathSegmentList != null) {
            if (pathSegmentList.size() == 0) {
                return null;
            }
        }

        pathSegmentList = uri.getPathSegments();
        String firstPath = (String) pathSegmentList.get(0);
        Set queryParameterSet = uri.getQueryParameterNames();
        if (scheme == null) {
            return null;
        } else if (host == null) {
            return null;
        } else if (pathSegmentList == null) {
            return null;
        } else if (firstPath == null) {
            return null;
        } else if (queryParameterSet == null) {
            return null;
        } else {
            OrderDetailRoute route;
            // The scheme and host are compared case-sensitively as exact strings.
            if (!"saasmc".equals(scheme)) {
                route = null;
            } else if (!"native".equals(host)) {
                route = null;
            } else {
                route = null;
                if (firstPath.equals(OrderDetailRoute.COMPANION.getPath())) {
                    String orderId = null;
                    String isSelfTake = null;
                    boolean orderIdEmpty = false;
                    if (queryParameterSet.contains(OrderDetailRoute.SelfTakeRoute.KEYS.getOrderIdKey())) {
                        orderId = uri.getQueryParameter(OrderDetailRoute.SelfTakeRoute.KEYS.getOrderIdKey());
                    }

                    if (queryParameterSet.contains(OrderDetailRoute.SelfTakeRoute.KEYS.getConfirmTakeoverKey())) {
                        isSelfTake = uri.getQueryParameter(OrderDetailRoute.SelfTakeRoute.KEYS.getConfirmTakeoverKey());
                    }

                    CharSequence orderIdText = orderId;
                    // "order_id=" with no value counts as missing, so no route is built.
                    if ((orderIdText == null || orderIdText.length() == 0)) {
                        orderIdEmpty = true;
                    }

                    if (!orderIdEmpty) {
                        if (orderId == null) {
                            throw new NullPointerException();
                        }

                        String shopId = ShopStore.instance.getSelectedShopId();
                        if (shopId == null) {
                            throw new NullPointerException();
                        }

                        // When the link has no confirm_takeover parameter, the flag defaults to
                        // "1".
                        if (isSelfTake == null) {
                            isSelfTake = "1";
                        }

                        route = new OrderDetailRoute.SelfTakeRoute(orderId, shopId, isSelfTake);
                    }
                }
            }
            return route;
        }
    }
}
