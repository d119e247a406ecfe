package com.ralrolix.saas.saasmerchant.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.collections.CollectionsKt;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.BaseFragment;
import com.ralrolix.saas.saasmerchant.event.EventBean;
import com.ralrolix.saas.saasmerchant.account.ShopStore;
import com.ralrolix.saas.saasmerchant.home.api.PayNumTask;
import com.ralrolix.saas.saasmerchant.order.adapter.OrderListFragment;
import com.ralrolix.saas.saasmerchant.setting.SettingFragment;
import com.solrodor.dns.TaskManager;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class HomeFragment extends BaseFragment {

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        loadHomeData();
        startRefreshTimer();
    }

    @Override
    public void onLazyUnload() {
        super.onLazyUnload();
        cancelTimer();
    }

    @Override
    public View findView(int id) {
        if (viewCache == null) {

            viewCache = new HashMap();
        }

        View v = (View) viewCache.get(id);
        if (v == null) {
            View view;
            if ((view = this.getView()) == null) {

                return null;
            }

            v = view.findViewById(id);
            viewCache.put(id, v);
        }

        return v;
    }

    private void initViews() {
        initPager();
        initTabs();
    }

    private void initFragments() {
        final Fragment[] fragmentArray = new Fragment[]{
                new com.ralrolix.saas.saasmerchant.home.fragment.HomeFragment(),
                new OrderListFragment(),
                new SettingFragment()
        };
        fragments = CollectionsKt.arrayListOf(fragmentArray);
        FragmentManager manager = this.getChildFragmentManager();

        final ArrayList<Fragment> arrayList = this.fragments;
        if (arrayList == null) {
            throw new NullPointerException();
        }

        pagerAdapter = new HomeFragmentAdapter(manager, arrayList);
    }

    private void initPager() {
        ((HomeViewPager) this.findView(R.id.homeViewPager)).setOffscreenPageLimit(2);
        initFragments();
        ((HomeViewPager) this.findView(R.id.homeViewPager)).setAdapter(pagerAdapter);
    }

    private void initTabs() {
        HomeTabView homeTab = (HomeTabView) this.findView(R.id.tabHome);
        homeTab.setIcons(R.drawable.icon_home_pressed, R.drawable.icon_tab_home);
        homeTab.setText("首页");
        homeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((HomeViewPager) HomeFragment.this.findView(R.id.homeViewPager)).setCurrentItem(0);
                ((HomeTabView) HomeFragment.this.findView(R.id.tabHome)).setIsFocus(true);
                ((HomeTabView) HomeFragment.this.findView(R.id.tabOrder)).setIsFocus(false);
                ((HomeTabView) HomeFragment.this.findView(R.id.tabSetting)).setIsFocus(false);
            }
        });

        HomeTabView orderTab = (HomeTabView) this.findView(R.id.tabOrder);
        orderTab.setIcons(R.drawable.icon_tab_order_pressed, R.drawable.icon_tab_order);
        orderTab.setText("订单管理");
        orderTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((HomeViewPager) HomeFragment.this.findView(R.id.homeViewPager)).setCurrentItem(1);
                ((HomeTabView) HomeFragment.this.findView(R.id.tabHome)).setIsFocus(false);
                ((HomeTabView) HomeFragment.this.findView(R.id.tabOrder)).setIsFocus(true);
                ((HomeTabView) HomeFragment.this.findView(R.id.tabSetting)).setIsFocus(false);
            }
        });

        HomeTabView settingTab = (HomeTabView) this.findView(R.id.tabSetting);
        settingTab.setIcons(R.drawable.icon_tab_settings_pressed, R.drawable.icon_tab_settings);
        settingTab.setText("设置");
        settingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((HomeViewPager) HomeFragment.this.findView(R.id.homeViewPager)).setCurrentItem(2);
                ((HomeTabView) HomeFragment.this.findView(R.id.tabHome)).setIsFocus(false);
                ((HomeTabView) HomeFragment.this.findView(R.id.tabOrder)).setIsFocus(false);
                ((HomeTabView) HomeFragment.this.findView(R.id.tabSetting)).setIsFocus(true);
            }
        });

        ((HomeTabView) this.findView(R.id.tabHome)).callOnClick();
    }

    private void cancelTimer() {
        Subscription current = subscription;
        if (current != null) {
            current.unsubscribe();
        }

    }

    // 每分钟刷新一次首页数据
    private void startRefreshTimer() {
        if (!isPollingEnabled()) {
            return;
        }

        cancelTimer();

        subscription = rx.Observable
                .interval(1L, TimeUnit.MINUTES)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer() {
                    @Override
                    public void onNext(Object t) {
                        onTick((Long) t);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    public void onTick(Long t) {
                        HomeFragment.this.loadHomeData();
                    }

                });
    }

    private void loadHomeData() {
        final String shopId = ShopStore.instance.getSelectedShopId();
        if (shopId != null) {
            TaskManager.getInstance()
                    .setTask(new PayNumTask(shopId))
                    .dispatch(new UnreadCountListener());
        }

    }

    private HashMap viewCache;

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    private HomeFragmentAdapter pagerAdapter;

    private View rootView;

    private ArrayList<Fragment> fragments;

    private Subscription subscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    @Subscribe
    public void onReceiveMessage(EventBean event) {
        if (event.getType() == 1002) {
            ((HomeTabView) this.findView(R.id.tabOrder)).showPoint();
        }

        if (event.getType() == 1003) {
            ((HomeTabView) this.findView(R.id.tabOrder)).hidePoint();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }
}
