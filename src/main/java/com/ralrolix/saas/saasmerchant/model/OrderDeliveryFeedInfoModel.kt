/*
 * Carries an order's shipment tracking as Gson reads it, with its trace entries kept in array
 * order.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * traces is null, not empty, when the JSON has no such key.
 */
data class OrderDeliveryFeedInfoModel(
        @SerializedName("order_id") val orderId: String?,
        @SerializedName("express_no") val expressNo: String?,
        @SerializedName("state") val state: String?,
        @SerializedName("traces") val traces: ArrayList<TraceFeedModel>?
)
