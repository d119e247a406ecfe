/*
 * Generic response envelope whose fields carry no annotations, so JSON keys must equal the
 * property names.
 */
package com.ralrolix.saas.saasmerchant.model

/**
 * errno starts at -1 and errmsg at an empty string until parsing overwrites them; data has no
 * default.
 */
data class MotherModel<T>(

    var errno: Int = -1,

    var errmsg: String? = "",

    var servertime: String? = null,

    var data: T?,
)
