/*
 * Groups one SKU attribute's name with the values that can be chosen for it.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * If the JSON has no values key, valueList is null rather than an empty list.
 */
data class AttrModel(
        @SerializedName("sku_attr_id") var skuAttrId: String? = null,
        @SerializedName("attr_name") var attrName: String? = null,
        @SerializedName("values") var valueList: ArrayList<AttrItemValueModel>? = null
) : Serializable
