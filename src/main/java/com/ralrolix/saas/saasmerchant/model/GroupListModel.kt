/*
 * Carries GroupModel entries read from pt_list plus total, a count kept as a string for callers to
 * parse.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class GroupListModel(
        @SerializedName("pt_list")
        var list: ArrayList<GroupModel>? = null,
        @SerializedName("total")
        var total: String? = null
) : Serializable
