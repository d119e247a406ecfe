/*
 * Dialog button listener that only closes the dialog; it serves as the stop dialog's cancel
 * action.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.discount

import android.content.DialogInterface

object DiscountDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
