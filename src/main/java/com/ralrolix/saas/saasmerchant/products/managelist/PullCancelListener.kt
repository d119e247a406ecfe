/*
 * Closes the shelf-change confirmation dialog, so no status request is sent and the selection
 * stays as it was.
 */
package com.ralrolix.saas.saasmerchant.products.managelist

import android.content.DialogInterface

/**
 * 取消上下架操作
 */
internal object PullCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }
}
