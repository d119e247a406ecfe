/*
 * Holds one logged action on an order, filled by Gson from JSON.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable Strings, so absent keys become null and times stay as unparsed text.
 */
data class Operation (
    @SerializedName("id") val id: String?,
    @SerializedName("operation_id") val operationId: String?,
    @SerializedName("order_id") val orderId: String?,
    @SerializedName("operation") val operation: String?,
    @SerializedName("operator") val operator: String?,
        @SerializedName("create_time") val createTime: String?,
        @SerializedName("order_status")val orderStatus:String?
)
