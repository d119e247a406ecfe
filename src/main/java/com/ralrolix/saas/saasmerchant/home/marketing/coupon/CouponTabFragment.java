/*
 * Shows the coupon area as a fragment with a back button, a search button and a pager of three
 * coupon lists. onCreateView inflates the layout, and onViewCreated wires the buttons and hands
 * the tabs to the pager. Each tab is a CouponListFragment created with its own status code. The
 * views used here are found through findView, which caches lookups by id; onDestroyView clears
 * that cache, so views from a destroyed hierarchy are not returned once the view is created again.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.BaseFragment;
import com.ralrolix.saas.saasmerchant.event.EventBean;
import com.solrodor.commonui.tabs.TabItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public final class CouponTabFragment extends BaseFragment {
    public static final CouponTabFragment.Companion Companion = new CouponTabFragment.Companion(null);

    /**
     * Maps view ids to views found under the current root; it is created lazily and cleared on
     * destroy.
     */
    private HashMap viewCache;

    @Override
    public View findView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A cached null counts as a miss, so a view that was not found is looked up again on the
        // next call.
        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            View root = this.getView();
            // Before onCreateView returns, or after the view is destroyed, there is no root, so
            // null is returned and nothing is cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_couponlistpages, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache after the superclass teardown, so the next findView searches the new
        // root and not views of the destroyed layout.
        this.clearViewCache();
    }

    @Override
    @Subscribe
    public void onReceiveMessage(EventBean event) {
        // Events are accepted but not acted on; only the null check runs.
        Intrinsics.checkParameterIsNotNull(event, "event");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ImageView backButton = (ImageView)this.findView(com.ralrolix.saas.saasmerchant.R.id.ivBack);
        // The null checks skip wiring if the layout lacks these ids, so the screen still opens
        // without the buttons.
        if (backButton != null) {
            backButton.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The back button pops this fragment rather than finishing the host.
                    CouponTabFragment.this.pop();
                }
            }));
        }

        ImageView searchButton = (ImageView)this.findView(com.ralrolix.saas.saasmerchant.R.id.ivSearch);
        if (searchButton != null) {
            searchButton.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    CouponTabFragment.this.startFragment(CouponSearchFragment.Companion.newInstance());
                }
            }));
        }

        // Each tab passes a status string ("1", "0", "2") to its list fragment, together with a
        // label and an int.
        ArrayList tabs = CollectionsKt.arrayListOf(new TabItem[]{
                new TabItem(CouponListFragment.Companion.newInstance("1"), "生效中", 2),
                new TabItem(CouponListFragment.Companion.newInstance("0"), "待生效", 1),
                new TabItem(CouponListFragment.Companion.newInstance("2"), "已结束", 3)});
        MarketListViewPager pager = (MarketListViewPager)this.findView(com.ralrolix.saas.saasmerchant.R.id.couponlist_viewpager);
        if (pager != null) {
            // The child fragment manager nests the three tab fragments under this one, so they are
            // removed along with it.
            pager.setTabs(tabs, this.getChildFragmentManager());
        }

    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Exists only to call the private constructor for the static Companion field; the marker
         * argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final CouponTabFragment newInstance() {
            return new CouponTabFragment();
        }
    }
}
