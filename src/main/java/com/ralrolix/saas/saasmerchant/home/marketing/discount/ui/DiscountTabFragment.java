/*
 * Shows a titled screen whose pager holds three DiscountListFragment tabs, with a search icon that
 * opens DiscountSearchFragment. onViewCreated runs setupViews, which sets the title, the back and
 * search actions, and then fills the pager. The pager uses the child fragment manager, so the tab
 * fragments belong to this fragment. onActivityCreated then sizes a status bar spacer to the
 * height reported by StatusBarUtils. Views come from an id cache that onDestroyView clears.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.discount.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.ralrolix.saas.saasmerchant.base.view.SaasTitleView;
import com.ralrolix.saas.saasmerchant.home.marketing.coupon.MarketListViewPager;
import com.ralrolix.saas.saasmerchant.home.marketing.discount2.DiscountListFragment;
import com.solrodor.commonui.util.StatusBarUtils;
import com.solrodor.commonui.tabs.TabItem;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public final class DiscountTabFragment extends BaseFragment {
  public static final Factory FACTORY = new Factory((DefaultConstructorMarker) null);
  private HashMap viewCache;

  /**
   * Runs once the view exists. Both steps cast findView results directly, so a missing id throws.
   */
  private final void setupViews() {
    this.setupTitle();
    this.setupTabs();
  }

  /**
   * The title text is fixed. The left view pops this fragment, and the search icon pushes a new
   * DiscountSearchFragment.
   */
  private final void setupTitle() {
    ((SaasTitleView) this.findView(R.id.title)).setTitle("限时折扣");
    ((SaasTitleView) this.findView(R.id.title))
        .getmLeftView()
        .setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
            DiscountTabFragment.this.pop();
          }
        }));
    ((ImageView) this.findView(R.id.ivSearch))
        .setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
            DiscountTabFragment.this.startFragment(DiscountSearchFragment.FACTORY.create());
          }
        }));
  }

  /**
   * Tabs appear in list order with ids 1, 2 and 3, while the list fragments receive 1, 0 and 2, so
   * the tab position and the number passed to newInstance differ.
   */
  private final void setupTabs() {
    ((MarketListViewPager) this.findView(R.id.discountViewPager))
        .setTabs((List) CollectionsKt.arrayListOf(new TabItem[]{
                                                 new TabItem(DiscountListFragment.Companion.newInstance(1), "生效中", 1),
                                                 new TabItem(DiscountListFragment.Companion.newInstance(0), "待生效", 2),
                                                 new TabItem(DiscountListFragment.Companion.newInstance(2), "已结束", 3)
                                             }),
                 this.getChildFragmentManager());
  }

  @Override
  public View findView(int viewId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(viewId);
    // With no root view this returns null without caching; found views are stored until
    // clearViewCache.
    if (view == null) {
      View rootView = this.getView();
      if (rootView != null) {
        view = rootView.findViewById(viewId);
        this.viewCache.put(viewId, view);
        return view;
      } else {
        return null;
      }
    } else {
      return view;
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after onViewCreated, so the view hierarchy and the cache already exist.
    View statusView = this.findView(R.id.statusView);
    Intrinsics.checkExpressionValueIsNotNull(statusView, "statusView");
    ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
    StatusBarUtils statusBarUtils = StatusBarUtils.INSTANCE;
    FragmentActivity activity = this.getActivity();
    // Requires an attached activity; throwNpe throws otherwise.
    if (activity == null) {
      Intrinsics.throwNpe();
    }

    Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
    // Writes the height into the spacer's existing layout params; for example, a height of 72 from
    // StatusBarUtils gives the spacer a height of 72.
    layoutParams.height = statusBarUtils.getStatusBarHeight((Context) activity);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    return inflater.inflate(R.layout.fragment_discount, container, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the cached views, so a recreated view gets fresh lookups.
    this.clearViewCache();
  }

  @Override
  @Subscribe
  public void onReceiveMessage(EventBean event) {
    Intrinsics.checkParameterIsNotNull(event, "event");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onViewCreated(view, savedInstanceState);
    this.setupViews();
  }

  @Override
  public void clearViewCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }

  }

  /**
   * create returns a new fragment on each call. The marker constructor only delegates to the
   * private one, which is how FACTORY is built.
   */
  public static final class Factory {
    private Factory() {
    }

    public final DiscountTabFragment create() {
      return new DiscountTabFragment();
    }

    public Factory(DefaultConstructorMarker marker) {
      this();
    }
  }
}
