/*
 * Shows products as cards in a RecyclerView and turns taps into ProductEvent values passed to a
 * callback. The adapter keeps no mode state of its own: at bind time it asks its owner, through
 * function providers, for the current product status, whether batch mode is on and whether an item
 * is selected, so a change there shows only after the owner triggers a rebind. Each bound item
 * model is stored as a view tag on the card and on its button, which is how the click listeners,
 * set once per holder, find the item they belong to.
 */
package com.ralrolix.saas.saasmerchant.products.managelist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.ImageUrlBuilder;
import com.ralrolix.saas.saasmerchant.ViewUtilsKt;
import com.ralrolix.saas.saasmerchant.image.ImageLoader;
import com.ralrolix.saas.saasmerchant.model.ImageUrl;
import com.ralrolix.saas.saasmerchant.model.ProductSkuItemModel;

import java.util.ArrayList;
import java.util.List;

public final class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {

    /**
     * Holds the card's child views, looked up once per inflated card, and installs two click
     * listeners that read the item back from the tapped view's tag.
     */
    public final class ProductViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameTv;
        private final TextView soldNumTv;
        private final TextView stockNumTv;
        private final TextView priceTv;
        private final TextView operateBtn;
        private final ImageView checkedIv;
        private final ImageView headPicIv;


        public final TextView getNameTv() {
            return nameTv;
        }

        public final TextView getSoldNumTv() {
            return soldNumTv;
        }

        public final TextView getStockNumTv() {
            return stockNumTv;
        }

        public final TextView getPriceTv() {
            return priceTv;
        }

        public final TextView getOperateBtn() {
            return operateBtn;
        }

        public final ImageView getCheckedIv() {
            return checkedIv;
        }

        public final ImageView getHeadPicIv() {
            return headPicIv;
        }

        public ProductViewHolder(View itemView) {
            super(itemView);
            View itemCheckedIv = itemView.findViewById(R.id.productCheckedIv);
            checkedIv = (ImageView) itemCheckedIv;

            View headPicIv = itemView.findViewById(R.id.productHeadPicIv);
            this.headPicIv = (ImageView) headPicIv;

            View nameTv = itemView.findViewById(R.id.productNameTv);
            this.nameTv = (TextView) nameTv;

            View soldNumTv = itemView.findViewById(R.id.productTotalSoldNumTv);
            this.soldNumTv = (TextView) soldNumTv;

            View stockNumTv = itemView.findViewById(R.id.productStockNumTv);
            this.stockNumTv = (TextView) stockNumTv;

            View priceTv = itemView.findViewById(R.id.productPriceTv);
            this.priceTv = (TextView) priceTv;

            View operateButton = itemView.findViewById(R.id.productCardOperateBtn);
            this.operateBtn = (TextView) operateButton;

            // the bound item model is kept in the view's tag
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Object tag = it.getTag();
                    // A missing tag, or one of another type, is treated as null, so a tap on a
                    // card that was never bound sends no event.
                    if (!(tag instanceof ProductSkuItemModel)) {
                        tag = null;
                    }
                    ProductSkuItemModel itemModel = (ProductSkuItemModel) tag;
                    if (itemModel != null) {
                        ProductListAdapter.this.onClickEvent.invoke(new ProductEvent.CardClick(itemModel));
                    }
                }
            });

            // The button handles its own taps, so a tap on it sends ButtonClick and not also
            // CardClick.
            operateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Object tag = it.getTag();
                    if (!(tag instanceof ProductSkuItemModel)) {
                        tag = null;
                    }
                    ProductSkuItemModel itemModel = (ProductSkuItemModel) tag;
                    if (itemModel != null) {
                        ProductListAdapter.this.onClickEvent.invoke(new ProductEvent.ButtonClick(itemModel));
                    }
                }

            });
        }
    }

    /**
     * Receives every event from both listeners of every holder.
     */
    private final kotlin.jvm.functions.Function1<ProductEvent, Unit> onClickEvent;
    /**
     * The providers are called again on each bind; none of their answers is stored.
     */
    private final kotlin.jvm.functions.Function0<String> productStatusProvider;
    private final kotlin.jvm.functions.Function0<Boolean> isInBatchModeProvider;
    private final kotlin.jvm.functions.Function1<ProductSkuItemModel, Boolean> isSelectedProvider;
    /**
     * The adapter's own list; setItems replaces its contents, and getItems returns this same list.
     */
    private final ArrayList<ProductSkuItemModel> items;

    public ProductListAdapter(kotlin.jvm.functions.Function1<? super ProductEvent, Unit> onClickEventFun,
                              kotlin.jvm.functions.Function0<String> getProductStatusFun,
                              kotlin.jvm.functions.Function0<Boolean> isInBatchModeFun,
                              kotlin.jvm.functions.Function1<? super ProductSkuItemModel, Boolean> isSelectedItemFun) {
        super();
        // The casts only narrow the declared generic types; the adapter passes only ProductEvent
        // and ProductSkuItemModel values into these functions.
        this.onClickEvent = (kotlin.jvm.functions.Function1<ProductEvent, Unit>) onClickEventFun;
        this.productStatusProvider = getProductStatusFun;
        this.isInBatchModeProvider = isInBatchModeFun;
        this.isSelectedProvider = (kotlin.jvm.functions.Function1<ProductSkuItemModel, Boolean>) isSelectedItemFun;
        this.items = new ArrayList<>();


    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_product_list_card, parent, false);
        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final ProductSkuItemModel itemModel = this.items.get(position);
        View itemView = holder.itemView;
        // Both tags are set on every bind because holders are recycled; otherwise a tap would
        // report the product that was bound to the holder before.
        itemView.setTag(itemModel);
        holder.getOperateBtn().setTag(itemModel);
        // batch mode shows the check mark instead of the operate button
        if (isInBatchModeProvider.invoke()) {
            holder.getOperateBtn().setVisibility(View.GONE);
            holder.getCheckedIv().setVisibility(View.VISIBLE);
        } else {
            holder.getOperateBtn().setVisibility(View.VISIBLE);
            holder.getCheckedIv().setVisibility(View.GONE);
        }
        ImageView checkedView = holder.getCheckedIv();
        kotlin.jvm.functions.Function1<ProductSkuItemModel, Boolean> selectedCheck = this.isSelectedProvider;

        // The selected state is set even while the check mark is hidden, and comes from the
        // owner's provider for this exact model.
        checkedView.setSelected(selectedCheck.invoke(itemModel).booleanValue());

        TextView operateBtn = holder.getOperateBtn();
        String productStatus = this.productStatusProvider.invoke();
        String btnText;
        // 49 is the hashCode of "1", and the equals check confirms the match, so only status "1"
        // gets the first label; any other status, for example "0", falls through to the default
        // label. The status must be non-null, and it is read once per bind, so every card shows
        // the same label.
        switch (productStatus.hashCode()) {
            case 49:
                if (productStatus.equals("1")) {
                    btnText = "下架";
                    break;
                }
            default:
                btnText = "上架";
                break;
        }
        operateBtn.setText(btnText);
        List<ImageUrl> imageUrls = itemModel.getImage();
        // With no images, or a first image whose url is null, an empty url is used, so the builder
        // never receives null.
        String firstImageUrl = imageUrls != null && !imageUrls.isEmpty() ? imageUrls.get(0).getUrl() : "";
        if (firstImageUrl == null) {
            firstImageUrl = "";
        }
        // Asks for a 90dp square, converted to pixels, cropped to fit.
        String imageUrl = new ImageUrlBuilder(firstImageUrl)
                .setSize(ViewUtilsKt.dp2px(90f), ViewUtilsKt.dp2px(90f))
                .setScaleType(ImageUrlBuilder.ScaleType.FIT_CROP)
                .build();
        ImageView imageView = holder.getHeadPicIv();
        // The last requested url is kept under the glide_tag_id key, apart from the plain tag used
        // for clicks, so rebinding a recycled holder to the same picture skips the image request.
        Object tag = imageView.getTag(R.id.glide_tag_id);
        // reload only when the picture url changed
        if (!kotlin.jvm.internal.Intrinsics.areEqual(tag instanceof String ? (String) tag : null,
                imageUrl)) {
            // The radius dimension is read in pixels and converted to dp before it is passed to
            // the loader.
            ImageLoader.Companion.loadWithTransform(holder.getHeadPicIv(), imageUrl,
                    ViewUtilsKt.px2dp(ViewUtilsKt.getAppDimension(R.dimen.product_list_item_pic_radius)));
            holder.getHeadPicIv().setTag(R.id.glide_tag_id, imageUrl);
        }
        holder.getNameTv().setText(itemModel.getName());
        // Sales and stock are appended as they are, with no formatting; the price goes through
        // normalizeAmount and gets the money prefix.
        holder.getSoldNumTv().setText("总销量 " + itemModel.getSales() + "笔");
        holder.getStockNumTv().setText("库存 " + itemModel.getStock());
        holder.getPriceTv().setText(ViewUtilsKt.getAppString(R.string.money) + " " + ViewUtilsKt.normalizeAmount(itemModel.getPrice()));
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not show. notifyDataSetChanged then rebinds every card, which is also how the owner
     * refreshes cards after a provider's answer changes.
     */
    public final void setItems(ArrayList<ProductSkuItemModel> dateSet) {
        this.items.clear();
        this.items.addAll(dateSet);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changing it does not notify the RecyclerView.
     */
    public final ArrayList<ProductSkuItemModel> getItems() {
        return this.items;
    }

}
