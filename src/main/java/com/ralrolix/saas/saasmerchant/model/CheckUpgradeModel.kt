/*
 * Wraps an upgrade check result. The ios part stays untyped, while android is parsed.
 */
package com.ralrolix.saas.saasmerchant.model

data class CheckUpgradeModel(
        val ios:Any?,
        val android:AndroidUpgradeModel?,
        val platform_name:String?
)
