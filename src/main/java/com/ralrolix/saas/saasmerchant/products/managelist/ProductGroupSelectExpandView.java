/*
 * A product-group picker made of a horizontally scrolling tab strip, an arrow button, and a
 * drop-down popup that lays out every group as wrapping tabs. The strip and the popup share one
 * selected index, curPosition. Every change to it goes through setMCurPosition, which rebinds the
 * popup grid, scrolls the strip to that tab and tells the outside listener. Strip taps and grid
 * taps both end there; a grid tap also highlights the strip tab and closes the popup, and closing
 * the popup turns the arrow back down. initExpandView must build the popup and its adapter before
 * anything calls setMCurPosition, because reading the uninitialized adapter field throws.
 */
package com.ralrolix.saas.saasmerchant.products.managelist;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import com.google.android.flexbox.FlexboxItemDecoration;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.ViewUtilsKt;
import com.ralrolix.saas.saasmerchant.products.productedit.edit.TextTabData;
import com.ralrolix.saas.saasmerchant.products.view.DropDownPopupWindow;
import com.ralrolix.saas.saasmerchant.products.view.HorizontalSelectTabGroupView;
import com.ralrolix.saas.saasmerchant.products.view.SelectTabView;
import com.ralrolix.saas.saasmerchant.products.view.TabModel;
import com.ralrolix.saas.saasmerchant.products.view.TabViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品分组选择View
 */
public final class ProductGroupSelectExpandView extends ConstraintLayout {


    /**
     * Index of the selected group in the list last passed to setGroup, which resets it to 0. It is
     * never range-checked.
     */
    private int curPosition;
    /**
     * The popup window and its adapter are both created in initExpandView during construction.
     * Reading either one earlier throws Kotlin's uninitialized-property exception.
     */
    private DropDownPopupWindow expandPopupWindow;
    private ExpandGroupAdapter expandGroupAdapter;
    /**
     * Map from view id to view, created lazily by findCachedViewById.
     */
    private HashMap findViewCache;

    /**
     * Private reader wrapped by CurPositionReference, so the adapter can ask for the current index
     * at bind time and at click time.
     */
    private final int getCurPosition() {
        return this.curPosition;
    }

    private final void onExpandViewSelectTab(int position) {
        // Runs when a tab in the popup grid is picked. setMCurPosition comes first so the grid,
        // strip scroll and listener update. The strip highlight follows, and the dismiss comes
        // last because it triggers the arrow reset.
        this.setMCurPosition(position);
        ((HorizontalSelectTabGroupView)this.findCachedViewById(com.ralrolix.saas.saasmerchant.R.id.productGroupListGv)).setSelectPosition(position);
        DropDownPopupWindow window = this.expandPopupWindow;
        if(window == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mExpandPopupwindow");
        }

        window.dismiss();
    }

    /**
     * Static accessors let the anonymous listeners read the private fields with the same
     * uninitialized check.
     */
    public static final ProductGroupSelectExpandView.ExpandGroupAdapter getExpandGroupAdapter(ProductGroupSelectExpandView view) {
        ProductGroupSelectExpandView.ExpandGroupAdapter adapter = view.expandGroupAdapter;
        if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mExpandGroupAdapter");
        }

        return adapter;
    }

    public static final DropDownPopupWindow getExpandPopupWindow(ProductGroupSelectExpandView view) {
        DropDownPopupWindow window = view.expandPopupWindow;
        if(window == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mExpandPopupwindow");
        }

        return window;
    }

    private final void initExpandView() {
        // Inflated without a parent because it becomes the popup's content, not part of this
        // view's own layout.
        View view = View.inflate(this.getContext(), R.layout.layout_list_popview, (ViewGroup)null);
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.sortListPopviewRv);
        // The flexbox layout manager wraps tabs onto new rows as the width runs out, so all groups
        // show at once instead of scrolling sideways.
        recyclerView.setLayoutManager(new FlexboxLayoutManager(recyclerView.getContext()));
        // Padding is 20dp on the left, right and bottom and 15dp on top. Turning clipToPadding off
        // lets tabs draw into the padding while the grid scrolls.
        recyclerView.setPadding(ViewUtilsKt.dp2px(20.0F), ViewUtilsKt.dp2px(15.0F), ViewUtilsKt.dp2px(20.0F), ViewUtilsKt.dp2px(20.0F));
        recyclerView.setClipToPadding(false);
        Context dividerContext = recyclerView.getContext();
        FlexboxItemDecoration divider = new FlexboxItemDecoration(dividerContext);
        // The divider drawable sets the spacing between flex items.
        divider.setDrawable(ViewUtilsKt.getAppDrawable(R.drawable.divider_decoration_horizotal_20dp));
        recyclerView.addItemDecoration(divider);
        Context context = recyclerView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");

        // Function references handed to the adapter: read the current position / select a tab
        final class CurPositionReference extends FunctionReference implements Function0 {
            /**
             * A zero-argument reference bound to this view. invoke boxes the int returned by
             * getCurPosition.
             */
            CurPositionReference(ProductGroupSelectExpandView receiver) {
                super(0, receiver);
            }

            @Override
            public Object invoke() {
                return this.readPosition();
            }

            /**
             * getOwner, getName and getSignature only describe the referenced member for Kotlin
             * reflection and equality; they don't change what invoke does.
             */
            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(ProductGroupSelectExpandView.class);
            }

            @Override
            public final String getName() {
                return "getCurPosition";
            }

            @Override
            public final String getSignature() {
                return "getCurPosition()I";
            }

            public final int readPosition() {
                return ((ProductGroupSelectExpandView)this.receiver).getCurPosition();
            }
        }

        final class SelectTabReference extends FunctionReference implements Function1 {
            /**
             * A one-argument reference bound to this view. invoke unboxes any Number, forwards it
             * to onExpandViewSelectTab and returns Unit.
             */
            SelectTabReference(ProductGroupSelectExpandView receiver) {
                super(1, receiver);
            }

            @Override
            public Object invoke(Object p1) {
                this.selectTab(((Number)p1).intValue());
                return Unit.INSTANCE;
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(ProductGroupSelectExpandView.class);
            }

            @Override
            public final String getName() {
                return "onExpandViewSelectTab";
            }

            @Override
            public final String getSignature() {
                return "onExpandViewSelectTab(I)V";
            }

            public final void selectTab(int p1) {
                ((ProductGroupSelectExpandView)this.receiver).onExpandViewSelectTab(p1);
            }
        }

        CurPositionReference curPositionReference = new CurPositionReference(this);
        SelectTabReference selectTabReference = new SelectTabReference(this);

        // The adapter reads the selection and reports taps only through these two functions, so it
        // keeps no copy of curPosition that could fall out of step.
        this.expandGroupAdapter = new ExpandGroupAdapter(context, (Function0<Integer>)curPositionReference, (Function1<Integer, Unit>)selectTabReference);
        // Lets the grid's height follow its rows instead of the height set in the layout.
        recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ExpandGroupAdapter adapter = this.expandGroupAdapter;
        if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mExpandGroupAdapter");
        }

        recyclerView.setAdapter(adapter);
        // The inflated root fills the popup, so the area around the grid is part of it.
        this.expandPopupWindow = new DropDownPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        DropDownPopupWindow window = this.expandPopupWindow;
        if(window == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mExpandPopupwindow");
        }

        window.setAnimationStyle(R.style.PopupWindowAnimation);
        window = this.expandPopupWindow;
        if(window == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mExpandPopupwindow");
        }

        // Being focusable lets the back key close the popup, and outside-touchable lets taps
        // outside the window close it as well.
        window.setFocusable(true);
        window = this.expandPopupWindow;
        if(window == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mExpandPopupwindow");
        }

        window.setOutsideTouchable(true);
        // Each grid tab has its own click listener, so this only fires for taps on the root that
        // miss every tab.
        view.setOnClickListener((OnClickListener)(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                ProductGroupSelectExpandView.getExpandPopupWindow(ProductGroupSelectExpandView.this).dismiss();
            }
        }));
    }

    /**
     * The strip layout is inflated into this view first so that findCachedViewById can find it.
     * Strip taps go straight to setMCurPosition. initExpandView must run before the dismiss
     * listener is attached below, because that step reads expandPopupWindow.
     */
    public ProductGroupSelectExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        View.inflate(context, R.layout.layout_product_group_select_expand_view, this);
        ((HorizontalSelectTabGroupView)this.findCachedViewById(com.ralrolix.saas.saasmerchant.R.id.productGroupListGv)).setFactory((TabViewFactory)(new SelectTabView.SelectTabViewFactory(context)));
        ((HorizontalSelectTabGroupView)this.findCachedViewById(com.ralrolix.saas.saasmerchant.R.id.productGroupListGv)).setListener((HorizontalSelectTabGroupView.OnTabSelectListener)(new HorizontalSelectTabGroupView.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                ProductGroupSelectExpandView.this.setMCurPosition(position);
            }
        }));
        // Creates the adapter and the popup. Any call to setMCurPosition, including one from a
        // strip selection, is only valid after this line.
        this.initExpandView();
        ((ImageView)this.findCachedViewById(com.ralrolix.saas.saasmerchant.R.id.productGroupExpandIv)).setImageDrawable(ViewUtilsKt.getAppDrawable(R.drawable.icon_arrow_down));
        ((ImageView)this.findCachedViewById(com.ralrolix.saas.saasmerchant.R.id.productGroupExpandIv)).setOnClickListener((OnClickListener)(new OnClickListener() {
            // Does nothing when there are no groups. Otherwise it shows the popup anchored below
            // the strip, turns the arrow up, and rebinds the grid so its highlight matches
            // curPosition.
            @Override
            public final void onClick(View it) {
                if(ProductGroupSelectExpandView.getExpandGroupAdapter(ProductGroupSelectExpandView.this).getItemCount() != 0) {
                    DropDownPopupWindow popupWindow = ProductGroupSelectExpandView.getExpandPopupWindow(ProductGroupSelectExpandView.this);
                    HorizontalSelectTabGroupView groupListView = (HorizontalSelectTabGroupView)ProductGroupSelectExpandView.this.findCachedViewById(com.ralrolix.saas.saasmerchant.R.id.productGroupListGv);
                    Intrinsics.checkExpressionValueIsNotNull(groupListView, "productGroupListGv");
                    popupWindow.showAsDropDown(groupListView);
                    ((ImageView)ProductGroupSelectExpandView.this.findCachedViewById(com.ralrolix.saas.saasmerchant.R.id.productGroupExpandIv)).setImageDrawable(ViewUtilsKt.getAppDrawable(R.drawable.icon_arrow_up));
                    ProductGroupSelectExpandView.getExpandGroupAdapter(ProductGroupSelectExpandView.this).notifyDataSetChanged();
                }

            }
        }));
        DropDownPopupWindow window = this.expandPopupWindow;
        if(window == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mExpandPopupwindow");
        }

        // PopupWindow calls this on every dismissal (grid pick, root tap, outside touch or back
        // key), so the arrow always returns to pointing down.
        window.setOnDismissListener((PopupWindow.OnDismissListener)(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                ((ImageView)ProductGroupSelectExpandView.this.findCachedViewById(com.ralrolix.saas.saasmerchant.R.id.productGroupExpandIv)).setImageDrawable(ViewUtilsKt.getAppDrawable(R.drawable.icon_arrow_down));
            }
        }));
    }

    public ProductGroupSelectExpandView(Context context) {
        // Mask 6 makes the full constructor use a null attribute set and a default style of 0.
        this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
    }

    public ProductGroupSelectExpandView(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attributes and uses a default style of 0.
        this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
    }

    public ProductGroupSelectExpandView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Mask bits choose defaults. Bit 2 replaces attrs with null and bit 4 replaces
        // defStyleAttr with 0. For example, mask 6 yields (context, null, 0) and mask 4 yields
        // (context, attrs, 0).
        this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Looks up each id once and then reuses the view. A null result is stored too, but since get
     * returns null again, the next call repeats findViewById.
     */
    public View findCachedViewById(int id) {
        if(this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }

        View view = (View)this.findViewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.findViewCache.put(id, view);
        }

        return view;
    }

    public final int getMCurPosition() {
        return this.curPosition;
    }

    /**
     * Optional outside listener, where null means nobody is told. It receives the new index on
     * every setMCurPosition call, including the reset to 0 in setGroup.
     */
    private Function1<? super Integer, Unit> mOnTabSelectListener;

    public final Function1<Integer, Unit> getMOnTabSelectListener() {
        return (Function1<Integer, Unit>)this.mOnTabSelectListener;
    }

    /**
     * Loads the same list into both the strip and the popup grid, so their indices line up, then
     * selects the first group. With an empty list curPosition still becomes 0 and the listener
     * hears 0, while the arrow tap does nothing.
     */
    public final void setGroup(ArrayList<TextTabData> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        HorizontalSelectTabGroupView groupListView = (HorizontalSelectTabGroupView)this.findCachedViewById(com.ralrolix.saas.saasmerchant.R.id.productGroupListGv);
        if(groupListView != null) {
            groupListView.setGroup(list);
        }

        ExpandGroupAdapter adapter = this.expandGroupAdapter;
        if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mExpandGroupAdapter");
        }

        adapter.setGroups(list);
        // Resetting to 0 rebinds the grid, scrolls the strip and notifies the listener. The next
        // step then highlights the first strip tab.
        this.setMCurPosition(0);
        ((HorizontalSelectTabGroupView)this.findCachedViewById(com.ralrolix.saas.saasmerchant.R.id.productGroupListGv)).setSelectPosition(this.curPosition);
    }

    /**
     * The only place the selection changes. It runs every step even when the value equals the
     * current one, so the listener can hear the same index twice.
     */
    public final void setMCurPosition(int value) {
        this.curPosition = value;
        ExpandGroupAdapter adapter = this.expandGroupAdapter;
        if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mExpandGroupAdapter");
        }

        // A full rebind is needed because each grid tab's selected state is computed from
        // curPositionFun when it is bound.
        adapter.notifyDataSetChanged();
        ((HorizontalSelectTabGroupView)this.findCachedViewById(com.ralrolix.saas.saasmerchant.R.id.productGroupListGv)).scrollToTab(this.curPosition);
        Function1<? super Integer, Unit> listener = this.mOnTabSelectListener;
        if(listener != null) {
            listener.invoke(Integer.valueOf(this.curPosition));
        }
    }

    /**
     * Passing null stops notifications.
     */
    public final void setMOnTabSelectListener(Function1<? super Integer, Unit> listener) {
        this.mOnTabSelectListener = listener;
    }

    /**
     * Adapter for the popup grid. It keeps its own list of TabModel entries and reaches the
     * selection only through the two functions given to its constructor.
     */
    public final class ExpandGroupAdapter extends RecyclerView.Adapter {
        private final ArrayList<TabModel> items;
        private final Context context;
        private final Function0<Integer> curPositionFun;
        private final Function1<Integer, Unit> onSelectTabFun;

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            return this.createTabHolder(parent, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindHolder((ExpandGroupViewHolder)holder, position);
        }

        public void bindHolder(ExpandGroupViewHolder holder, int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            TabModel itemModel = this.items.get(position);
            SelectTabView tabView = holder.getTabItemView();
            Intrinsics.checkExpressionValueIsNotNull(itemModel, "itemModel");
            tabView.setData(itemModel);
            // A tab is selected when its position equals the view's current index at bind time.
            // For example, with curPosition 2 only the third tab is selected.
            holder.getTabItemView().setTabSelected(position == ((Number)this.curPositionFun.invoke()).intValue());
            // The boxed position is stored as the tab's tag so the click listener can recover it.
            holder.getTabItemView().setTag(Integer.valueOf(position));
        }

        /**
         * Copies the entries, so later changes to the caller's list don't reach the grid until
         * setGroups runs again.
         */
        public final void setGroups(List<? extends TabModel> list) {
            Intrinsics.checkParameterIsNotNull(list, "list");
            this.items.clear();
            this.items.addAll(list);
            this.notifyDataSetChanged();
        }

        public ExpandGroupViewHolder createTabHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            // Tabs are built in code as SelectTabView and there is only one view type, so viewType
            // is not used.
            return new ExpandGroupViewHolder((View)(new SelectTabView(this.context)));
        }

        public ExpandGroupAdapter(Context context, Function0<Integer> getCurSelectPositionFun, Function1<? super Integer, Unit> onSelectTabViewFun) {
            super();

            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(getCurSelectPositionFun, "getCurSelectPositionFun");
            Intrinsics.checkParameterIsNotNull(onSelectTabViewFun, "onSelectTabViewFun");
            this.context = context;
            this.curPositionFun = getCurSelectPositionFun;
            this.onSelectTabFun = (Function1<Integer, Unit>)onSelectTabViewFun;
            this.items = new ArrayList<>();
        }

        public final Function0<Integer> getCurPositionFun() {
            return this.curPositionFun;
        }

        public final Function1<Integer, Unit> getOnSelectTabFun() {
            return this.onSelectTabFun;
        }

        public final class ExpandGroupViewHolder extends RecyclerView.ViewHolder {
            private final SelectTabView tabItemView;

            public final SelectTabView getTabItemView() {
                return this.tabItemView;
            }

            public ExpandGroupViewHolder(View itemView) {
                super(itemView);
                Intrinsics.checkParameterIsNotNull(itemView, "itemView");
                // The cast requires itemView to be a SelectTabView, which createTabHolder always
                // supplies.
                this.tabItemView = (SelectTabView)itemView;
                this.tabItemView.setOnClickListener((OnClickListener)(new OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        Object tag = it.getTag();

                        Integer tagPosition = (Integer)(tag instanceof Integer ? tag : null);
                        if(tagPosition != null) {
                            int position = ((Number)tagPosition).intValue();
                            // Tapping the tab that is already selected does nothing and leaves the
                            // popup open. Any other index goes to onSelectTabFun, which selects it
                            // and closes the popup.
                            if (position != ((Number)ExpandGroupAdapter.this.getCurPositionFun().invoke()).intValue()) {
                                ExpandGroupAdapter.this.getOnSelectTabFun().invoke(Integer.valueOf(position));
                            }
                        }

                    }
                }));
            }
        }
    }
}
