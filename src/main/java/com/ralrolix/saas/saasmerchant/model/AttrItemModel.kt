/*
 * Describes one attribute value attached to a SKU. Gson reads it from JSON, and it is Serializable
 * so the whole object can be passed along as one value.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AttrItemModel(
        @SerializedName("sku_attr_id") var skuAttrId: String? = null,
        @SerializedName("attr_name") var attrName: String? = null,
        @SerializedName("attr_value_id") var attrValueId: String? = null,
        @SerializedName("attr_value") var attrValue: String? = null,
        @SerializedName("sku_id") var skuId: String? = null,
        @SerializedName("is_deleted") var isDeleted: String? = null
) : Serializable
