/*
 * Holds references to the views of a price-and-stock editing screen and binds no data. It has no
 * variables, no observable slots and an update pass that only clears flags. mapBindings finds
 * every view except the root through sViewsWithIds, and the constructor stores them, mostly in
 * public fields, for other code to use. The dirty-flag methods keep only the bookkeeping the base
 * class expects, so hasPendingBindings turns false after the first pass.
 */
package com.ralrolix.saas.saasmerchant.databinding;

import android.util.SparseIntArray;

import com.ralrolix.merchant.R;

public class ProductPriceStockEditBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 1 to 23 are all views with ids but no expressions. Only slot 0, the root, is found by
     * its tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.statusView, 1);
        sViewsWithIds.put(R.id.rlTitle, 2);
        sViewsWithIds.put(R.id.backArrow, 3);
        sViewsWithIds.put(R.id.rlProductBasicInfo, 4);
        sViewsWithIds.put(R.id.textView, 5);
        sViewsWithIds.put(R.id.linearLayout2, 6);
        sViewsWithIds.put(R.id.tvName, 7);
        sViewsWithIds.put(R.id.linearLayout3, 8);
        sViewsWithIds.put(R.id.tvImg, 9);
        sViewsWithIds.put(R.id.tvGroup, 10);
        sViewsWithIds.put(R.id.tvPriceStock, 11);
        sViewsWithIds.put(R.id.btnToEdit, 12);
        sViewsWithIds.put(R.id.clEditByJump, 13);
        sViewsWithIds.put(R.id.linearLayout4, 14);
        sViewsWithIds.put(R.id.tvSku, 15);
        sViewsWithIds.put(R.id.linearLayout5, 16);
        sViewsWithIds.put(R.id.tvPrice, 17);
        sViewsWithIds.put(R.id.tvStock, 18);
        sViewsWithIds.put(R.id.clEditImmediate, 19);
        sViewsWithIds.put(R.id.linearLayout6, 20);
        sViewsWithIds.put(R.id.etPrice, 21);
        sViewsWithIds.put(R.id.etStock, 22);
        sViewsWithIds.put(R.id.btnSave, 23);
    }

    // views
    public final android.widget.ImageView backArrow;

    public final android.widget.TextView btnSave;

    public final android.widget.ImageView btnToEdit;

    public final android.support.constraint.ConstraintLayout clEditByJump;

    public final android.support.constraint.ConstraintLayout clEditImmediate;

    public final com.ralrolix.saas.saasmerchant.home.marketing.QuickDeleteEditText etPrice;

    public final com.ralrolix.saas.saasmerchant.home.marketing.QuickDeleteEditText etStock;

    public final android.widget.LinearLayout llBasicInfoTop;

    public final android.widget.LinearLayout llBasicInfoMid;

    public final android.widget.LinearLayout llEditTop;

    public final android.widget.LinearLayout llEditMid;

    public final android.widget.LinearLayout llEditBottom;

    private final android.support.constraint.ConstraintLayout rootLayout;
    public final android.support.constraint.ConstraintLayout clProductBasicInfo;

    public final android.widget.RelativeLayout rlTitle;
    public final android.view.View statusView;

    public final android.widget.TextView tvTextLabel;
    public final android.widget.TextView tvGroup;
    public final android.widget.ImageView tvImg;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvPrice;

    public final android.widget.RelativeLayout rlPriceStock;
    public final android.widget.TextView tvSku;

    public final android.widget.TextView tvStock;

    /**
     * Starting at -1 makes hasPendingBindings() true until the first pass of executeBindings()
     * clears it. invalidateAll later narrows the value to bit 0.
     */
    private long dirtyFlags = -1;

    public ProductPriceStockEditBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // 0 observed fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // 24 slots: one for each of the 23 entries in sViewsWithIds, plus the root. Each cast
        // assumes the id names a view of the listed type.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.backArrow = (android.widget.ImageView) bindings[3];
        this.btnSave = (android.widget.TextView) bindings[23];
        this.btnToEdit = (android.widget.ImageView) bindings[12];
        this.clEditByJump = (android.support.constraint.ConstraintLayout) bindings[13];
        this.clEditImmediate = (android.support.constraint.ConstraintLayout) bindings[19];
        this.etPrice = (com.ralrolix.saas.saasmerchant.home.marketing.QuickDeleteEditText) bindings[21];
        this.etStock = (com.ralrolix.saas.saasmerchant.home.marketing.QuickDeleteEditText) bindings[22];
        // Several field names differ from their ids. Slot 4 (rlProductBasicInfo) is
        // clProductBasicInfo, slot 5 (textView) is tvTextLabel and slot 11 (tvPriceStock) is
        // rlPriceStock. Slots 6, 8, 14, 16 and 20 (linearLayout2 to linearLayout6) are the ll
        // fields.
        this.llBasicInfoTop = (android.widget.LinearLayout) bindings[6];
        this.llBasicInfoMid = (android.widget.LinearLayout) bindings[8];
        this.llEditTop = (android.widget.LinearLayout) bindings[14];
        this.llEditMid = (android.widget.LinearLayout) bindings[16];
        this.llEditBottom = (android.widget.LinearLayout) bindings[20];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // Only the root's tag is cleared, because no other view carries a binding tag.
        this.rootLayout.setTag(null);
        this.clProductBasicInfo = (android.support.constraint.ConstraintLayout) bindings[4];
        this.rlTitle = (android.widget.RelativeLayout) bindings[2];
        this.statusView = (android.view.View) bindings[1];
        this.tvTextLabel = (android.widget.TextView) bindings[5];
        this.tvGroup = (android.widget.TextView) bindings[10];
        this.tvImg = (android.widget.ImageView) bindings[9];
        this.tvName = (android.widget.TextView) bindings[7];
        this.tvPrice = (android.widget.TextView) bindings[17];
        this.rlPriceStock = (android.widget.RelativeLayout) bindings[11];
        this.tvSku = (android.widget.TextView) bindings[15];
        this.tvStock = (android.widget.TextView) bindings[18];
        // Lets this binding be found from the root view later.
        setRootTag(root);
        // Sets bit 0, the only flag, and asks for a pass that just clears it.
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
            // Bit 0 is the only bit used, and no mask ever tests it.
            dirtyFlags = 1L;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing under the lock makes hasPendingBindings() report false afterwards. There are no
        // views to write.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
