/*
 * Shows the group-buy screen: a title whose left view pops this fragment, a search icon that
 * pushes GroupSearchFragment, and a MarketListViewPager holding three GroupListFragment pages.
 * Views are wired in onViewCreated, and the status-bar placeholder is sized in onActivityCreated.
 * Both steps go through findView, which caches each lookup by id until onDestroyView empties the
 * map. Because the cache belongs to the current view, lookups after a recreation resolve against
 * the new layout.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.group;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.BaseFragment;
import com.ralrolix.saas.saasmerchant.base.view.SaasTitleView;
import com.ralrolix.saas.saasmerchant.event.EventBean;
import com.ralrolix.saas.saasmerchant.home.marketing.coupon.MarketListViewPager;
import com.solrodor.commonui.util.StatusBarUtils;
import com.solrodor.commonui.tabs.TabItem;

import java.util.HashMap;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.Subscribe;

public final class GroupFragment extends BaseFragment {
    /**
     * Raw map from boxed view id to View, created on the first findView call.
     */
    private HashMap viewCache;

    /**
     * The empty body means any EventBean given to this override changes nothing.
     */
    @Override
    @Subscribe
    public void onReceiveMessage(EventBean event) {
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group, container, false);
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs after super, and every view it touches comes from findView, which
        // searches the root returned by getView().
        initViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Sizes the status placeholder from the host activity; a null activity makes this throw
        // NullPointerException explicitly rather than passing null on.
        super.onActivityCreated(savedInstanceState);
        // The placeholder view takes the height of the system status bar
        android.view.View statusView = findView(R.id.statusView);
        android.view.ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        StatusBarUtils statusBarUtils = StatusBarUtils.INSTANCE;
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }
        layoutParams.height = statusBarUtils.getStatusBarHeight(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache keeps views from the destroyed layout from being returned once a new
        // view is inflated.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        // The map exists only after a findView call, hence the null check.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    private final void initViews() {
        initToolbar();
        initViewPager();
    }

    /**
     * Sets the title text, wires the title's left view to pop this screen and wires the search
     * icon to push a new GroupSearchFragment on each tap; the casts require the ids to be a
     * SaasTitleView and an ImageView.
     */
    private final void initToolbar() {
        ((SaasTitleView) findView(R.id.title)).setTitle("\u62fc\u56e2");
        ((SaasTitleView) findView(R.id.title)).getmLeftView().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(android.view.View it) {
                GroupFragment.this.pop();
            }
        });
        ((ImageView) findView(R.id.ivSearch)).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(android.view.View it) {
                GroupFragment.this.startFragment(GroupSearchFragment.Factory.create());
            }
        });
    }

    /**
     * Builds the three tabs in order with list statuses 1, 0 and 2 and third TabItem arguments 1,
     * 2 and 3; the child fragment manager is passed because the list pages live inside this
     * fragment.
     */
    private final void initViewPager() {
        ((MarketListViewPager) findView(R.id.groupViewPager)).setTabs(CollectionsKt.arrayListOf(new TabItem(GroupListFragment.Factory.newInstance(1), "生效中", 1), new TabItem(GroupListFragment.Factory.newInstance(0), "待生效", 2), new TabItem(GroupListFragment.Factory.newInstance(2), "已结束", 3)), getChildFragmentManager());
    }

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
            if (root == null) {
                // With no view yet, or after it is destroyed, this returns null and caches
                // nothing.
                return null;
            }
            view = root.findViewById(id);
            // A null from findViewById is cached as well, but a null value reads the same as a
            // miss, so that id is searched again next time.
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Private constructor, so the static Companion field is the only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final GroupFragment newInstance() {
            return new GroupFragment();
        }
    }

}
