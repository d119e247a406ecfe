/*
 * Gson-read result pairing one AccountBase with a list of ShopModel entries; both are mutable and
 * default to null.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ShopListModel(
    @SerializedName("accountBase")
    var accountBase: AccountBase? = null,
    @SerializedName("accountDetail")
    var accountDetail: ArrayList<ShopModel>? = null
)
