/*
 * Shows a full-screen drop-down whose list offers sort options. Tapping an option passes its
 * request id to the selection function, redraws the rows and closes the popup. The constructor
 * stores the two functions and the option list, then calls initView. initView builds the
 * RecyclerView and its SortListAdapter and fills the adapter from dataSet. The popup keeps no
 * record of the current choice. Each time a row is bound, getCurRequestIdFun is asked for the
 * current request id, and the matching row gets the highlight colour. A click on the root view
 * around the list closes the popup without choosing anything.
 */
package com.ralrolix.saas.saasmerchant.products.managelist;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.ViewUtilsKt;
import com.ralrolix.saas.saasmerchant.products.view.DropDownPopupWindow;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SortPopupWindow extends DropDownPopupWindow {
    private final Context context;
    /**
     * Called on every row bind, not once, so the highlight follows whatever the caller currently
     * reports.
     */
    private final Function0<String> getCurRequestIdFun;
    /**
     * The cast only drops the wildcard. A function that accepts a supertype of String accepts any
     * String.
     */
    private final Function1<String, Unit> onSelectItemFun;
    /**
     * Read once in initView and copied into the adapter. Later changes to this list reach the
     * screen only through another replaceItems call.
     */
    private final ArrayList<ProductSortOption> dataSet;

    public SortPopupWindow(@NotNull Context context, @NotNull Function0<String> getCurRequestIdFun,
                           @NotNull Function1<? super String, Unit> selectItemFun, @NotNull ArrayList<ProductSortOption> dataSet) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(getCurRequestIdFun, "getCurRequestIdFun");
        Intrinsics.checkParameterIsNotNull(selectItemFun, "selectItemFun");
        Intrinsics.checkParameterIsNotNull(dataSet, "dataSet");
        this.context = context;
        this.getCurRequestIdFun = getCurRequestIdFun;
        this.onSelectItemFun = (Function1<String, Unit>) selectItemFun;
        this.dataSet = dataSet;
        // Must come after the field assignments, because initView reads getCurRequestIdFun,
        // onSelectItemFun and dataSet.
        initView();
    }

    /**
     * Assigned in initView and public, so code holding the popup can reach the adapter, for
     * example to call replaceItems.
     */
    @NotNull
    public SortListAdapter sortListAdapter;

    private final void initView() {
        View view = View.inflate(context, R.layout.layout_list_popview, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.sortListPopviewRv);
        // This local context shadows the field and is the RecyclerView's own context.
        Context context = recyclerView.getContext();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Lets the layout manager measure the RecyclerView from its children's sizes.
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        // Because clipToPadding is off, rows can scroll into the 20dp bottom padding. The padding
        // then shows as empty space after the last row instead of a fixed clipped band.
        recyclerView.setPadding(0, 0, 0, ViewUtilsKt.dp2px(20F));
        recyclerView.setClipToPadding(false);
        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        Context dividerContext = recyclerView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(dividerContext, "context");
        divider.setDrawable(dividerContext.getResources().getDrawable(R.drawable.divider_decoration_horizotal_0_5dp));
        recyclerView.addItemDecoration(divider);
        Context adapterContext = recyclerView.getContext();
        Function0<String> getCurRequestIdFun = this.getCurRequestIdFun;
        Function1<String, Unit> onSelectItemFun = this.onSelectItemFun;
        sortListAdapter = new SortListAdapter(adapterContext, getCurRequestIdFun, onSelectItemFun);
        SortListAdapter adapter = sortListAdapter;
        if (adapter == null)
            Intrinsics.throwUninitializedPropertyAccessException("mSortListAdapter");

        recyclerView.setAdapter(adapter);
        adapter = sortListAdapter;
        if (adapter == null)
            Intrinsics.throwUninitializedPropertyAccessException("mSortListAdapter");

        // Copies the options into the adapter's own list and redraws all rows.
        adapter.replaceItems(dataSet);
        // The background is set on the list, not on the root, so only the list area gets this
        // drawable. The rest of the screen shows the popup background set below.
        recyclerView.setBackgroundResource(R.drawable.shape_bottom_radius_white_bg);
        setContentView(view);
        // The popup covers the whole area, so the translucent background
        // dims what lies behind the list.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PopupWindowAnimation);
        // A focusable popup receives key events such as Back. Together with the background
        // drawable and outsideTouchable, this lets the popup be dismissed by touches outside its
        // window.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(ViewUtilsKt.getAppDrawable(R.color.color_2d212b36));
        // A click reaching the root view, the dimmed area outside the list, closes the popup with
        // no selection.
        view.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                SortPopupWindow.this.dismiss();
            }
        }));
    }

    /**
     * An inner class, so row clicks can call SortPopupWindow.this.dismiss directly.
     */
    public final class SortListAdapter extends RecyclerView.Adapter<SortListAdapter.ItemViewHolder> {
        @NotNull
        private final Context context;
        @NotNull
        private final Function0<String> getCurSelectRequestIdFun;
        @NotNull
        private final Function1<String, Unit> onSelectItemFun;
        /**
         * The adapter owns this list. It is changed only through replaceItems, which empties it
         * and refills it.
         */
        private final ArrayList<ProductSortOption> items;

        public SortListAdapter(@NotNull Context context, @NotNull Function0<String> getCurSelectRequestIdFun,
                               @NotNull Function1<? super String, Unit> onSelectItemFun) {
            super();
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(getCurSelectRequestIdFun, "getCurSelectRequestIdFun");
            Intrinsics.checkParameterIsNotNull(onSelectItemFun, "onSelectItemFun");
            this.context = context;
            this.getCurSelectRequestIdFun = getCurSelectRequestIdFun;
            this.onSelectItemFun = (Function1<String, Unit>) onSelectItemFun;
            this.items = new ArrayList<>();
        }

        /* -------- Adapter Implementation -------- */
        public int getItemCount() {
            return items.size();
        }

        @NotNull
        public SortPopupWindow.SortListAdapter.ItemViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            return makeItemView(parent, viewType);
        }

        /* -------- Delegate Implementation -------- */
        public final void onBindViewHolder(SortPopupWindow.SortListAdapter.ItemViewHolder holder, int position) {
            bindItem(holder, position);
        }

        /**
         * Sets the option's name and picks the colour by comparing its request id with the current
         * one. Intrinsics.areEqual is null-tolerant, so two null ids also count as a match and get
         * the highlight colour. The option is stored as the label's tag because holders are
         * reused. The click listener reads the tag to know which option the row shows right now.
         */
        public void bindItem(@NotNull ItemViewHolder holder, int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            ProductSortOption item = items.get(position);
            holder.getLabel().setText(item.getName());
            holder.getLabel().setTextColor(ViewUtilsKt.getAppColor(Intrinsics.areEqual(item.getRequestId(),
                    getCurSelectRequestIdFun.invoke()) ? R.color.color_7e89d2 : R.color.color_212b36));
            holder.getLabel().setTag(item);
        }

        /**
         * Clears the list before adding, so calling this twice with the same list does not
         * duplicate rows. An empty list leaves the popup with no rows.
         */
        public final void replaceItems(@NotNull List<ProductSortOption> list) {
            Intrinsics.checkParameterIsNotNull(list, "list");
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        /* -------- ItemViewHolder -------- */
        public final class ItemViewHolder extends RecyclerView.ViewHolder {
            private final TextView label;

            public ItemViewHolder(@NotNull View itemView) {
                super(itemView);
                Intrinsics.checkParameterIsNotNull(itemView, "itemView");
                label = (TextView) itemView;
                // The listener is attached once, when the holder is created. It reads the tag, not
                // the adapter position, to find the option.
                label.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View clickedView) {
                        Intrinsics.checkExpressionValueIsNotNull(clickedView, "it");
                        Object tag = clickedView.getTag();
                        // A label that has no option in its tag, such as one not yet bound,
                        // ignores the click.
                        ProductSortOption item = (ProductSortOption) (tag instanceof ProductSortOption ? tag : null);
                        if (item == null) {
                            return;
                        } else {
                            // The selection function runs before the refresh. If it updates the
                            // state that getCurSelectRequestIdFun reads, the rebound rows
                            // highlight the new choice.
                            onSelectItemFun.invoke(item.getRequestId());
                            notifyDataSetChanged();
                            SortPopupWindow.this.dismiss();
                            return;
                        }
                    }
                });
            }

            public final TextView getLabel() {
                return label;
            }
        }

        @NotNull
        public ItemViewHolder makeItemView(@NotNull ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");

            // Uses the context passed to the adapter, not parent's.
            Context context = this.context;

            TextView view = new TextView(context);
            int height = ViewUtilsKt.dp2px(52.5F);
            view.setLayoutParams((new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)));
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(ViewUtilsKt.getAppColor(R.color.selector_product_status_radio));
            return new ItemViewHolder(view);
        }

        public final Function1<String, Unit> getOnSelectItemFun() {
            return onSelectItemFun;
        }
    }
}
