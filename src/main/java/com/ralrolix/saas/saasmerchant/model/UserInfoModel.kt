/*
 * Holds one user account record mapped to and from JSON by Gson. Each property takes its key from
 * @SerializedName, not from its Kotlin name, so passId and passName bind to passport_id and
 * passport_name.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Every property defaults to null, which gives a no-argument constructor, and absent keys stay
 * null. update_time keeps its snake_case name while the other properties are camelCase.
 * privilegeIds receives the privilege_id array as strings.
 */
data class UserInfoModel(
        @SerializedName("id")
        var id: String?=null,

        @SerializedName("passport_id")
        var passId: String?=null,

        @SerializedName("passport_name")
        var passName: String?=null,

        @SerializedName("nick_name")
        var nickName: String?=null,

        @SerializedName("account_contact")
        var accountContact: String?=null,

        @SerializedName("account_phone")
        var accountPhone: String?=null,

        @SerializedName("type")
        var type: String?=null,

        @SerializedName("operator")
        var operator: String?=null,

        @SerializedName("create_time")
        var createTime: String?=null,

        @SerializedName("creator")
        var creator: String?=null,

        @SerializedName("update_time")
        var update_time: String?=null,

        @SerializedName("status")
        var status: String?=null,

        @SerializedName("is_deleted")
        var isDeleted: String?=null,

        @SerializedName("privilege_id")
        var privilegeIds: ArrayList<String>? = null
)
