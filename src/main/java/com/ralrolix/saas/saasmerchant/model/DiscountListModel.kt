/*
 * Holds a mutable discount list and total, both defaulting to null, and the holder is
 * Serializable.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DiscountListModel(

        @SerializedName("discount_list")
        var discountList: ArrayList<DiscountModel>? = null,

        @SerializedName("total")
        var total: String? = null
) : Serializable
