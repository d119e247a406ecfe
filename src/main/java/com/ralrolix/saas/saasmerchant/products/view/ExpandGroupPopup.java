/*
 * Shows a drop-down popup that lists tabs in a wrapping flexbox grid and tracks which one is
 * selected. The constructor builds the list, adapter and popup at once, so setTabs,
 * setSelectPosition and showAtAnchor can be called right after construction. The adapter reads the
 * selection through a function object bound to this popup and reports taps through another.
 * Tapping any tab other than the selected one stores the new position, refreshes the list, calls
 * the select listener and dismisses the popup. Tapping the selected tab does nothing, and the
 * dismiss listener, when given, runs on every dismissal.
 */
package com.ralrolix.saas.saasmerchant.products.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import com.google.android.flexbox.FlexboxItemDecoration;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.ViewUtilsKt;

import java.util.ArrayList;
import java.util.List;

public final class ExpandGroupPopup
{
    /**
     * Called with the position each time setSelectPosition runs, whether from a tap in the popup
     * or from outside.
     */
    private final Function1<Integer, Unit> onTabSelectListener;
    private final Function0<Unit> onDismissListener;
    private final Context context;
    private ExpandGroupAdapter adapter;
    /**
     * Starts at 0, so the first tab is drawn as selected until another position is set; the
     * adapter reads it at bind time through getCurPosition.
     */
    private int selectPosition;
    private DropDownPopupWindow popupWindow;

    public ExpandGroupPopup(Context context, Function1<? super Integer, Unit> onTabSelectListener, Function0<Unit> onDissmissListener)
    {
        this.context = context;
        // Unchecked cast from the wildcard type; the listener is only ever given Integer
        // positions.
        this.onTabSelectListener = (Function1<Integer, Unit>)onTabSelectListener;
        this.onDismissListener = onDissmissListener;
        setupPopup();
    }

    private void setupPopup()
    {
        @SuppressLint("InflateParams") final View popupView = View.inflate(context, R.layout.layout_list_popview, null);
        final RecyclerView recyclerView = popupView.findViewById(R.id.sortListPopviewRv);
        RecyclerView.LayoutManager layoutManager = new FlexboxLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPadding(ViewUtilsKt.dp2px(20.0F), ViewUtilsKt.dp2px(15.0F), ViewUtilsKt.dp2px(20.0F), ViewUtilsKt.dp2px(20.0F));
        recyclerView.setClipToPadding(false);
        // The adapter and the decoration use the list's context, which hides the context field in
        // the rest of this method.
        final Context context = recyclerView.getContext();
        FlexboxItemDecoration decoration = new FlexboxItemDecoration(context);
        decoration.setDrawable(ViewUtilsKt.getAppDrawable(R.drawable.divider_decoration_horizotal_20dp));
        recyclerView.addItemDecoration(decoration);
        // Taps flow from the adapter through this function to onExpandViewSelectTab.
        final Function1 onSelectTabFn = new OnExpandViewSelectTab(this);
        adapter = new ExpandGroupAdapter(context, new GetCurPosition(this), onSelectTabFn);
        // The list sizes itself to its rows, leaving the rest of the full-size popup view, whose
        // clicks dismiss the popup.
        recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        recyclerView.setAdapter(adapter);
        // DropDownPopupWindow may replace the height when the popup is shown.
        popupWindow = new DropDownPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
            }
        });
        // With no dismiss listener, no dismiss callback is registered.
        popupWindow.setOnDismissListener(null != onDismissListener? new DismissListenerWrapper(onDismissListener) : null);
    }

    private int getCurPosition()
    {
        return selectPosition;
    }

    /**
     * Stores and reports the selection before dismissing, so the listener runs while the popup is
     * still showing.
     */
    private void onExpandViewSelectTab(final int index)
    {
        setSelectPosition(index);
        popupWindow.dismiss();
    }

    /**
     * Also reached from taps; it refreshes every row so both the old and the new tab redraw, then
     * calls the listener even if the position did not change. The adapter it uses is created by
     * the constructor.
     */
    public void setSelectPosition(final int selectPosition)
    {
        this.selectPosition = selectPosition;
        adapter.notifyDataSetChanged();
        onTabSelectListener.invoke(this.selectPosition);
    }

    public void showAtAnchor(View anchor)
    {
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Replaces the adapter's items with a copy of the list; selectPosition keeps its value.
     */
    public void setTabs(List<? extends TabModel> list)
    {
        adapter.setItems(list);
    }

    public final class ExpandGroupAdapter extends RecyclerView.Adapter<ExpandGroupAdapter.GroupViewHolder>
    {
        /**
         * The adapter's own copy of the tabs, filled only by setItems.
         */
        private final ArrayList<TabModel> items = new ArrayList<TabModel>();
        private final Context context;
        private final Function0<Integer> selectPositionSupplier;
        private final Function1<Integer, Unit> tabClickListener;

        public ExpandGroupAdapter(Context context, Function0<Integer> getCurSelectPositionFun, Function1<? super Integer, Unit> onSelectTabViewFun)
        {
            super();
            this.context = context;
            selectPositionSupplier = getCurSelectPositionFun;
            tabClickListener = (Function1<Integer, Unit>)onSelectTabViewFun;
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        @Override
        public GroupViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
        {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(final GroupViewHolder holder, final int position)
        {
            bindItemView(holder, position);
        }

        /**
         * Sets the model, the selected look and a position tag. The tag is what the click listener
         * reads, because the holder does not keep its position. For example, with selectPosition
         * 2, only the row bound at position 2 is drawn selected.
         */
        public void bindItemView(GroupViewHolder holder, int position)
        {
            final TabModel itemModel = items.get(position);
            holder.getTabView().setData(itemModel);
            holder.getTabView().setTabSelected(position == selectPositionSupplier.invoke());
            holder.getTabView().setTag(position);
        }

        public final void setItems(List<? extends TabModel> list)
        {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        public GroupViewHolder createItemViewHolder(ViewGroup parent, int viewType)
        {
            // Every row is a new SelectTabView; viewType is not used.
            return new GroupViewHolder(new SelectTabView(context));
        }

        public final Function0<Integer> getSelectPositionSupplier()
        {
            return selectPositionSupplier;
        }

        public final Function1<Integer, Unit> getTabClickListener()
        {
            return tabClickListener;
        }

        public final class GroupViewHolder extends RecyclerView.ViewHolder
        {
            private final SelectTabView tabView;

            public GroupViewHolder(View itemView)
            {
                super(itemView);
                this.tabView = (SelectTabView)itemView;
                // One listener per holder, set once; it reads the current tag on each click, so
                // rebinding the holder to another position needs no new listener.
                this.tabView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View it)
                    {
                        Integer index = null;
                        Object tag = it.getTag();
                        // A missing or non-Integer tag leaves index null, and the click is
                        // ignored.
                        if(!(tag instanceof Integer))
                        {
                            tag = null;
                        }
                        index = (Integer)tag;
                        if(index != null)
                        {
                            int position = index;
                            // A tap on the tab that is already selected is ignored, so the popup
                            // stays open and no listener runs.
                            if(position != getSelectPositionSupplier().invoke())
                            {
                                getTabClickListener().invoke(position);
                            }
                        }
                    }
                });
            }

            public final SelectTabView getTabView()
            {
                return tabView;
            }
        }
    }

    /**
     * Function object bound to one popup: each invoke reads selectPosition afresh, so the adapter
     * sees later changes and not a value fixed at construction. The name, signature and owner
     * describe the target method for reflection.
     */
    private static final class GetCurPosition extends FunctionReference implements Function0
    {
        GetCurPosition(final ExpandGroupPopup self)
        {
            super(0, self);
        }

        @Override
        public final KDeclarationContainer getOwner()
        {
            return Reflection.getOrCreateKotlinClass(ExpandGroupPopup.class);
        }

        public final int getCurPosition()
        {
            return ((ExpandGroupPopup)receiver).getCurPosition();
        }

        @Override
        public final String getName()
        {
            return "getCurPosition";
        }

        @Override
        public final String getSignature()
        {
            return "getCurPosition()I";
        }

        @Override
        public Object invoke()
        {
            return getCurPosition();
        }
    }

    /**
     * Function object bound to one popup that forwards an int position to onExpandViewSelectTab.
     */
    private static final class OnExpandViewSelectTab extends FunctionReference implements Function1
    {
        OnExpandViewSelectTab(final ExpandGroupPopup self)
        {
            super(1, self);
        }

        @Override
        public final KDeclarationContainer getOwner()
        {
            return Reflection.getOrCreateKotlinClass(ExpandGroupPopup.class);
        }

        public final void onSelectTab(final int index)
        {
            ((ExpandGroupPopup)receiver).onExpandViewSelectTab(index);
        }

        @Override
        public final String getName()
        {
            return "onExpandViewSelectTab";
        }

        @Override
        public final String getSignature()
        {
            return "onExpandViewSelectTab(I)V";
        }

        /**
         * Unboxes the argument through Number, forwards it and returns Unit, the value that
         * callers of Function1 expect from a void target.
         */
        @Override
        public Object invoke(final Object object)
        {
            onSelectTab(((Number)object).intValue());
            return Unit.INSTANCE;
        }
    }
}
