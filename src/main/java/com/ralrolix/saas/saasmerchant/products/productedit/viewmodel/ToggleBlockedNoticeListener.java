/*
 * Closes the dialog it is attached to; toggleSaleStatus() uses this one shared instance on its
 * promotion notice's single button.
 */
package com.ralrolix.saas.saasmerchant.products.productedit.viewmodel;

import android.content.DialogInterface;

final class ToggleBlockedNoticeListener implements DialogInterface.OnClickListener {
    public static final ToggleBlockedNoticeListener INSTANCE = new ToggleBlockedNoticeListener();

    @Override
    public final void onClick(DialogInterface dialog, int x) {
        dialog.dismiss();
    }
}
