/*
 * Holds one discount record as Gson maps it from snake_case JSON keys to camelCase properties.
 * Every field is a nullable String defaulting to null, so absent keys stay null, and counts,
 * prices and times must be parsed by callers.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * As a data class, equality, hashing and copy cover all sixteen properties, and each is var, so
 * values can change after parsing.
 */
data class DiscountModel(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("discount_id")
        var discountId: String? = null,
        @SerializedName("shop_id")
        var shopId: String? = null,
        @SerializedName("discount_name")
        var discountName: String? = null,
        @SerializedName("discount_rule")
        var discountRule: String? = null,
        @SerializedName("sku_limit")
        var skuLimit: String? = null,
        @SerializedName("begin_time")
        var beginTime: String? = null,
        @SerializedName("end_time")
        var endTime: String? = null,
        @SerializedName("status")
        var status: String? = null,
        @SerializedName("is_deleted")
        var isDeleted: String? = null,
        @SerializedName("create_time")
        var createTime: String? = null,
        @SerializedName("update_time")
        var updateTime: String? = null,
        @SerializedName("sku_count")
        var skuCount: String? = null,
        @SerializedName("pay_order")
        var payOrder: String? = null,
        @SerializedName("pay_sku")
        var paySku: String? = null,
        @SerializedName("pay_price")
        var payPrice: String? = null
) : Serializable
