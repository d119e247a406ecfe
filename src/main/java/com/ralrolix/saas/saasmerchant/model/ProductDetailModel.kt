package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * 商品信息model
 */
data class ProductDetailModel(
        @SerializedName("name") var name: String? = null,
        @SerializedName("image") var image: ArrayList<ImageDataModel>? = null,
        @SerializedName("price") var price: String? = null,
        @SerializedName("stock") var stock: String? = null,
        @SerializedName("freight_id") var freightId: String? = null,
        @SerializedName("weight") var weight: String? = null,
        @SerializedName("cost_price") var costPrice: String? = null,
        @SerializedName("status") var status: String? = null,
        @SerializedName("detail") var detail: String? = null,
        @SerializedName("sales") var sales: String? = null,
        @SerializedName("is_deleted") var isDeleted: String? = null,
        @SerializedName("group") var group: ArrayList<GroupDataModel>? = null,
        @SerializedName("attr") var attrList: ArrayList<AttrModel>? = null,
        @SerializedName("sku") var skuList: ArrayList<SkuItemModel>? = null,
        @SerializedName("is_used") var isUsed: String? = null
): Serializable
