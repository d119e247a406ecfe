/*
 * The list row for one SKU of an order, passed to OrderDetailItem as view type 2. It carries the
 * order, the SKU and a flag that the fragment's buildItems sets on the final SKU row.
 */
package com.ralrolix.saas.saasmerchant.order.detail;

import com.ralrolix.saas.saasmerchant.model.OrderModel;
import com.ralrolix.saas.saasmerchant.model.OrderSkuItemModel;

public final class OrderSkuItemViewType extends OrderDetailItem {
    private final OrderModel detailModel;
    private final OrderSkuItemModel skuModel;
    /**
     * True for the last row when expanded, and for the single row when collapsed.
     */
    private final boolean isLastSku;

    public OrderSkuItemViewType(OrderModel detailModel, OrderSkuItemModel skuModel, boolean isLastSku) {
        super(detailModel, 2, null);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(detailModel, "detailModel");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(skuModel, "skuModel");
        this.detailModel = detailModel;
        this.skuModel = skuModel;
        this.isLastSku = isLastSku;
    }

    public final OrderSkuItemModel getSkuModel() {
        return this.skuModel;
    }

    public final boolean isLastSku() {
        return this.isLastSku;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            // All three fields must match, so the same SKU with a different last flag is a
            // different row.
            return (other instanceof OrderSkuItemViewType) && kotlin.jvm.internal.Intrinsics.areEqual(this.detailModel, ((OrderSkuItemViewType) other).detailModel) && kotlin.jvm.internal.Intrinsics.areEqual(this.skuModel, ((OrderSkuItemViewType) other).skuModel) && this.isLastSku == ((OrderSkuItemViewType) other).isLastSku;
        }
        return true;
    }

    @Override
    public int hashCode() {
        OrderModel orderModel = this.detailModel;
        // Hash is (hash(order) * 31 + hash(sku)) * 31 + flag. Example: with hashes 2 and 3 and the
        // flag true, (2 * 31 + 3) * 31 + 1 = 2016.
        int hashCode = (orderModel != null ? orderModel.hashCode() : 0) * 31;
        OrderSkuItemModel skuItemModel = this.skuModel;
        hashCode = (hashCode + (skuItemModel != null ? skuItemModel.hashCode() : 0)) * 31;
        return hashCode + (this.isLastSku ? 1 : 0);
    }

    @Override
    public String toString() {
        return "OrderSkuItemViewType(detailModel=" + this.detailModel + ", skuModel=" + this.skuModel + ", isLastSku=" + this.isLastSku + ")";
    }
}
