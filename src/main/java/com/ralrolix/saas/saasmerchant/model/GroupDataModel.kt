/*
 * Holds a group's id and name as nullable strings, read from group_id and name.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GroupDataModel(
        @SerializedName("group_id")
        var groupId: String? = null,
        @SerializedName("name")
        var name: String? = null
) : Serializable
