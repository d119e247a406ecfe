/*
 * Shows a phone-number search screen for the orders of the shop selected in ShopStore.
 * onCreateView reads that shop id and inflates the layout. onViewCreated then wires the search
 * box, the result list, the cancel button, the status-bar spacer and the error view's retry. A
 * search starts from the keyboard's search action or from retry. It runs an OrderSearchTask and
 * switches between the loading, list, empty and error views as callbacks arrive. Tapping an order
 * opens its detail screen. Views are looked up through a cache keyed by view id, which is cleared
 * when the view is destroyed.
 */
package com.ralrolix.saas.saasmerchant.order.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.ralrolix.saas.saasmerchant.BaseFragment;
import com.ralrolix.saas.saasmerchant.R;
import com.ralrolix.saas.saasmerchant.event.EventBean;
import com.ralrolix.saas.saasmerchant.base.view.SaasEmptyPageView;
import com.ralrolix.saas.saasmerchant.base.view.SaasErrPageView;
import com.ralrolix.saas.saasmerchant.account.ShopStore;
import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.model.OrderListModel;
import com.ralrolix.saas.saasmerchant.model.OrderModel;
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener;
import com.ralrolix.saas.saasmerchant.order.adapter.OrderCardClick;
import com.ralrolix.saas.saasmerchant.order.adapter.OrderListAdapter;
import com.ralrolix.saas.saasmerchant.order.detail.OrderDetailFragment;
import com.solrodor.commonui.util.StatusBarUtils;
import com.solrodor.commonui.toast.ToastManager;
import com.solrodor.dns.TaskManager;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;

public final class SearchFragment extends BaseFragment {
    /**
     * Starts empty, is replaced in onCreateView, and stays empty if no shop is selected; that
     * value is still sent with searches.
     */
    private String shopId = "";
    /**
     * Maps a view id to the view found under the current root. It is created lazily in findView.
     */
    private HashMap viewCache;
    /**
     * Assigned only in initRecyclerView; reading it through the accessor before then throws.
     */
    private OrderListAdapter searchAdapter;
    public static final Companion Companion = new Companion(null);

    /**
     * The list starts INVISIBLE rather than GONE, so it keeps its layout space. It becomes visible
     * only after a non-empty result.
     */
    private final void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView)this.findView(R.id.searchRv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getHostActivity()));
        this.searchAdapter = new OrderListAdapter(this, new Function1() {
            public Object invoke(Object item) {
                this.invoke((OrderCardClick)item);
                return Unit.INSTANCE;
            }

            // Orders with a null id are ignored. Otherwise the keyboard is hidden first, then the
            // detail screen opens with the current shop id and that order id.
            public final void invoke(OrderCardClick itemModel) {
                Intrinsics.checkParameterIsNotNull(itemModel, "itemModel");
                String orderId = itemModel.getModel().getOrderId();
                if (orderId != null) {
                    SearchFragment.access$hideKeyboard(SearchFragment.this);
                    SearchFragment.this.startFragment(OrderDetailFragment.Companion.newInstance(SearchFragment.access$getShopId$p(SearchFragment.this), orderId));
                }

            }
        });
        // The adapter was just assigned, so this check passes on this path.
        OrderListAdapter adapter = this.searchAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSearchAdapter");
        }

        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    private final void initSearchView() {
        EditText searchEt = (EditText)this.findView(R.id.searchEt);
        Intrinsics.checkExpressionValueIsNotNull(searchEt, "searchEt");
        // The phone input class makes the soft keyboard offer digits.
        searchEt.setInputType(InputType.TYPE_CLASS_PHONE);
        searchEt = (EditText)this.findView(R.id.searchEt);
        Intrinsics.checkExpressionValueIsNotNull(searchEt, "searchEt");
        searchEt.setHint("请输入收货人手机号");
        TextWatcher watcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                ImageView clearIv;
                // Typing "1" gives length 1 and shows the clear icon. Deleting back to "" gives
                // length 0 and hides it with GONE.
                if (((EditText)SearchFragment.this.findView(R.id.searchEt)).getText().length() > 0) {
                    clearIv = (ImageView)SearchFragment.this.findView(R.id.quickDelContentIv);
                    Intrinsics.checkExpressionValueIsNotNull(clearIv, "quickDelContentIv");
                    clearIv.setVisibility(View.VISIBLE);
                } else {
                    clearIv = (ImageView)SearchFragment.this.findView(R.id.quickDelContentIv);
                    Intrinsics.checkExpressionValueIsNotNull(clearIv, "quickDelContentIv");
                    clearIv.setVisibility(View.GONE);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        EditText editText = (EditText)this.findView(R.id.searchEt);
        editText.addTextChangedListener(watcher);
        ((ImageView)this.findView(R.id.quickDelContentIv)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                EditText text = (EditText)SearchFragment.this.findView(R.id.searchEt);
                Intrinsics.checkExpressionValueIsNotNull(text, "searchEt");
                // Clearing the text fires afterTextChanged, which hides the clear icon again.
                text.getText().clear();
            }
        });
        editText = (EditText)this.findView(R.id.searchEt);
        // Only the keyboard's search action is consumed and starts a search. Other actions
        // return false so their default handling still runs.
        TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                SearchFragment.access$doSearch(SearchFragment.this);
                return true;
            }
        };
        editText.setOnEditorActionListener(actionListener);
        editText = (EditText)this.findView(R.id.searchEt);
        // Focus is requested before the soft input is shown, so the keyboard opens on this field.
        editText.requestFocus();
        editText = (EditText)this.findView(R.id.searchEt);
        Intrinsics.checkExpressionValueIsNotNull(editText, "searchEt");
        this.showSoftInput(editText);
    }

    /**
     * The keyword is trimmed and checked first. For "   " the trim leaves length 0 and nothing
     * happens, with no request and no view change. For " 138 " the text "138" is sent.
     */
    private final void doSearch() {
        EditText mKeywordEt = (EditText)this.findView(R.id.searchEt);
        Intrinsics.checkExpressionValueIsNotNull(mKeywordEt, "searchEt");
        Editable keyword = mKeywordEt.getText();
        Intrinsics.checkExpressionValueIsNotNull(keyword, "searchEt.text");
        if (StringsKt.trim(keyword).length() != 0) {
            this.hideSoftInput();
            // The keyboard is hidden before dispatch. The task gets the current shopId, which may
            // be the empty string.
            TaskManager.getInstance().setTask(new OrderSearchTask(this.shopId, StringsKt.trim(((EditText)this.findView(R.id.searchEt)).getText()).toString())).dispatch(new BaseOnSubscriberListener() {
                // A null list changes nothing, so the list stays hidden from onStart. An
                // empty list shows the empty view. Otherwise both overlays are hidden and the
                // adapter's data is replaced.
                public void onResultSuccess(OrderListModel model) {
                    Intrinsics.checkParameterIsNotNull(model, "model");
                    List<OrderModel> list = model.getList();
                    if (list != null) {
                        if (list.isEmpty()) {
                            SaasEmptyPageView emptyView = (SaasEmptyPageView)SearchFragment.this.findView(R.id.emptyView);
                            Intrinsics.checkExpressionValueIsNotNull(emptyView, "emptyView");
                            emptyView.setVisibility(View.VISIBLE);
                            SaasErrPageView errorView = (SaasErrPageView)SearchFragment.this.findView(R.id.errorView);
                            Intrinsics.checkExpressionValueIsNotNull(errorView, "errorView");
                            errorView.setVisibility(View.GONE);
                            return;
                        }
                        SaasEmptyPageView emptyView = (SaasEmptyPageView)SearchFragment.this.findView(R.id.emptyView);
                        Intrinsics.checkExpressionValueIsNotNull(emptyView, "emptyView");
                        emptyView.setVisibility(View.GONE);
                        SaasErrPageView errorView = (SaasErrPageView)SearchFragment.this.findView(R.id.errorView);
                        Intrinsics.checkExpressionValueIsNotNull(errorView, "errorView");
                        errorView.setVisibility(View.GONE);
                        RecyclerView searchRv = (RecyclerView)SearchFragment.this.findView(R.id.searchRv);
                        Intrinsics.checkExpressionValueIsNotNull(searchRv, "searchRv");
                        searchRv.setVisibility(View.VISIBLE);
                        SearchFragment.access$getSearchAdapter$p(SearchFragment.this).setList(list);
                    }

                }

                @Override
                public void onResultSuccess(Object result) {
                    this.onResultSuccess((OrderListModel)result);
                }

                @Override
                public void onStart() {
                    SearchFragment.this.showLoading();
                    RecyclerView searchRv = (RecyclerView)SearchFragment.this.findView(R.id.searchRv);
                    Intrinsics.checkExpressionValueIsNotNull(searchRv, "searchRv");
                    searchRv.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onExceptionFailure(Throwable t) {
                    Intrinsics.checkParameterIsNotNull(t, "t");
                    ToastManager.getInstance().show("网络请求错误");
                    SaasEmptyPageView emptyView = (SaasEmptyPageView)SearchFragment.this.findView(R.id.emptyView);
                    Intrinsics.checkExpressionValueIsNotNull(emptyView, "emptyView");
                    emptyView.setVisibility(View.GONE);
                    SaasErrPageView errorView = (SaasErrPageView)SearchFragment.this.findView(R.id.errorView);
                    Intrinsics.checkExpressionValueIsNotNull(errorView, "errorView");
                    errorView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResultFailure(MotherModel model) {
                    Intrinsics.checkParameterIsNotNull(model, "model");
                    ToastManager.getInstance().show(model.getErrmsg());
                    SaasEmptyPageView emptyView = (SaasEmptyPageView)SearchFragment.this.findView(R.id.emptyView);
                    Intrinsics.checkExpressionValueIsNotNull(emptyView, "emptyView");
                    emptyView.setVisibility(View.GONE);
                    SaasErrPageView errorView = (SaasErrPageView)SearchFragment.this.findView(R.id.errorView);
                    Intrinsics.checkExpressionValueIsNotNull(errorView, "errorView");
                    errorView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onComplete() {
                    SearchFragment.this.hideLoading();
                }
            });
        }
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public View findView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(i);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(i);
            this.viewCache.put(i, view);
        }

        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        String selectedShopId = ShopStore.instance.getSelectedShopId();
        this.shopId = selectedShopId != null ? selectedShopId : "";
        View view = inflater.inflate(com.ralrolix.merchant.R.layout.fragment_search_list, container, false);
        return view;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        this.hideSoftInput();
    }

    @Override
    public void onDestroyView() {
        // Clearing the cache after the view is destroyed stops findView from returning views of
        // the old layout once a new one is inflated.
        super.onDestroyView();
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
        this.initSearchView();
        this.initRecyclerView();
        TextView cancelBtn = (TextView)this.findView(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                SearchFragment.access$hideKeyboard(SearchFragment.this);
                SearchFragment.this.pop();
            }
        });
        View statusStubView = this.findView(R.id.statusStubView);
        Intrinsics.checkExpressionValueIsNotNull(statusStubView, "statusStubView");
        ViewGroup.LayoutParams layoutParams = statusStubView.getLayoutParams();
        StatusBarUtils statusBarUtils = StatusBarUtils.INSTANCE;
        int statusBarHeight = statusBarUtils.getStatusBarHeight(this.getHostActivity());
        // Sizes the stub to the host activity's status-bar height, so the content below it starts
        // under the status bar.
        layoutParams.height = statusBarHeight;
        SaasErrPageView errorView = (SaasErrPageView)this.findView(R.id.errorView);
        // Retry runs doSearch again with whatever is in the search box now. If the box is blank,
        // it does nothing.
        errorView.setRetryListener(new Function0() {
            public Object invoke() {
                this.retry();
                return Unit.INSTANCE;
            }

            public final void retry() {
                SearchFragment.access$doSearch(SearchFragment.this);
            }
        });
    }

    /**
     * The static helpers below let the anonymous listeners reach private members of the fragment
     * passed in.
     */
    public static final void access$hideKeyboard(SearchFragment fragment) {
        fragment.hideSoftInput();
    }

    public static final String access$getShopId$p(SearchFragment fragment) {
        return fragment.shopId;
    }

    /**
     * Throws if initRecyclerView has not run yet, so it must be called only after the view is
     * created.
     */
    public static final OrderListAdapter access$getSearchAdapter$p(SearchFragment fragment) {
        OrderListAdapter adapter = fragment.searchAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSearchAdapter");
        }

        return adapter;
    }

    public static final void access$doSearch(SearchFragment fragment) {
        fragment.doSearch();
    }

    /**
     * newInstance takes no arguments, because the shop id is read from ShopStore in onCreateView.
     */
    public static final class Companion {
        public static SearchFragment newInstance() {
            return new SearchFragment();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
