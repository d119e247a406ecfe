/*
 * Carries two counts and a URL from a Gson-parsed response, all nullable strings left null when
 * absent.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName

data class HomeDataModel(

    @field:SerializedName("order_count")
    var orderCount: String? = null,

    @field:SerializedName("sales_count")
    var salesCount: String? = null,

    @field:SerializedName("stat_url")
    var statUrl: String? = null
)
