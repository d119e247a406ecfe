/*
 * Wraps one nullable URL read from the JSON key jump_url.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName

data class FetchVerifyModel(@SerializedName("jump_url")
                            var url: String? = null)
