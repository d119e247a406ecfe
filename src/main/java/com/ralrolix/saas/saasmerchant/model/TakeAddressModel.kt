/*
 * Carries one address record mapped from JSON by Gson, with each key named through
 * @SerializedName.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable and read-only.
 */
data class TakeAddressModel(
    @SerializedName("address")
    val address: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("province")
    val province: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("country")
    val country: String?
)
