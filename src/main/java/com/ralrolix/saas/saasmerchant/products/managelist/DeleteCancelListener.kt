/*
 * Dismisses the delete confirmation dialog on cancel, without sending a request or changing the
 * selection.
 */
package com.ralrolix.saas.saasmerchant.products.managelist

import android.content.DialogInterface

internal object DeleteCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }
}
