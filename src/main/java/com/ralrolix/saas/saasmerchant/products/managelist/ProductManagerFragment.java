/*
 * Hosts the product management screen: two ProductListFragment tabs switched by a radio group, a
 * back button, a search button and a batch-handling toggle. Batch mode is held here and pushed to
 * each child list whenever it is set, and the batch icon shows whether it is on. Messages
 * delivered to onReceiveMessage can forbid batch mode, after which toggling can only turn it off.
 * onViewCreated sets up the status bar, the listeners and the tabs in that order, and views are
 * reached through findView, whose cache is emptied when the view is destroyed.
 */
package com.ralrolix.saas.saasmerchant.products.managelist;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.BaseFragment;
import com.ralrolix.saas.saasmerchant.event.EventBean;
import com.ralrolix.saas.saasmerchant.products.ProductSearchFragment;
import com.solrodor.commonui.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public final class ProductManagerFragment extends BaseFragment {

    public static final ProductManagerFactory Companion = new ProductManagerFactory();
    /**
     * Index 0 is the list created with status "1" and index 1 the list created with status "0";
     * the tab listener depends on this order. The list stays empty until setupTabs runs.
     */
    private final ArrayList<ProductListFragment> fragments = new ArrayList<>();
    private boolean batchMode;
    /**
     * Starts true, so batch mode can be toggled until a message disables it.
     */
    private boolean batchEnabled = true;
    /**
     * Maps a view id to the view found under the current root view.
     */
    private HashMap viewCache;

    public static final class ProductManagerFactory {
        private ProductManagerFactory() {
        }


        public final ProductManagerFragment newInstance() {
            return new ProductManagerFragment();
        }

    }

    /**
     * Sets the mode on every child list, even when it has not changed, and swaps the batch icon;
     * findView returns null while there is no root view, hence the null checks.
     */
    private final void setBatchMode(boolean mode) {
        this.batchMode = mode;
        for (ProductListFragment frag : fragments) {
            frag.setBatchMode(batchMode);
        }

        if (mode) {
            ImageView imageView = (ImageView) findView(com.ralrolix.saas.saasmerchant.R.id.batchHandleIconBtn);
            if (imageView != null) {
                imageView.setImageResource(R.drawable.icon_multi_handle_high_light);
            }
        } else {
            ImageView imageView = (ImageView) findView(com.ralrolix.saas.saasmerchant.R.id.batchHandleIconBtn);
            if (imageView != null) {
                imageView.setImageResource(R.drawable.icon_multi_handle);
            }
        }
    }

    private final void setupTabs() {
        fragments.add(ProductListFragment.Companion.newInstance("1"));
        fragments.add(ProductListFragment.Companion.newInstance("0"));

        // Both fragments are loaded into the container, with index 0 shown first.
        this.loadRootFragments(R.id.productListFragContainerFl, 0, this.fragments.get(0), this.fragments.get(1));
        ((RadioGroup) findView(com.ralrolix.saas.saasmerchant.R.id.productStatusTabRg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch bolds the chosen tab, sets the other tab back to the default face
                // and shows the matching fragment by index; other ids are ignored.
                switch (checkedId) {
                    case R.id.productStatusTabOnSaleRb: {
                        RadioButton productStatusTabOnSaleRb = (RadioButton) findView(com.ralrolix.saas.saasmerchant.R.id.productStatusTabOnSaleRb);
                        productStatusTabOnSaleRb.setTypeface(Typeface.DEFAULT_BOLD);
                        RadioButton productStatusTabInWarehouseRb = (RadioButton) findView(com.ralrolix.saas.saasmerchant.R.id.productStatusTabInWarehouseRb);
                        productStatusTabInWarehouseRb.setTypeface(Typeface.DEFAULT);
                        ProductListFragment fragment = fragments.get(0);
                        ProductManagerFragment.this.showFragment(fragment);
                        break;
                    }
                    case R.id.productStatusTabInWarehouseRb: {
                        RadioButton productStatusTabOnSaleRb = (RadioButton) findView(com.ralrolix.saas.saasmerchant.R.id.productStatusTabOnSaleRb);
                        productStatusTabOnSaleRb.setTypeface(Typeface.DEFAULT);
                        RadioButton productStatusTabInWarehouseRb = (RadioButton) findView(com.ralrolix.saas.saasmerchant.R.id.productStatusTabInWarehouseRb);
                        productStatusTabInWarehouseRb.setTypeface(Typeface.DEFAULT_BOLD);
                        ProductListFragment fragment = fragments.get(1);
                        ProductManagerFragment.this.showFragment(fragment);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        ((RadioGroup) findView(com.ralrolix.saas.saasmerchant.R.id.productStatusTabRg)).check(R.id.productStatusTabOnSaleRb);
    }

    private final void setupStatusBar() {
        View statusStubView = findView(com.ralrolix.saas.saasmerchant.R.id.statusStubView);
        // Sizes the placeholder view to the status bar height by changing its layout params in
        // place.
        statusStubView.getLayoutParams().height = StatusBarUtils.INSTANCE.getStatusBarHeight(getHostActivity());
    }

    private final void setupListeners() {
        ((ImageView) findView(com.ralrolix.saas.saasmerchant.R.id.navBackBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ProductManagerFragment.this.handleBackPress();
            }
        });
        ((ImageView) findView(com.ralrolix.saas.saasmerchant.R.id.batchHandleIconBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ProductManagerFragment.this.toggleBatchMode();
            }
        });
        ((ImageView) findView(com.ralrolix.saas.saasmerchant.R.id.searchIconBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Batch mode is left before search opens, so it is off when the user comes back.
                ProductManagerFragment.this.setBatchMode(false);
                ProductManagerFragment.this.startFragment(ProductSearchFragment.Companion.newInstance());
            }
        });
    }

    // batch mode can only be switched on while it is enabled
    private final void toggleBatchMode() {
        // Enabled and off gives on, on gives off, and disabled gives off whatever the current
        // mode.
        setBatchMode(batchEnabled && !batchMode);
    }

    /**
     * Back first leaves batch mode, and pops the fragment only when batch mode is already off.
     * Always returns true, so the back press counts as handled.
     */
    private final boolean handleBackPress() {
        if (batchMode) {
            toggleBatchMode();
        } else {
            pop();
        }
        return true;
    }

    // looks up views by id and caches them
    @Override
    public View findView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // Without a root view nothing is cached and null is returned, so a lookup before
        // onCreateView or after the view is gone yields null, and callers that cast and
        // dereference at once need the view to exist.
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            // A null result is stored too, but a stored null reads back as a miss, so that id is
            // looked up again the next time.
            this.viewCache.put(viewId, view);
        }
        return view;
    }


    @Override
    public boolean onBackPressed() {
        return handleBackPress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_manager, container, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache holds views of the destroyed hierarchy; clearing it stops findView from
        // returning them once the view is recreated.
        clearViewCache();
    }


    @Override
    @Subscribe
    public void onReceiveMessage(final EventBean event) {
        // Type 1004 allows batch mode again without turning it on; type 1005 forbids it and leaves
        // batch mode at once. Other types are ignored.
        switch (event.getType()) {
            case 1004:
                this.batchEnabled = true;
                break;
            case 1005:
                this.batchEnabled = false;
                this.setBatchMode(false);
                break;
        }
    }

    @Override
    public void onViewCreated(
            final View view,
            final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so getView returns the root and findView can reach the views
        // these setup steps use.
        this.setupStatusBar();
        this.setupListeners();
        this.setupTabs();
    }


    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
