/*
 * Describes one product entry as Gson reads it from the sku_list array in ProductListModel. Every
 * scalar, including stock, price, weight and both times, stays a raw nullable string, so callers
 * must parse numbers or dates themselves and handle null or malformed text.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * image holds ImageUrl entries and group holds plain strings; either list may be null when its key
 * is absent.
 */
data class ProductSkuItemModel(
    @SerializedName("sku_base_id")
    val skuBaseId: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("image")
    val image: List<ImageUrl>?,
    @SerializedName("freight_id")
    val freightId: String?,
    @SerializedName("shop_id")
    val shopId: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("stock")
    val stock: String?,
    @SerializedName("price")
    val price: String?,
    @SerializedName("weight")
    val weight: String?,
    @SerializedName("cost_price")
    val costPrice: String?,
    @SerializedName("share_desc")
    val shareDesc: String?,
    @SerializedName("creator")
    val creator: String?,
    @SerializedName("create_time")
    val createTime: String?,
    @SerializedName("update_time")
    val updateTime: String?,
    @SerializedName("operator")
    val operator: String?,
    @SerializedName("sales")
    val sales: String?,
    @SerializedName("group")
    val group: ArrayList<String>?,
    @SerializedName("sku_cnt")
    val skuCnt: String?
)
