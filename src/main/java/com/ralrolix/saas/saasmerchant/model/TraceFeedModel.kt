/*
 * Maps one tracking entry's AcceptTime and AcceptStation keys to nullable strings through Gson.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName

data class TraceFeedModel(
    @SerializedName("AcceptTime")
    val acceptTime: String?,
    @SerializedName("AcceptStation")
    val acceptStation: String?
)
