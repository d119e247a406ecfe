/*
 * Product search screen. Text typed into the search field is submitted with the keyboard's search
 * action, trimmed, and sent with the selected shop id as a product list request. Results fill a
 * RecyclerView adapter, while separate empty and error views show for empty results and for failed
 * requests, and the error view's retry runs the search again. Tapping a result opens its product
 * detail page. Views are looked up through a per-fragment cache that is cleared when the view is
 * destroyed.
 */
package com.ralrolix.saas.saasmerchant.products;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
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
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import com.ralrolix.saas.saasmerchant.BaseFragment;
import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.ViewUtilsKt;
import com.ralrolix.saas.saasmerchant.base.view.SaasEmptyPageView;
import com.ralrolix.saas.saasmerchant.base.view.SaasErrPageView;
import com.ralrolix.saas.saasmerchant.account.ShopStore;
import com.ralrolix.saas.saasmerchant.event.EventBean;
import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.model.ProductListModel;
import com.ralrolix.saas.saasmerchant.model.ProductSkuItemModel;
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener;
import com.ralrolix.saas.saasmerchant.products.productedit.viewmodel.ProductDetailFragment;
import com.solrodor.commonui.util.StatusBarUtils;
import com.solrodor.commonui.toast.ToastManager;
import com.solrodor.dns.TaskManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public final class ProductSearchFragment extends BaseFragment {
	/**
	 * Set in initSearchList; getSearchAdapter throws if it is read before then.
	 */
	private ProductListAdapter searchAdapter;
	/**
	 * Maps view ids to views already found; created on first findView and emptied in
	 * onDestroyView, so views from a destroyed layout are not handed out later.
	 */
	private HashMap viewCache;
	public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

	@Override
	public void clearViewCache() {
		if (viewCache != null) {
			viewCache.clear();
		}

	}

	@Override
	public View findView(int viewId) {
		if (viewCache == null) {
			viewCache = new HashMap();
		}

		// A cached null counts as a miss, so an id that was not found is searched again on each
		// call.
		View view = (View) viewCache.get(Integer.valueOf(viewId));
		if (view == null) {
			View rootView = getView();
			// With no root view yet, or none left, null is returned and nothing is cached.
			if (rootView == null) {
				return null;
			}

			view = rootView.findViewById(viewId);
			viewCache.put(Integer.valueOf(viewId), view);
		}

		return view;
	}

	@Override
	public void onLazyUnload() {
		super.onLazyUnload();
		// The keyboard opened in initSearchInput is hidden when the fragment is lazily unloaded.
		hideSoftInput();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(inflater, "inflater");
		return inflater.inflate(com.ralrolix.merchant.R.layout.fragment_search_list, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearViewCache();
	}

	@Override
	@Subscribe
	public void onReceiveMessage(EventBean event) {
		// Events are received but ignored; only the null check runs.
		Intrinsics.checkParameterIsNotNull(event, "event");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(view, "view");
		super.onViewCreated(view, savedInstanceState);
		// Input setup requests focus and opens the keyboard; the list and its adapter are set up
		// after it.
		this.initSearchInput();
		this.initSearchList();
		(( TextView ) findView(R.id.cancelBtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				// The keyboard is hidden before pop, so it does not stay open after the screen
				// closes.
				hideKeyboard(ProductSearchFragment.this);
				pop();
			}
		});

		View statusStubView = this.findView(R.id.statusStubView);
		Intrinsics.checkExpressionValueIsNotNull(statusStubView, "statusStubView");
		// The stub's height is set to the status bar height, so the content below it starts
		// beneath the status bar.
		statusStubView.getLayoutParams().height = StatusBarUtils.INSTANCE.getStatusBarHeight(this.getHostActivity());
		( (SaasErrPageView) this.findView(R.id.errorView)).setRetryListener(new RetryAction());

	}


	public static final void hideKeyboard(ProductSearchFragment fragment) {
		fragment.hideSoftInput();
	}

	public static final void onSearchAction(ProductSearchFragment fragment) {
		fragment.performSearch();
	}

	/**
	 * Static accessor for inner callbacks; throws the uninitialized-property exception if
	 * initSearchList has not run.
	 */
	public static final ProductListAdapter getSearchAdapter(ProductSearchFragment fragment) {
		ProductListAdapter adapter = fragment.searchAdapter;
		if (adapter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("mSearchAdapter");
		}

		return adapter;
	}

	private final void initSearchInput() {
		EditText searchEt = (EditText) findView(R.id.searchEt);
		Intrinsics.checkExpressionValueIsNotNull(searchEt, "searchEt");
		searchEt.setHint("请输入商品名称");

		((EditText) findView(R.id.searchEt)).addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// The field is read again rather than using s, so the check sees its current text.
				EditText searchEt = (EditText) findView(R.id.searchEt);
				Intrinsics.checkExpressionValueIsNotNull(searchEt, "searchEt");
				Editable input = searchEt.getText();
				Intrinsics.checkExpressionValueIsNotNull(input, "searchEt.text");
				ImageView quickDelView;
				int visibility;
				// the clear button is only shown while there is input
				if (input.length() > 0) {
					quickDelView = (ImageView) findView(R.id.quickDelContentIv);
					Intrinsics.checkExpressionValueIsNotNull(quickDelView, "quickDelContentIv");
					visibility = View.VISIBLE;
				} else {
					quickDelView = (ImageView) findView(R.id.quickDelContentIv);
					Intrinsics.checkExpressionValueIsNotNull(quickDelView, "quickDelContentIv");
					visibility = View.GONE;
				}

				quickDelView.setVisibility(visibility);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		((ImageView) findView(R.id.quickDelContentIv)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				EditText searchEt = (EditText) findView(R.id.searchEt);
				Intrinsics.checkExpressionValueIsNotNull(searchEt, "searchEt");
				// Clearing the text fires afterTextChanged, which then hides this button.
				searchEt.getText().clear();
			}
		});
		((EditText) findView(R.id.searchEt)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
				// Only the IME search action starts a search; returning false for other actions
				// leaves them to the default handling.
				if (actionId != EditorInfo.IME_ACTION_SEARCH) {
					return false;
				} else {
					ProductSearchFragment.onSearchAction(ProductSearchFragment.this);
					return true;
				}
			}
		});
		((EditText) findView(R.id.searchEt)).requestFocus();
		EditText searchInput = (EditText) this.findView(R.id.searchEt);
		Intrinsics.checkExpressionValueIsNotNull(searchInput, "searchEt");
		this.showSoftInput(searchInput);

	}

	private final void initSearchList() {
		RecyclerView searchRv = (RecyclerView) this.findView(R.id.searchRv);
		searchRv.setLayoutManager(new LinearLayoutManager(this.getHostActivity()));
		DividerItemDecoration divider = new DividerItemDecoration(searchRv.getContext(), DividerItemDecoration.VERTICAL);
		divider.setDrawable(ViewUtilsKt.getAppDrawable(com.ralrolix.merchant.R.drawable.divider_decoration_horizotal_0_5dp));
		searchRv.addItemDecoration(divider);
		// ItemClickAction receives the tapped SKU model from the adapter.
		this.searchAdapter = new ProductListAdapter(new ItemClickAction());
		ProductListAdapter adapter = this.searchAdapter;
		if (adapter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("mSearchAdapter");
		}

		searchRv.setAdapter(adapter);

	}

	private final void performSearch() {
		EditText searchEt = (EditText) findView(R.id.searchEt);
		Intrinsics.checkExpressionValueIsNotNull(searchEt, "searchEt");
		Editable input = searchEt.getText();
		Intrinsics.checkExpressionValueIsNotNull(input, "searchEt.text");

		boolean isEmpty;
		// Whitespace-only input counts as empty and sends no request: for example, three spaces
		// trim to length 0, while " abc " is sent as "abc".
		if (StringsKt.trim(input).length() == 0) {
			isEmpty = true;
		} else {
			isEmpty = false;
		}
		if (!isEmpty) {
			hideSoftInput();
			String shopId = ShopStore.instance.getSelectedShopId();
			// With no selected shop, no request is made and the screen stays as it was.
			if (shopId != null) {
				TaskManager.getInstance().setTask(new ProductListTask(shopId, StringsKt.trim(input).toString()))
						.dispatch(new BaseOnSubscriberListener() {
							@Override
							public void onStart() {
								// Loading is shown when the request starts and hidden in
								// onComplete.
								showLoading();
							}

							@Override
							public void onComplete() {
								hideLoading();
							}

							@Override
							public void onExceptionFailure(Throwable t) {
								// A thrown error and an error response are handled alike: a toast
								// appears, the empty view is hidden and the error view is shown.
								// The error view's retry runs performSearch again.
								Intrinsics.checkParameterIsNotNull(t, "t");
								ToastManager.getInstance().show("网络请求错误");
								SaasEmptyPageView emptyView=(SaasEmptyPageView) findView(R.id.emptyView);
								Intrinsics.checkExpressionValueIsNotNull(emptyView,"emptyView");
								emptyView.setVisibility(View.GONE);
								SaasErrPageView errorView=(SaasErrPageView) findView(R.id.errorView);
								Intrinsics.checkExpressionValueIsNotNull(errorView,"errorView");
								errorView.setVisibility(View.VISIBLE);
							}

							@Override
							public void onResultFailure(MotherModel model) {
								Intrinsics.checkParameterIsNotNull(model, "model");
								// The toast shows the error message carried in the response model.
								ToastManager.getInstance().show(model.getErrmsg());
								SaasEmptyPageView emptyView=(SaasEmptyPageView) findView(R.id.emptyView);
								Intrinsics.checkExpressionValueIsNotNull(emptyView,"emptyView");
								emptyView.setVisibility(View.GONE);
								SaasErrPageView errorView=(SaasErrPageView) findView(R.id.errorView);
								Intrinsics.checkExpressionValueIsNotNull(errorView,"errorView");
								errorView.setVisibility(View.VISIBLE);

							}

							@Override
							public void onResultSuccess(Object result) {
								handleProductList((ProductListModel) result);
							}

							public void handleProductList(ProductListModel model) {
								Intrinsics.checkParameterIsNotNull(model, "model");
								ArrayList<ProductSkuItemModel> skuList = model.getSkuList();
								// A null SKU list leaves the adapter and both state views
								// unchanged.
								if (skuList != null) {
									boolean isEmpty;
									if (skuList.isEmpty() ) {
										isEmpty=true;
									} else {
										isEmpty=false;
									}
									// An empty result shows the empty view, and the previous items
									// are cleared from the adapter.
									if ( isEmpty) {
										getSearchAdapter(ProductSearchFragment.this).setItems(skuList);
										View emptyView = findView(R.id.emptyView);
										Intrinsics.checkExpressionValueIsNotNull(emptyView, "emptyView");
										emptyView.setVisibility(View.VISIBLE);

										View errorView = findView(R.id.errorView);
										Intrinsics.checkExpressionValueIsNotNull(errorView, "errorView");
										errorView.setVisibility(View.GONE);

									} else {
										View stateView = findView(R.id.emptyView);
										Intrinsics.checkExpressionValueIsNotNull(stateView, "emptyView");
										stateView.setVisibility(View.GONE);

										stateView = findView(R.id.errorView);
										Intrinsics.checkExpressionValueIsNotNull(stateView, "errorView");
										stateView.setVisibility(View.GONE);

										// A non-empty result replaces the list contents.
										ProductListAdapter adapter=getSearchAdapter(ProductSearchFragment.this);
										adapter.setItems(skuList);
									}
								}

							}
						});
			}

		}
	}

	/**
	 * newInstance returns a fresh fragment with no arguments; the public constructor taking a
	 * marker only delegates to the private one.
	 */
	public static final class Companion {
		public final ProductSearchFragment newInstance() {
			return new ProductSearchFragment();
		}

		private Companion() {
		}

		public Companion(DefaultConstructorMarker constructorMarker) {
			this();
		}
	}

	/**
	 * Adapts the item click to a one-argument function for the adapter; invoke casts its argument
	 * to a SKU model.
	 */
	private final class ItemClickAction extends Lambda implements Function1 {
		ItemClickAction() {
			super(1);
		}

		@Override
		public Object invoke(Object p1) {
			this.onItemClick((ProductSkuItemModel) p1);
			return Unit.INSTANCE;
		}

		public final void onItemClick(ProductSkuItemModel itemModel) {
			Intrinsics.checkParameterIsNotNull(itemModel, "itemModel");
			String skuBaseId = itemModel.getSkuBaseId();
			// Items without a SKU base id ignore the tap.
			if (skuBaseId != null) {
				hideKeyboard(ProductSearchFragment.this);

				startFragment(ProductDetailFragment.Companion.newInstance(skuBaseId));
			}

		}
	}

	private final class RetryAction extends Lambda implements Function0 {
		RetryAction() {
			super(0);
		}

		public final void retry() {
			// Retry reads the search field again, so it searches whatever text is there now, which
			// may differ from the text that failed.
			ProductSearchFragment.onSearchAction(ProductSearchFragment.this);
		}

		@Override
		public Object invoke() {
			this.retry();
			return Unit.INSTANCE;
		}
	}


}
