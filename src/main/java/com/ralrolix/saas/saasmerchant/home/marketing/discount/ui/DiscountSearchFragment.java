/*
 * Shows a search screen for discounts: the user types a keyword, and a list task fetches matching
 * entries into a DiscountAdapter. The adapter is shown in a pull-to-refresh list with pulling
 * turned off. onViewCreated wires every control, and both the IME search key and the list's retry
 * button go through onSearchRequested to search. search stores the keyword field and hands off to
 * performSearch, whose listener shows loading on start and switches the list to its content, empty
 * or error state. On completion the listener hides loading and removes the task. Adapter callbacks
 * open a detail fragment or dispatch a stop task handled by StopDiscountListener. Views come from
 * a cache that is cleared when the view is destroyed.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.discount.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.BaseFragment;
import com.ralrolix.saas.saasmerchant.base.view.SaasEmptyPageView;
import com.ralrolix.saas.saasmerchant.event.EventBean;
import com.ralrolix.saas.saasmerchant.home.marketing.discount.DiscountAdapter;
import com.ralrolix.saas.saasmerchant.home.marketing.discount.api.DiscountListTask;
import com.ralrolix.saas.saasmerchant.home.marketing.discount.api.DiscountStopTask;
import com.ralrolix.saas.saasmerchant.model.DiscountListModel;
import com.ralrolix.saas.saasmerchant.model.DiscountModel;
import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener;
import com.solrodor.commonui.toast.ToastManager;
import com.solrodor.commonui.widget.recyclerview.PullToRefreshRecyclerView;
import com.solrodor.commonui.widget.recyclerview.PullableRecyclerView;
import com.solrodor.dns.TaskManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public final class DiscountSearchFragment extends BaseFragment {
  /**
   * Shared entry point; callers build instances with FACTORY.create().
   */
  public static final Factory FACTORY = new Factory((DefaultConstructorMarker) null);
  /**
   * Maps ids to views of the current view hierarchy. It is cleared in onDestroyView, so a
   * recreated view is never served the old children.
   */
  private HashMap viewCache;
  /**
   * Set by search from the text box and read by performSearch; it is non-empty whenever
   * performSearch runs from search.
   */
  private String keyword;
  /**
   * Created with the fragment, so it outlives view recreation; the list is attached to it in
   * onViewCreated.
   */
  private DiscountAdapter adapter = new DiscountAdapter();

  public final DiscountAdapter getAdapter() {
    return this.adapter;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    EditText searchBox = (EditText) this.findView(R.id.etKeyword);
    if (searchBox != null) {
      searchBox.setOnEditorActionListener((TextView.OnEditorActionListener) (new TextView.OnEditorActionListener() {
        @Override
        public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          // Only the search action starts a query. Returning false leaves the event unconsumed, so
          // every action still gets the default editor handling.
          if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            DiscountSearchFragment.onSearchRequested(DiscountSearchFragment.this);
          }

          return false;
        }
      }));
    }

    // The first callback receives the chosen item and opens its detail. The second receives an id
    // string and asks the server to stop that discount.
    this.adapter.setListeners((Function1) (new Function1<DiscountModel, Unit>() {
      @Override
      public Unit invoke(DiscountModel it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        DiscountSearchFragment.onDiscountClicked(DiscountSearchFragment.this, it);
        return Unit.INSTANCE;
      }
    }), (Function1) (new Function1<String, Unit>() {
      @Override
      public Unit invoke(String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        DiscountSearchFragment.onStopDiscountRequested(DiscountSearchFragment.this, it);
        return Unit.INSTANCE;
      }
    }));
    TextView tvCancel = (TextView) this.findView(R.id.tvCancel);
    if (tvCancel != null) {
      tvCancel.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
          DiscountSearchFragment.this.pop();
        }
      }));
    }

    PullToRefreshRecyclerView refreshView = (PullToRefreshRecyclerView) this.findView(R.id.pulltorefreshview);
    if (refreshView != null) {
      refreshView.setAdapter((RecyclerView.Adapter) this.adapter);
    }

    refreshView = (PullToRefreshRecyclerView) this.findView(R.id.pulltorefreshview);
    if (refreshView != null) {
      // Both loading more and pull refresh are turned off, so the list changes only when a search
      // completes.
      refreshView.setAllowLoad(false);
    }

    refreshView = (PullToRefreshRecyclerView) this.findView(R.id.pulltorefreshview);
    if (refreshView != null) {
      refreshView.setAllowRefresh(false);
    }

    // Built with the host activity as its context; the list shows it in its empty state.
    SaasEmptyPageView emptyView = new SaasEmptyPageView((Context) this.getHostActivity());
    refreshView = (PullToRefreshRecyclerView) this.findView(R.id.pulltorefreshview);
    if (refreshView != null) {
      refreshView.setEmptyView((View) emptyView);
    }

    refreshView = (PullToRefreshRecyclerView) this.findView(R.id.pulltorefreshview);
    if (refreshView != null) {
      PullableRecyclerView recyclerView = refreshView.getPullableRecyclerView();
      if (recyclerView != null) {
        // Retry on the error state reruns search, which reads the box again rather than reusing
        // the last keyword.
        recyclerView.setDefaultRetryClickListener((View.OnClickListener) (new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
            DiscountSearchFragment.onSearchRequested(DiscountSearchFragment.this);
          }
        }));
      }
    }

    EditText keywordBox = (EditText) this.findView(R.id.etKeyword);
    if (keywordBox != null) {
      keywordBox.requestFocus();
    }

    keywordBox = (EditText) this.findView(R.id.etKeyword);
    if (keywordBox != null) {
      keywordBox.addTextChangedListener((TextWatcher) (new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
          ImageView deleteIcon;
          int visibility;
          // The icon is VISIBLE only for non-empty text. Null or empty text hides it with GONE;
          // for example, deleting the last character hides the icon.
          if (s != null && s.length() != 0) {
            deleteIcon = (ImageView) DiscountSearchFragment.this.findView(R.id.etDelete);
            Intrinsics.checkExpressionValueIsNotNull(deleteIcon, "etDelete");
            visibility = View.VISIBLE;
          } else {
            deleteIcon = (ImageView) DiscountSearchFragment.this.findView(R.id.etDelete);
            Intrinsics.checkExpressionValueIsNotNull(deleteIcon, "etDelete");
            visibility = View.GONE;
          }

          deleteIcon.setVisibility(visibility);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
      }));
    }

    ImageView deleteButton = (ImageView) this.findView(R.id.etDelete);
    if (deleteButton != null) {
      deleteButton.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
          EditText keywordInput = (EditText) DiscountSearchFragment.this.findView(R.id.etKeyword);
          Intrinsics.checkExpressionValueIsNotNull(keywordInput, "etKeyword");
          // Clearing the text fires afterTextChanged above with empty input, which hides this
          // icon.
          keywordInput.setText((CharSequence) null);
        }
      }));
    }

    EditText keywordView = (EditText) this.findView(R.id.etKeyword);
    Intrinsics.checkExpressionValueIsNotNull(keywordView, "etKeyword");
    // Opens the keyboard on the keyword box; onStop hides it again.
    this.showSoftInput((View) keywordView);
  }

  @Override
  public View findView(int viewId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(viewId);
    if (view == null) {
      // Before onCreateView or after the view is gone, this returns null without caching, so a
      // later call looks again.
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
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    return inflater.inflate(R.layout.fragment_discount_search, container, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the cached views after the hierarchy is torn down, so the next onViewCreated looks up
    // fresh children.
    this.clearViewCache();
  }

  @Override
  @Subscribe
  public void onReceiveMessage(EventBean event) {
    Intrinsics.checkParameterIsNotNull(event, "event");
  }

  @Override
  public void onStop() {
    super.onStop();
    this.hideSoftInput();
  }

  private final void openDiscountDetail(DiscountModel model) {
    // Pushes a detail fragment built from the clicked model.
    this.startFragment(DiscountDetailEventFactory.FACTORY.create(model));
  }

  private final void stopDiscount(String activityId) {
    DiscountStopTask requestTask = new DiscountStopTask(activityId);
    // Each stop dispatches its own task with a new listener that only shows a toast; the list is
    // not reloaded here.
    TaskManager.getInstance().setTask(requestTask).dispatch(new StopDiscountListener());
  }

  private final void search() {
    EditText keywordBox = (EditText) this.findView(R.id.etKeyword);
    // A missing box or null text leaves keyword null, which the check below treats like empty
    // input.
    this.keyword = keywordBox != null && keywordBox.getText() != null ? keywordBox.getText().toString() : null;
    CharSequence input = (CharSequence) this.keyword;
    // Empty input shows a toast and dispatches nothing. Otherwise the search runs and the keyboard
    // closes; for example, typing abc dispatches a list task for abc.
    if (input == null || input.length() == 0) {
      ToastManager.getInstance().show("请输入活动名称");
    } else {
      this.performSearch();
      this.hideSoftInput();
    }
  }

  private final void performSearch() {
    String currentKeyword = this.keyword;
    // Requires a keyword: throwNpe throws if performSearch runs before search has set one.
    if (currentKeyword == null) {
      Intrinsics.throwNpe();
    }

    String keyword = currentKeyword;
    // The task is held final so onComplete can remove exactly this task from TaskManager.
    final DiscountListTask requestTask = new DiscountListTask(keyword);
    TaskManager.getInstance().setTask(requestTask).dispatch(new BaseOnSubscriberListener() {
      public void onListLoaded(DiscountListModel model) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        // Only a non-null list with at least one entry counts as content. A null or empty list
        // falls through to the empty state below.
        if (model.getDiscountList() != null) {
          ArrayList<DiscountModel> discountList = model.getDiscountList();
          if (discountList == null) {
            Intrinsics.throwNpe();
          }

          if (discountList.size() > 0) {
            DiscountAdapter adapter = DiscountSearchFragment.this.getAdapter();
            ArrayList<DiscountModel> list = model.getDiscountList();
            if (list == null) {
              Intrinsics.throwNpe();
            }

            adapter.setData(list);
            adapter = DiscountSearchFragment.this.getAdapter();
            list = model.getDiscountList();
            if (list == null) {
              Intrinsics.throwNpe();
            }

            // The total count equals the size of this one response; for example, 3 results give a
            // total of 3, since loading more is disabled.
            adapter.setTotalCount(list.size());
            PullToRefreshRecyclerView refreshView = (PullToRefreshRecyclerView) DiscountSearchFragment.this.findView(R.id.pulltorefreshview);
            if (refreshView != null) {
              PullableRecyclerView recyclerView = refreshView.getPullableRecyclerView();
              if (recyclerView != null) {
                recyclerView.setState(PullableRecyclerView.STATE_CONTENT);
              }
            }

            PullToRefreshRecyclerView resultView = (PullToRefreshRecyclerView) DiscountSearchFragment.this.findView(R.id.pulltorefreshview);
            if (resultView != null) {
              // Ends any refresh indicator, and the return skips the empty-state code below.
              resultView.refreshComplete(0);
              return;
            }

            return;
          }
        }

        PullToRefreshRecyclerView emptyRefreshView = (PullToRefreshRecyclerView) DiscountSearchFragment.this.findView(R.id.pulltorefreshview);
        if (emptyRefreshView != null) {
          PullableRecyclerView emptyRecyclerView = emptyRefreshView.getPullableRecyclerView();
          if (emptyRecyclerView != null) {
            // Switches to the empty state, which shows the empty view set in onViewCreated.
            emptyRecyclerView.setState(PullableRecyclerView.STATE_EMPTY);
          }
        }

        PullToRefreshRecyclerView emptyResultView = (PullToRefreshRecyclerView) DiscountSearchFragment.this.findView(R.id.pulltorefreshview);
        if (emptyResultView != null) {
          emptyResultView.refreshComplete(0);
        }

      }

      @Override
      public void onResultSuccess(Object result) {
        // Expects the task to deliver a DiscountListModel: the cast throws on any other type, and
        // onListLoaded throws on null.
        this.onListLoaded((DiscountListModel) result);
      }

      @Override
      public void onComplete() {
        DiscountSearchFragment.this.hideLoading();
        // Pairs with showLoading in onStart and unregisters this task once the request has
        // finished.
        TaskManager.getInstance().removeTask(requestTask);
      }

      @Override
      public void onStart() {
        DiscountSearchFragment.this.showLoading();
      }

      @Override
      public void onExceptionFailure(Throwable t) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        // An exception shows a toast, switches the list to its error state with the retry button,
        // and stops the refresh indicator.
        ToastManager.getInstance().show("搜索失败");
        PullToRefreshRecyclerView refreshView = (PullToRefreshRecyclerView) DiscountSearchFragment.this.findView(R.id.pulltorefreshview);
        if (refreshView != null) {
          PullableRecyclerView recyclerView = refreshView.getPullableRecyclerView();
          if (recyclerView != null) {
            recyclerView.setState(PullableRecyclerView.STATE_ERROR);
          }
        }

        PullToRefreshRecyclerView resultView = (PullToRefreshRecyclerView) DiscountSearchFragment.this.findView(R.id.pulltorefreshview);
        if (resultView != null) {
          resultView.refreshComplete(0);
        }

        Log.e("discount", "failure");
      }

      @Override
      public void onResultFailure(MotherModel model) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        // A failed server result is handled exactly like an exception.
        ToastManager.getInstance().show("搜索失败");
        PullToRefreshRecyclerView refreshView = (PullToRefreshRecyclerView) DiscountSearchFragment.this.findView(R.id.pulltorefreshview);
        if (refreshView != null) {
          PullableRecyclerView recyclerView = refreshView.getPullableRecyclerView();
          if (recyclerView != null) {
            recyclerView.setState(PullableRecyclerView.STATE_ERROR);
          }
        }

        PullToRefreshRecyclerView resultView = (PullToRefreshRecyclerView) DiscountSearchFragment.this.findView(R.id.pulltorefreshview);
        if (resultView != null) {
          resultView.refreshComplete(0);
        }

        Log.e("discount", "failure");
      }
    });
  }

  @Override
  public void clearViewCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }

  }

  /**
   * These static bridges let the anonymous listeners above reach the private search, detail and
   * stop methods.
   */
  public static final void onSearchRequested(DiscountSearchFragment fragment) {
    fragment.search();
  }

  public static final void onDiscountClicked(DiscountSearchFragment fragment, DiscountModel model) {
    fragment.openDiscountDetail(model);
  }

  public static final void onStopDiscountRequested(DiscountSearchFragment fragment, String discountId) {
    fragment.stopDiscount(discountId);
  }

  /**
   * create returns a new fragment on each call. The public constructor takes a marker argument and
   * only delegates to the private one, which is how FACTORY is built.
   */
  public static final class Factory {
    private Factory() {
    }

    public final DiscountSearchFragment create() {
      return new DiscountSearchFragment();
    }

    public Factory(DefaultConstructorMarker marker) {
      this();
    }
  }
}
