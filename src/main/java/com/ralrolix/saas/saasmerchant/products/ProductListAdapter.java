/*
 * Shows a shop's product SKUs as cards in a RecyclerView and reports card taps to a function
 * supplied by the caller. The caller replaces the whole data set through setItems. Each bind fills
 * one card from one item: it loads the first image, shows the name and a formatted price, and
 * stores the item as the card's tag. The card's click listener is set once per holder and reads
 * that tag back, so a tap always reports the item most recently bound to that card.
 */
package com.ralrolix.saas.saasmerchant.products;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.ImageUrlBuilder;
import com.ralrolix.saas.saasmerchant.ViewUtilsKt;
import com.ralrolix.saas.saasmerchant.image.ImageLoader;
import com.ralrolix.saas.saasmerchant.model.ImageUrl;
import com.ralrolix.saas.saasmerchant.model.ProductSkuItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理列表Adapter
 */
public final class ProductListAdapter extends RecyclerView.Adapter {

    /**
     * Receives the tapped item. The constructor's Kotlin null check means it is never null.
     */
    private final Function1<ProductSkuItemModel, Unit> onItemClick;

    /**
     * The adapter's own copy of the data. Only setItems changes it, while getItemCount and
     * bindHolder read it by position.
     */
    private final ArrayList<ProductSkuItemModel> items;

    public ProductListAdapter(Function1<? super ProductSkuItemModel, Unit> onClickEventFun) {
        super();
        Intrinsics.checkParameterIsNotNull(onClickEventFun, "onClickEventFun");
        // The cast only narrows the wildcard type. Generic parameters are erased, so nothing is
        // checked at runtime here.
        this.onItemClick = (Function1<ProductSkuItemModel, Unit>) onClickEventFun;
        this.items = new ArrayList<>();
    }

    /**
     * Static accessor that the inner holder's click listener uses to reach the callback.
     */
    public static final Function1 getOnItemClick(ProductListAdapter adapter) {
        return adapter.onItemClick;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Every row uses the same card layout, so the second argument is only passed on and does
        // not choose a layout.
        return createCardHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates ProductCardViewHolder
        // instances.
        bindHolder((ProductCardViewHolder)holder, position);
    }

    public void bindHolder(ProductCardViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        ProductSkuItemModel item = items.get(position);
        View itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        // The tag is how the click listener finds the item. Rebinding a recycled holder overwrites
        // the tag, so a tap reports the current item and never a stale one.
        itemView.setTag(item);
        holder.getOperateBtn().setTag(item);

        // This list always hides the operate button and the check mark, whatever the card layout
        // shows by default.
        holder.getOperateBtn().setVisibility(View.GONE);
        holder.getCheckedIv().setVisibility(View.GONE);

        // The image URL comes from the first entry only. A null list, an empty list, or a first
        // entry with a null URL all leave an empty URL. For example, images [a, b] give a's URL.
        String imageUrl = "";
        List<ImageUrl> urls = item.getImage();
        String url;
        if (urls != null) {
            if (!urls.isEmpty()) {
                url = urls.get(0).getUrl();
            } else {
                url = "";
            }
            if (url == null) {
                url = imageUrl;
            }

            imageUrl = url;
        }

        // Requests a 90dp by 90dp image cropped to fit. The corner radius is read as a pixel
        // dimension and converted to dp before it is passed in.
        ImageLoader.Companion.loadWithTransform(holder.getHeadPicIv(),new ImageUrlBuilder(imageUrl)
                        .setSize(ViewUtilsKt.dp2px(90.0F), ViewUtilsKt.dp2px(90.0F))
                        .setScaleType(ImageUrlBuilder.ScaleType.FIT_CROP).build(), ViewUtilsKt.px2dp(ViewUtilsKt.getAppDimension(R.dimen.product_search_list_item_pic_radius)));

        holder.getNameTv().setText(item.getName());
        // The price line is the app's money string, a space, then normalizeAmount's output for the
        // item price.
        holder.getPriceTv().setText(ViewUtilsKt.getAppString(R.string.money) + " " + ViewUtilsKt.normalizeAmount(item.getPrice()));
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * don't show until setItems runs again. notifyDataSetChanged then rebinds every visible row,
     * and an empty list clears the screen.
     */
    public final void setItems(ArrayList<ProductSkuItemModel> dateSet) {
        Intrinsics.checkParameterIsNotNull(dateSet, "dateSet");
        this.items.clear();
        this.items.addAll(dateSet);
        this.notifyDataSetChanged();
    }



    public ProductCardViewHolder createCardHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // With attachToRoot false, the parent only supplies layout params, because RecyclerView
        // attaches the card itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_product_list_card, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(rootView, "LayoutInflater.from(pare\u2026           parent, false)");
        return new ProductCardViewHolder(rootView);
    }

    /**
     * An inner, non-static class, so its click listener can reach the enclosing adapter's
     * callback. Each child view is looked up once and checked for null, so the card layout must
     * contain all seven ids or construction throws.
     */
    public final class ProductCardViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final TextView priceTv;
        private final TextView operateBtn;
        private final ImageView checkedIv;
        private final ImageView headPicIv;
        private final TextView totalSoldNumTv;
        private final TextView stockNumTv;

        public ProductCardViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View view = itemView.findViewById(R.id.productCheckedIv);

            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.productCheckedIv)");
            this.checkedIv = (ImageView)view;
            view = itemView.findViewById(R.id.productHeadPicIv);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.productHeadPicIv)");
            this.headPicIv = (ImageView)view;
            view = itemView.findViewById(R.id.productNameTv);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.productNameTv)");
            this.nameTv = (TextView)view;
            view = itemView.findViewById(R.id.productTotalSoldNumTv);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.productTotalSoldNumTv)");
            this.totalSoldNumTv = (TextView)view;
            view = itemView.findViewById(R.id.productStockNumTv);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.productStockNumTv)");
            this.stockNumTv = (TextView)view;
            view = itemView.findViewById(R.id.productPriceTv);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.productPriceTv)");
            this.priceTv = (TextView)view;
            view = itemView.findViewById(R.id.productCardOperateBtn);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.productCardOperateBtn)");
            this.operateBtn = (TextView)view;

            /**
             * 条目点击事件
             */
            itemView.setOnClickListener(new View.OnClickListener() {
                // The tag is null until bindHolder runs, and any tag that isn't a
                // ProductSkuItemModel is ignored, so such taps do nothing.
                @Override
                public final void onClick(View it) {
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    Object tag = it.getTag();

                    ProductSkuItemModel item = (ProductSkuItemModel)(tag instanceof ProductSkuItemModel ? tag : null);
                    if(item != null) {
                        ProductListAdapter.getOnItemClick(ProductListAdapter.this).invoke(item);
                    }
                }
            });
        }

        public final TextView getNameTv() {
            return this.nameTv;
        }

        public final TextView getPriceTv() {
            return this.priceTv;
        }

        public final TextView getOperateBtn() {
            return this.operateBtn;
        }

        public final ImageView getCheckedIv() {
            return this.checkedIv;
        }

        public final ImageView getHeadPicIv() {
            return this.headPicIv;
        }
    }


}
