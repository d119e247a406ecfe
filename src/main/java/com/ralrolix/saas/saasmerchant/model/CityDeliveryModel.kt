/*
 * Holds one city delivery key-value option. Its property names serve directly as JSON keys.
 */
package com.ralrolix.saas.saasmerchant.model

data class CityDeliveryModel(
        val key: String?,
        val value: String?,
        val need_orderID: String?//是否需要填写订单号
)
