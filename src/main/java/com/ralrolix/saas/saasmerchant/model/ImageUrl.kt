/*
 * Maps the url key into a val with no default, so Kotlin callers must supply it.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName

data class ImageUrl(
    @field:SerializedName("url")
    val url: String?
)
