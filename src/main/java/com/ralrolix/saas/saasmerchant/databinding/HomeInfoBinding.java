/*
 * Keeps the home header's views in step with a HomeViewModel. The shop name, sales amount, logo
 * and order count are read from the model's observable fields, and a tap on the logo asks the
 * model for the shop list. Updates happen in two steps. setViewModel, invalidateAll and field
 * listeners entering through onFieldChange only set bits in dirtyFlags under the object's lock and
 * request a rebind. executeBindings later takes and clears those bits, re-reads just the matching
 * fields, and re-registers listeners on the fields it re-reads, so a replaced model's old fields
 * stop causing rebinds.
 */
package com.ralrolix.saas.saasmerchant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.home.HomeBindingsKt;
import com.ralrolix.saas.saasmerchant.home.HomeViewModel;

/**
 * Binds a HomeViewModel to the home header. Bits 0-3 are title, salesAmount, icon and count, bit 4
 * (0x10) is a new view model, and bit 5 (0x20) is a full rebind. Each field's mask is 0x30 | (1 <<
 * n), e.g. count gives 0x38.
 */
public class HomeInfoBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings resolves views only from this layout's own tree.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps ids to slots in the bindings array for views that have an id but no binding expression.
     * Slots 1 to 4 are found by their tags instead, and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.viewTitleBg, 5);
        sViewsWithIds.put(R.id.statusView, 6);
        sViewsWithIds.put(R.id.rlTitle, 7);
        sViewsWithIds.put(R.id.info_bg, 8);
        sViewsWithIds.put(R.id.bottomView, 9);
    }

    // views
    public final android.view.View bottomView;

    public final android.widget.LinearLayout infoBg;
    // variables
    private HomeViewModel mViewModel;
    // listeners
    private final View.OnClickListener mCallback4;

    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.ImageView ivIcon;

    public final android.widget.RelativeLayout rlTitle;
    public final android.view.View statusView;

    public final android.widget.TextView tvCount;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvTime;

    public final android.widget.RelativeLayout viewTitleBg;

    /**
     * Holds every bit set only until the constructor's invalidateAll narrows it to 0x20.
     */
    private long dirtyFlags = -1;

    public HomeInfoBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 4 is the number of observable slots, matching ids 0 to 3 in onFieldChange and in the
        // updateRegistration calls.
        super(bindingComponent, root, 4);
        // Fills a 10-entry array indexed by tag number or by sViewsWithIds. Each cast below
        // assumes its index holds that view type.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.bottomView = (android.view.View) bindings[9];
        this.infoBg = (android.widget.LinearLayout) bindings[8];
        this.ivIcon = (android.widget.ImageView) bindings[1];
        // The binding tags served only to locate these views, so they are cleared once found.
        this.ivIcon.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rlTitle = (android.widget.RelativeLayout) bindings[7];
        this.statusView = (android.view.View) bindings[6];
        this.tvCount = (android.widget.TextView) bindings[4];
        this.tvCount.setTag(null);
        this.tvName = (android.widget.TextView) bindings[3];
        this.tvName.setTag(null);
        this.tvTime = (android.widget.TextView) bindings[2];
        this.tvTime.setTag(null);
        this.viewTitleBg = (android.widget.RelativeLayout) bindings[5];
        // Tags the root with this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // The callback must already exist at this point, because the full-rebind pass this
        // schedules hands mCallback4 to ivIcon.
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
            // Assigns instead of OR-ing, so pending field bits are dropped. Nothing is lost,
            // because 0x20 is part of every mask executeBindings tests.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 1 is the same id setViewModel passes to notifyPropertyChanged. Any other id returns
        // false to tell the caller it was not bound here.
        if (1 == variableId) {
            setViewModel((HomeViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Bit 4 re-reads every field from the new model. A null model makes executeBindings() write nulls.
     */
    public void setViewModel(HomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        // Informs this binding's own observers that variable 1 changed. The views themselves are
        // updated by the rebind requested next.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when an observable registered under localFieldId changes. Returning true makes
        // the binding schedule another executeBindings pass.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelSalesAmount((android.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelIcon((android.databinding.ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelCount((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(android.databinding.ObservableField<String> ViewModelTitle, int fieldId) {
        // Observable fields report a plain set() with field id 0, so only that id marks the title
        // dirty and asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSalesAmount(android.databinding.ObservableField<String> ViewModelSalesAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIcon(android.databinding.ObservableField<String> ViewModelIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCount(android.databinding.ObservableField<String> ViewModelCount, int fieldId) {
        // Bit 0x8 only reaches tvCount. 0x8 & 0x38 is non-zero, while 0x8 & 0x31, 0x32 and 0x34
        // are all zero.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing in one locked step means a change that lands during this pass sets
        // fresh bits for the next pass instead of being wiped unseen.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelTitleGet = null;
        java.lang.String viewModelSalesAmountGet = null;
        java.lang.String viewModelIconGet = null;
        // Read once, so every branch of this pass works on the same model.
        HomeViewModel viewModel = mViewModel;
        java.lang.String viewModelCountGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        android.databinding.ObservableField<java.lang.String> viewModelSalesAmount = null;
        android.databinding.ObservableField<java.lang.String> viewModelIcon = null;
        android.databinding.ObservableField<java.lang.String> viewModelCount = null;

        // bits 0-3: observed fields, bit 4: view model, bit 5: full rebind
        if ((dirtyFlags & 0x3fL) != 0) {
            // Worked case: setViewModel leaves 0x10, and 0x10 & 0x31 is 0x10, so the title is
            // re-read from the new model.
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.shopName
                    viewModelTitle = viewModel.getShopName();
                }
                // With a null model this passes null, which removes the listener from the previous
                // model's field. A non-null field is listened to under id 0.
                updateRegistration(0, viewModelTitle);

                if (viewModelTitle != null) {
                    // read viewModel.shopName.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.salesAmount
                    viewModelSalesAmount = viewModel.getSalesAmount();
                }
                updateRegistration(1, viewModelSalesAmount);

                if (viewModelSalesAmount != null) {
                    // read viewModel.salesAmount.get()
                    viewModelSalesAmountGet = viewModelSalesAmount.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.shopLogo
                    viewModelIcon = viewModel.getShopLogo();
                }
                updateRegistration(2, viewModelIcon);

                if (viewModelIcon != null) {
                    // read viewModel.shopLogo.get()
                    viewModelIconGet = viewModelIcon.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.orderCount
                    viewModelCount = viewModel.getOrderCount();
                }
                updateRegistration(3, viewModelCount);

                if (viewModelCount != null) {
                    // read viewModel.orderCount.get()
                    viewModelCountGet = viewModelCount.get();
                }
            }
        }
        // Only a full rebind attaches the listener. A new model needs no reattachment because the
        // click handler reads mViewModel at tap time.
        if ((dirtyFlags & 0x20L) != 0) {
            this.ivIcon.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // A null string, from a null model or an unset field, is still handed to loadImage.
            HomeBindingsKt.loadImage(this.ivIcon, viewModelIconGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCount, viewModelCountGet);
        }
        // The title goes to tvName and the sales amount goes to tvTime.
        if ((dirtyFlags & 0x31L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, viewModelSalesAmountGet);
        }
    }

    /**
     * Only callback id 1 exists in this binding, so callbackId is not checked.
     */
    @Override
    public final void _internalCallbackOnClick(int callbackId, android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // Read at tap time, so the tap goes to whichever model is current. With no model set, the
        // tap does nothing.
        HomeViewModel viewModel = mViewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.requestShopList();
        }
    }
}
