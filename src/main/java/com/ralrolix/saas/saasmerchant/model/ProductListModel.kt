/*
 * Wraps a Gson-read sku_list of ProductSkuItemModel entries plus total, which is a string rather
 * than a number.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ProductListModel(
    @SerializedName("sku_list")
    val skuList: ArrayList<ProductSkuItemModel>?,
    @SerializedName("total")
    val total: String?
)
