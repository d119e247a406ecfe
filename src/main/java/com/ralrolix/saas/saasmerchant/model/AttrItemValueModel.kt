/*
 * Pairs an attribute value's id with its text. It is Serializable so it can travel inside
 * AttrModel's list.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class  AttrItemValueModel(
        @SerializedName("attr_value_id") var attrValueId: String? = null,
        @SerializedName("attr_value") var attrValue: String? = null
) : Serializable
