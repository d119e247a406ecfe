/*
 * Shows one shop in a list row. The name and logo come from a ShopItemViewModel's observable
 * fields, and a tap on the row's inner item layout is forwarded to the model's invokeListener.
 * Field listeners, setViewModel and invalidateAll only set bits in dirtyFlags under the lock and
 * request a rebind. executeBindings then takes the bits and updates just the title text, the logo
 * image, or both. Bit 0 is the name, bit 1 the logo, bit 2 a new model and bit 3 a full rebind.
 */
package com.ralrolix.saas.saasmerchant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.home.HomeBindingsKt;
import com.ralrolix.saas.saasmerchant.home.shoplist.ShopItemViewModel;

public class ShopListItemBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Only the divider (id view, slot 4) is found by id. Slots 1 to 3 are tagged views and slot 0
     * is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view, 4);
    }

    // variables
    private ShopItemViewModel mViewModel;
    // listeners
    private final View.OnClickListener mCallback5;

    // views
    public final android.widget.ImageView ivIcon;
    private final android.support.constraint.ConstraintLayout rootLayout;
    private final android.widget.TextView tvTitle;
    private final android.widget.LinearLayout itemLayout;

    public final android.view.View viewDivider;

    private long dirtyFlags = -1;

    public ShopListItemBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // 2 observable slots: 0 for shopName and 1 for shopLogo.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivIcon = (android.widget.ImageView) bindings[1];
        this.ivIcon.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[2];
        this.tvTitle.setTag(null);
        this.itemLayout = (android.widget.LinearLayout) bindings[3];
        this.itemLayout.setTag(null);
        this.viewDivider = (android.view.View) bindings[4];
        setRootTag(root);
        // listeners
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Comes after mCallback5 exists, since the full-rebind pass attaches it to itemLayout.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // 8 is bit 3. It is present in both field masks, 0xd and 0xe, and in the listener mask
            // 0x8, so assigning it drops nothing that matters.
            dirtyFlags = 8L;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (1 == variableId) {
            setViewModel((ShopItemViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(ShopItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 4 is bit 2, and both 0xd and 0xe contain it. The name and logo are read again from
            // the new model, while the click listener is left as it is.
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelIcon((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(android.databinding.ObservableField<String> ViewModelTitle, int fieldId) {
        // Observable fields report a set() with id 0. Any other id neither sets the bit nor
        // requests a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIcon(android.databinding.ObservableField<String> ViewModelIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes made during this pass land in the next
        // one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelIconGet = null;
        ShopItemViewModel viewModel = mViewModel;
        android.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        java.lang.String viewModelTitleGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelIcon = null;

        // bits 0-1: observed fields, bit 2: view model, bit 3: full rebind
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 8|4|1. Worked case: a logo change sets only 0x2, and 0x2 & 0xd is 0, so the
            // name is neither re-read nor rewritten.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.shopName
                    viewModelTitle = viewModel.getShopName();
                }
                // A null model passes null here, which removes the listener from the previous
                // model's name field.
                updateRegistration(0, viewModelTitle);

                if (viewModelTitle != null) {
                    // read viewModel.shopName.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.shopLogo
                    viewModelIcon = viewModel.getShopLogo();
                }
                updateRegistration(1, viewModelIcon);

                if (viewModelIcon != null) {
                    // read viewModel.shopLogo.get()
                    viewModelIconGet = viewModelIcon.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The logo goes through the same HomeBindingsKt.loadImage that the home header uses,
            // null string included.
            HomeBindingsKt.loadImage(this.ivIcon, viewModelIconGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Only a full rebind sets the listener, and it goes on itemLayout rather than the
            // root. A new model needs none, because the tap reads mViewModel at that moment.
            this.itemLayout.setOnClickListener(mCallback5);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int callbackId, android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // Looked up at tap time. With no model set, the tap is dropped.
        ShopItemViewModel viewModel = mViewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.invokeListener();
        }
    }
}
