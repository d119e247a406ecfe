/*
 * Holds one shop read by Gson; every field is a nullable var defaulting to null, so ShopModel()
 * builds an empty shop.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName

data class ShopModel(
    @SerializedName("shop_id")
    var shopId: String? = null,
    @SerializedName("shop_name")
    var shopName: String? = null,
    @SerializedName("shop_logo")
    var shopLogo: String? = null,
    @SerializedName("content")
    var content: String? = null
)
