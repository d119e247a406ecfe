/*
 * Shows the marketing hub: three MarketingCardView cards, each pushing its own screen (coupon
 * tabs, discount tabs, group-buy list) through startFragment. The title's left view and the system
 * back key both pop this fragment. When the view is created, bindViews sizes the status-bar
 * placeholder, wires the title and stores the cards in fields, all from the inflated root passed
 * in. findView keeps a lazily built map from id to view, and onDestroyView empties it, so lookups
 * after the view is recreated resolve against the new layout.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.BaseFragment;
import com.ralrolix.saas.saasmerchant.base.view.SaasTitleView;
import com.ralrolix.saas.saasmerchant.event.EventBean;
import com.ralrolix.saas.saasmerchant.home.marketing.coupon.CouponTabFragment;
import com.ralrolix.saas.saasmerchant.home.marketing.discount.ui.DiscountTabFragment;
import com.ralrolix.saas.saasmerchant.home.marketing.group.GroupDetailEvent;
import com.ralrolix.saas.saasmerchant.home.marketing.group.GroupEditFragment;
import com.ralrolix.saas.saasmerchant.home.marketing.group.GroupFragment;
import com.ralrolix.saas.saasmerchant.home.marketing.view.MarketingCardView;
import com.solrodor.commonui.util.StatusBarUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public final class MarketingCenterFragment extends BaseFragment {
    /**
     * Raw map from boxed view id to View, so values are cast on read; it stays null until the
     * first findView call.
     */
    private HashMap viewCache;

    /**
     * The body is empty, so any EventBean handed to this override has no effect on the screen.
     */
    @Override
    @Subscribe
    public void onReceiveMessage(EventBean event) {
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_marketing_center, container, false);
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        bindViews(view);
    }

    /**
     * Takes the root explicitly, so binding works from the view given to onViewCreated without
     * going through findView or its cache.
     */
    private final void bindViews(android.view.View rootView) {
        initStatusAndTitle(rootView);
        initCards(rootView);
    }

    private final void initStatusAndTitle(android.view.View rootView) {
        android.view.View statusView = rootView.findViewById(R.id.statusView);
        this.statusView = statusView;
        android.view.View currentStatusView = this.statusView;
        // The placeholder view takes the height of the system status bar
        android.view.ViewGroup.LayoutParams layoutParams = currentStatusView.getLayoutParams();
        StatusBarUtils statusBarUtils = StatusBarUtils.INSTANCE;
        android.content.Context context = getContext();
        // getContext() is null when the fragment is not attached; an explicit NullPointerException
        // is thrown instead of passing null to the height lookup.
        if (context == null) {
            throw new NullPointerException();
        }
        layoutParams.height = statusBarUtils.getStatusBarHeight(context);
        View titleView = rootView.findViewById(R.id.title);
        // The cast requires the layout's title id to be a SaasTitleView; otherwise a
        // ClassCastException is thrown here.
        this.titleView = (SaasTitleView) titleView;
        SaasTitleView currentTitleView = this.titleView;
        currentTitleView.getmLeftView().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(android.view.View it) {
                // Pops this screen, the same action onBackPressed takes.
                MarketingCenterFragment.this.pop();
            }
        });
    }

    private final void initCards(android.view.View rootView) {
        View viewCoupon = rootView.findViewById(R.id.viewCoupon);
        // Each card id must resolve to a MarketingCardView in the layout, or these casts throw.
        this.couponView = (MarketingCardView) viewCoupon;
        View viewDiscount = rootView.findViewById(R.id.viewDiscount);
        this.discountView = (MarketingCardView) viewDiscount;
        View viewGroup = rootView.findViewById(R.id.viewGroup);
        this.groupView = (MarketingCardView) viewGroup;
        MarketingCardView currentCouponView = this.couponView;
        currentCouponView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(android.view.View it) {
                // A new target fragment is built on every tap, so no screen instance is reused
                // between clicks.
                MarketingCenterFragment.this.startFragment(CouponTabFragment.Companion.newInstance());
            }
        });
        MarketingCardView currentDiscountView = this.discountView;
        currentDiscountView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(android.view.View it) {
                MarketingCenterFragment.this.startFragment(DiscountTabFragment.FACTORY.create());
            }
        });
        MarketingCardView currentGroupView = this.groupView;
        currentGroupView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(android.view.View it) {
                MarketingCenterFragment.this.startFragment(GroupFragment.Companion.newInstance());
            }
        });
    }

    /**
     * Opens the edit screen of the group buy the event carries, over the current screen. The
     * group-buy list and search pages hand their "modify" taps here.
     */
    public final void openGroupDetail(GroupDetailEvent event) {
        // Only the group carried by the event reaches the edit screen; the event object itself is
        // not kept.
        startFragment(GroupEditFragment.factory.newInstance(event.getGroup()));
    }

    @Override
    public boolean onBackPressed() {
        pop();
        // Returning true marks the back press as handled once pop() has run.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache after super lets the next findView resolve ids against a freshly
        // inflated root instead of returning views from the destroyed layout.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        // The map is created only by findView, so it is still null if findView was never called.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    private SaasTitleView titleView;
    private View statusView;
    private MarketingCardView couponView;
    private MarketingCardView discountView;
    private MarketingCardView groupView;
    /**
     * Single shared companion; its newInstance creates this fragment with no arguments.
     */
    public static final Companion Companion = new Companion();

    // Looks up views by id, remembering each result
    @Override
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            // Before a view exists or after it is destroyed, this returns null without caching
            // anything.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A null result from findViewById is stored too, but a null value reads the same as a
            // miss, so that id is looked up again on the next call.
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public final MarketingCenterFragment newInstance() {
            return new MarketingCenterFragment();
        }
    }

}
