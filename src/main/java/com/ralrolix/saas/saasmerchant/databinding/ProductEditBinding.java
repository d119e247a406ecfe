/*
 * Drives the product detail screen from a ProductEditViewModel. Eight observable fields fill the
 * title, price, image, shelf icon, stock, price-fraction and status texts and the picture gallery.
 * Three buttons forward taps to edit, deleteProduct and toggleSaleStatus on the model.
 * setViewModel, invalidateAll and field listeners entering through onFieldChange only OR bits into
 * dirtyFlags under the lock and request a rebind. executeBindings later takes the bits, re-reads
 * just the matching fields and writes just the matching views, and the slot ids in its
 * updateRegistration calls share one numbering with the cases of onFieldChange.
 */
package com.ralrolix.saas.saasmerchant.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.products.productedit.viewmodel.ProductDetailBindingAdapters;
import com.ralrolix.saas.saasmerchant.products.productedit.viewmodel.ProductEditViewModel;

/**
 * Binds a ProductEditViewModel to the product detail screen (layout fragment_product_detail). Its
 * observed fields, in order, are productName, price (whole yuan), imageUrl, onSale, stockText,
 * priceFraction, saleStatusText and imageUrls. dirtyFlags holds pending work: bits 0-7
 * are the eight observed fields in localFieldId order, bit 8 (256) means the view model was
 * replaced, and bit 9 (512) means a full rebind.
 */
public class ProductEditBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so every view comes from this layout's own tree.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * The five views with ids but no expressions sit at slots 12 to 16. Slots 1 to 11 hold views
     * that carry expressions and are found by their tags, and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.statusView, 12);
        sViewsWithIds.put(R.id.rlTitle, 13);
        sViewsWithIds.put(R.id.backArrow, 14);
        sViewsWithIds.put(R.id.linearLayout7, 15);
        sViewsWithIds.put(R.id.linearLayout8, 16);
    }

    // views
    public final android.widget.ImageView backArrow;

    public final com.ralrolix.saas.saasmerchant.products.view.ProductDetailPicGalleryView picGallery;

    public final android.widget.LinearLayout sectionTop;

    public final android.widget.LinearLayout sectionBottom;
    // variables
    private ProductEditViewModel mViewModel;
    // listeners
    private final View.OnClickListener mCallback2;
    /**
     * Callback numbers match the ids they were built with. Id 1 goes to btnEdit, 2 to btnDelete
     * and 3 to btnOffShelf, and _internalCallbackOnClick switches on those same ids.
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback3;

    private final android.support.constraint.ConstraintLayout rootLayout;
    /**
     * descView shows saleStatusText, imgIcon the imageUrl image, tvStock stockText, tvSales
     * priceFraction and ivOnShelf the onSale drawable. The three RelativeLayouts act as the
     * off-shelf, edit and delete buttons.
     */
    private final android.widget.TextView descView;
    private final android.widget.RelativeLayout btnOffShelf;
    private final android.widget.ImageView imgIcon;
    private final android.widget.TextView tvStock;
    private final android.widget.TextView tvSales;
    private final android.widget.RelativeLayout btnEdit;
    private final android.widget.RelativeLayout btnDelete;
    private final android.widget.ImageView ivOnShelf;

    public final android.widget.RelativeLayout titleBar;
    public final android.view.View statusBar;

    /**
     * tvSubtitle shows price and tvTitle shows productName.
     */
    public final android.widget.TextView tvSubtitle;
    public final android.widget.TextView tvTitle;

    /**
     * Starting at -1 sets every bit, so hasPendingBindings() reports pending work before the first
     * pass of executeBindings().
     */
    private long dirtyFlags = -1;

    public ProductEditBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // 8 observable slots, numbered 0 to 7 exactly as in onFieldChange and in the
        // updateRegistration calls.
        super(bindingComponent, root, 8);
        // 17 slots: 0 is the root, 1 to 11 are tagged views and 12 to 16 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.backArrow = (android.widget.ImageView) bindings[14];
        this.picGallery = (com.ralrolix.saas.saasmerchant.products.view.ProductDetailPicGalleryView) bindings[1];
        // Binding tags on expression views are cleared once the views are found.
        this.picGallery.setTag(null);
        // sectionTop and sectionBottom are the views with ids linearLayout7 and linearLayout8.
        this.sectionTop = (android.widget.LinearLayout) bindings[15];
        this.sectionBottom = (android.widget.LinearLayout) bindings[16];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descView = (android.widget.TextView) bindings[10];
        this.descView.setTag(null);
        this.btnOffShelf = (android.widget.RelativeLayout) bindings[11];
        this.btnOffShelf.setTag(null);
        this.imgIcon = (android.widget.ImageView) bindings[2];
        this.imgIcon.setTag(null);
        this.tvStock = (android.widget.TextView) bindings[3];
        this.tvStock.setTag(null);
        this.tvSales = (android.widget.TextView) bindings[4];
        this.tvSales.setTag(null);
        this.btnEdit = (android.widget.RelativeLayout) bindings[7];
        this.btnEdit.setTag(null);
        this.btnDelete = (android.widget.RelativeLayout) bindings[8];
        this.btnDelete.setTag(null);
        this.ivOnShelf = (android.widget.ImageView) bindings[9];
        this.ivOnShelf.setTag(null);
        this.titleBar = (android.widget.RelativeLayout) bindings[13];
        this.statusBar = (android.view.View) bindings[12];
        this.tvSubtitle = (android.widget.TextView) bindings[5];
        this.tvSubtitle.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[6];
        this.tvTitle.setTag(null);
        // Links the root view back to this binding for later lookup.
        setRootTag(root);
        // listeners
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Runs after the callbacks exist, so the full-rebind branch in executeBindings() never
        // attaches a null listener.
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
            // Assigning 512 drops pending field bits. Nothing is lost, because 0x200 is in every
            // mask executeBindings checks, so all eight fields and the click listeners are redone.
            dirtyFlags = 512L;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1, the view model, is accepted. Other ids return false.
        if (1 == variableId) {
            setViewModel((ProductEditViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Bit 8 (256) is part of every per-field mask, so all eight fields are read again from the new
     * model. A null model is allowed: executeBindings() then writes nulls to the views.
     */
    public void setViewModel(ProductEditViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 256 is 0x100. OR-ing keeps any field bits that are already pending.
            dirtyFlags |= 256;
        }
        // Notifies listeners of this binding that variable 1 changed. The rebind requested next
        // does the actual view work.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Entered when an observable registered under localFieldId changes. A true result makes
        // the binding schedule executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProductName((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelPrice((android.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelImageUrl((android.databinding.ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelOnSale((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelStockText((android.databinding.ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeViewModelPriceFraction((android.databinding.ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeViewModelSaleStatusText((android.databinding.ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeViewModelImageUrls((android.databinding.ObservableArrayList<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProductName(android.databinding.ObservableField<String> ViewModelProductName, int fieldId) {
        // Observable fields signal a value change with field id 0. Other ids are ignored and cause
        // no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPrice(android.databinding.ObservableField<String> ViewModelPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelImageUrl(android.databinding.ObservableField<String> ViewModelImageUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * An onSale change sets 0x8, which matches only the 0x308 mask, so only the ivOnShelf drawable
     * is recomputed.
     */
    private boolean onChangeViewModelOnSale(android.databinding.ObservableField<Boolean> ViewModelOnSale, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStockText(android.databinding.ObservableField<String> ViewModelStockText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPriceFraction(android.databinding.ObservableField<String> ViewModelPriceFraction, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSaleStatusText(android.databinding.ObservableField<String> ViewModelSaleStatusText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelImageUrls(android.databinding.ObservableArrayList<String> ViewModelImageUrls, int fieldId) {
        // List changes also arrive with field id 0. They set bit 0x80, which only the 0x380 mask
        // contains, so only the gallery is redrawn.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs once the framework acts on requestRebind, not at the moment bits are set, so several
     * changes made before it runs are folded into one pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a change that arrives mid-pass
        // sets new bits for the next pass instead of being cleared unseen.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once, so every branch of this pass works on the same model.
        ProductEditViewModel viewModel = mViewModel;
        java.lang.String viewModelProductNameGet = null;
        java.lang.String viewModelPriceGet = null;
        java.lang.String viewModelImageUrlGet = null;
        android.graphics.drawable.Drawable viewModelOnSaleDrawable = null;
        java.lang.String viewModelStockTextGet = null;
        java.lang.String viewModelPriceFractionGet = null;
        java.lang.String viewModelSaleStatusTextGet = null;
        android.databinding.ObservableArrayList viewModelImageUrls = null;

        // bits 0-7: observed fields, bit 8: view model, bit 9: full rebind
        if ((dirtyFlags & 0x3ffL) != 0) {
            // Each field's mask is 0x300 | (1 << n). For productName, n = 0 gives 0x301, so a field
            // change, a new model or a full rebind all re-read it.
            if ((dirtyFlags & 0x301L) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelProductName = null;
                if (viewModel != null) {
                    // read viewModel.productName
                    viewModelProductName = viewModel.getProductName();
                }
                // Uses id 0, the same id as the productName case in the switch above. Every
                // updateRegistration(n, ...) call here must keep its n matched with the switch.
                updateRegistration(0, viewModelProductName);

                if (viewModelProductName != null) {
                    // read viewModel.productName.get()
                    viewModelProductNameGet = viewModelProductName.get();
                }
            }
            // Worked case: a price change alone sets 0x2. That matches 0x302 and no other field
            // mask, so only price is re-read and only tvSubtitle is rewritten.
            if ((dirtyFlags & 0x302L) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelPrice = null;
                if (viewModel != null) {
                    // read viewModel.price
                    viewModelPrice = viewModel.getPrice();
                }
                updateRegistration(1, viewModelPrice);

                if (viewModelPrice != null) {
                    // read viewModel.price.get()
                    viewModelPriceGet = viewModelPrice.get();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelImageUrl = null;
                if (viewModel != null) {
                    // read viewModel.imageUrl
                    viewModelImageUrl = viewModel.getImageUrl();
                }
                // When the model is null the field stays null, and this call removes the listener
                // from the previous model's imageUrl.
                updateRegistration(2, viewModelImageUrl);

                if (viewModelImageUrl != null) {
                    // read viewModel.imageUrl.get()
                    viewModelImageUrlGet = viewModelImageUrl.get();
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                android.databinding.ObservableField<java.lang.Boolean> viewModelOnSale = null;
                if (viewModel != null) {
                    // read viewModel.onSale
                    viewModelOnSale = viewModel.getOnSale();
                }
                updateRegistration(3, viewModelOnSale);

                // safeUnbox turns a null Boolean, from a null model or an unset field, into false,
                // so that case also shows icon_pull_on_shelves.
                boolean viewModelOnSaleGet = ViewDataBinding.safeUnbox(viewModelOnSale != null ? viewModelOnSale.get() : null);
                if ((dirtyFlags & 0x308L) != 0) {
                    dirtyFlags |= viewModelOnSaleGet ? 0x800L : 0x400L;
                }

                // When onSale is true the view shows icon_pull_off_shelves, and when it is false
                // it shows icon_pull_on_shelves.
                viewModelOnSaleDrawable = getDrawableFromResource(this.ivOnShelf, viewModelOnSaleGet ? R.drawable.icon_pull_off_shelves : R.drawable.icon_pull_on_shelves);
            }
            if ((dirtyFlags & 0x310L) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelStockText = null;
                if (viewModel != null) {
                    // read viewModel.stockText
                    viewModelStockText = viewModel.getStockText();
                }
                updateRegistration(4, viewModelStockText);

                if (viewModelStockText != null) {
                    // read viewModel.stockText.get()
                    viewModelStockTextGet = viewModelStockText.get();
                }
            }
            // priceFraction's text ends up in tvSales, as the write further down shows.
            if ((dirtyFlags & 0x320L) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelPriceFraction = null;
                if (viewModel != null) {
                    // read viewModel.priceFraction
                    viewModelPriceFraction = viewModel.getPriceFraction();
                }
                updateRegistration(5, viewModelPriceFraction);

                if (viewModelPriceFraction != null) {
                    // read viewModel.priceFraction.get()
                    viewModelPriceFractionGet = viewModelPriceFraction.get();
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelSaleStatusText = null;
                if (viewModel != null) {
                    // read viewModel.saleStatusText
                    viewModelSaleStatusText = viewModel.getSaleStatusText();
                }
                updateRegistration(6, viewModelSaleStatusText);

                if (viewModelSaleStatusText != null) {
                    // read viewModel.saleStatusText.get()
                    viewModelSaleStatusTextGet = viewModelSaleStatusText.get();
                }
            }
            // imageUrls is a different observable type from the others. It is not unwrapped and is
            // passed whole to setGalleryImages.
            if ((dirtyFlags & 0x380L) != 0) {
                // Without a model, imageUrls stays null, and that null is still handed to
                // setGalleryImages below.
                if (viewModel != null) {
                    // read viewModel.imageUrls
                    viewModelImageUrls = viewModel.getImageUrls();
                }
                updateRegistration(7, viewModelImageUrls);
            }
        }
        // These writes sit outside the outer test, but each one repeats its own mask, so a view is
        // touched only when its bits are set.
        if ((dirtyFlags & 0x380L) != 0) {
            ProductDetailBindingAdapters.setGalleryImages(this.picGallery, viewModelImageUrls);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descView, viewModelSaleStatusTextGet);
        }
        // Click listeners are attached only on a full rebind. A new model needs none, because each
        // tap reads mViewModel when it happens.
        if ((dirtyFlags & 0x200L) != 0) {
            this.btnOffShelf.setOnClickListener(mCallback3);
            this.btnEdit.setOnClickListener(mCallback1);
            this.btnDelete.setOnClickListener(mCallback2);
        }
        // Image loading goes to ProductDetailBindingAdapters.loadImage with the possibly null URL.
        if ((dirtyFlags & 0x304L) != 0) {
            ProductDetailBindingAdapters.loadImage(this.imgIcon, viewModelImageUrlGet);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvStock, viewModelStockTextGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSales, viewModelPriceFractionGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivOnShelf, viewModelOnSaleDrawable);
        }
        // Worked case: setViewModel leaves 0x100, and 0x100 & 0x302 is 0x100, so tvSubtitle gets
        // the new price. Meanwhile 0x100 & 0x200 is 0, so the listeners above are not reattached.
        if ((dirtyFlags & 0x302L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, viewModelPriceGet);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelProductNameGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int callbackId, android.view.View callbackArg_0) {
        // callbackId is the number each OnClickListener was built with in the constructor.
        switch(callbackId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull1 = false;
                // Read when tapped, not cached at bind time. A tap with no model does nothing.
                ProductEditViewModel viewModel1 = mViewModel;

                viewModelJavaLangObjectNull1 = (viewModel1) != (null);
                if (viewModelJavaLangObjectNull1) {
                    viewModel1.edit();
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull2 = false;
                ProductEditViewModel viewModel2 = mViewModel;

                viewModelJavaLangObjectNull2 = (viewModel2) != (null);
                if (viewModelJavaLangObjectNull2) {
                    // Deletion is left entirely to the model. The binding changes no views here.
                    viewModel2.deleteProduct();
                }
                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull3 = false;
                ProductEditViewModel viewModel3 = mViewModel;

                viewModelJavaLangObjectNull3 = (viewModel3) != (null);
                // The shelf icon does not change here. It changes only when the model's onSale
                // field fires and bit 0x8 triggers a rebind.
                if (viewModelJavaLangObjectNull3) {
                    viewModel3.toggleSaleStatus();
                }
                break;
            }
        }
    }
}
