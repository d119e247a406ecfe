/*
 * Closes the dialog it is attached to; edit() uses this one shared instance as the button of its
 * promotion notice.
 */
package com.ralrolix.saas.saasmerchant.products.productedit.viewmodel;

import android.content.DialogInterface;

final class EditBlockedNoticeListener implements DialogInterface.OnClickListener {
    public static final EditBlockedNoticeListener INSTANCE = new EditBlockedNoticeListener();

    @Override
    public final void onClick(DialogInterface dialog, int x) {
        dialog.dismiss();
    }
}
