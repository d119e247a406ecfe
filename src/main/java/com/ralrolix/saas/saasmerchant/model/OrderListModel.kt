package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName

/**
 * 订单列表
 */
data class OrderListModel(
        @SerializedName("list") val list: List<OrderModel>?
)
