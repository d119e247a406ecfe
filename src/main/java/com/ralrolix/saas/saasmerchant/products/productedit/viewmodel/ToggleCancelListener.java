/*
 * Closes the dialog it is attached to; toggleSaleStatus() passes this shared instance as its
 * confirmation's cancel listener.
 */
package com.ralrolix.saas.saasmerchant.products.productedit.viewmodel;

import android.content.DialogInterface;

final class ToggleCancelListener implements DialogInterface.OnClickListener {
    public static final ToggleCancelListener INSTANCE = new ToggleCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int x) {
        dialog.dismiss();
    }
}
