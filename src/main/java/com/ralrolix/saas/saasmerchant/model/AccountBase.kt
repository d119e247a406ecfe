/*
 * Holds one account's passport and contact details, with Gson mapping each snake_case JSON key to
 * a camelCase property.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a JSON key that is absent leaves its property null.
 */
data class AccountBase(
        @SerializedName("passport_id") var passportId: String? = null,
        @SerializedName("passport_name") var passportName: String? = null,
        @SerializedName("nick_name") var nickName: String? = null,
        @SerializedName("account_contact") var accountContact: String? = null,
        @SerializedName("account_phone") var accountPhone: String? = null
)
