/*
 * Holds one group entry; Gson fills each nullable field from its SerializedName key, and an absent
 * key leaves null.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName

data class ProductGroupItemModel(
    @SerializedName("group_id")
    val groupId: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("descs")
    val descs: String?
)
