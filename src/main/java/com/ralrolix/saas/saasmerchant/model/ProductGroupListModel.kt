/*
 * Wraps a Gson-read list of ProductGroupItemModel entries plus cnt, kept as a string; either may
 * be null.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ProductGroupListModel(
    @SerializedName("groups")
    val groups: ArrayList<ProductGroupItemModel>?,
    @SerializedName("cnt")
    val cnt: String?
)
