/*
 * Holds one SKU record mapped to and from JSON by Gson. Each property takes its JSON key from
 * @SerializedName, so renaming a Kotlin property leaves the wire format unchanged.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * Every property is a nullable String or list defaulting to null, so an absent key stays null. For
 * Serializable to succeed, the AttrItemModel elements in attr must be serializable too.
 */
data class SkuItemModel(

        @SerializedName("price")
        var price: String? = null,

        @SerializedName("stock")
        var stock: String? = null,

        @SerializedName("weight")
        var weight: String? = null,

        @SerializedName("cost_price")
        var costPrice: String? = null,

        @SerializedName("sku_id")
        var skuId: String? = null,

        @SerializedName("goods_id")
        var goodsId: String? = null,

        @SerializedName("is_deleted")
        var isDeleted: String? = null,

        @SerializedName("attr")
        var attr: ArrayList<AttrItemModel>? = null
): Serializable
