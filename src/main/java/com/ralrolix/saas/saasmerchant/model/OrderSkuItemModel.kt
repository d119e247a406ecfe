package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName

/**
 * 订单商品Model
 */
data class OrderSkuItemModel(
        @SerializedName("sku_attrs") val skuAttrs: String?,
        @SerializedName("sku_base_id") val skuBaseId: String?,
        @SerializedName("sku_id") val skuId: String?,
        @SerializedName("sku_img") val skuImg: String?,
        @SerializedName("sku_name") val skuName: String?,
        @SerializedName("sku_number") val skuNumber: String?,
        @SerializedName("sku_price") val skuPrice: String?
)
