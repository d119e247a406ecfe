/*
 * Wraps one Gson-mapped url string, null by default, and is Serializable.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ImageDataModel(

    @field:SerializedName("url")
    var url: String? = null,

    ): Serializable
