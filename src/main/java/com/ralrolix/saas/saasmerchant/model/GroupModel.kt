/*
 * Holds one group record read from JSON by Gson, with each @field:SerializedName putting the
 * annotation on the backing field where Gson reads the key. Every value, including counts, prices,
 * times and flags, stays a nullable String that defaults to null, so a missing key leaves null and
 * callers must parse and null-check it themselves.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Kotlin names such as name and rule differ from their keys pt_name and pt_rule, so renaming a
 * property keeps the mapping, but editing an annotation string breaks it; Serializable allows Java
 * serialization of the whole record.
 */
data class GroupModel(

    @field:SerializedName("id")
    var id: String? = null,

    @field:SerializedName("pt_base_id")
    var ptBaseId: String? = null,

    @field:SerializedName("shop_id")
    var shopId: String? = null,

    @field:SerializedName("pt_name")
    var name: String? = null,

    @field:SerializedName("pt_rule")
    var rule: String?=null,

    @field:SerializedName("sku_limit")
    var skuLimit: String? = null,

    @field:SerializedName("pt_number")
    var ptNumber: String?= null,

    @field:SerializedName("begin_time")
    var beginTime: String?=null,

    @field:SerializedName("end_time")
    var endTime: String?=null,

    @field:SerializedName("is_mode")
    var isMode : String? = null,

    @field:SerializedName("status")
    var status: String?=null,

    @field:SerializedName("is_deleted")
    var isDeleted: String?=null,

    @field:SerializedName("create_time")
    var createTime: String?=null,

    @field:SerializedName("update_time")
    var updateTime: String? = null,

    @field:SerializedName("pay_order")
    var payOrder: String? = null,


    @field:SerializedName("pay_person")
    var payPerson: String? = null,


    @field:SerializedName("pay_price")
    var payPrice: String? = null,

    ) : Serializable
