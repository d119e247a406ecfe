/*
 * Closes the dialog it is attached to; deleteProduct() passes this one shared instance as its
 * confirmation's cancel listener.
 */
package com.ralrolix.saas.saasmerchant.products.productedit.viewmodel;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    public static final DeleteCancelListener INSTANCE = new DeleteCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int x) {
        dialog.dismiss();
    }
}
