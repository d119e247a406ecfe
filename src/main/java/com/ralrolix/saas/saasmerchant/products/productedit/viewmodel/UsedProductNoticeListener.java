/*
 * Closes the dialog it is attached to; deleteProduct() uses this one shared instance on its
 * promotion notice's single button.
 */
package com.ralrolix.saas.saasmerchant.products.productedit.viewmodel;

import android.content.DialogInterface;

final class UsedProductNoticeListener implements DialogInterface.OnClickListener {
    public static final UsedProductNoticeListener INSTANCE = new UsedProductNoticeListener();

    @Override
    public final void onClick(DialogInterface dialog, int x) {
        dialog.dismiss();
    }
}
