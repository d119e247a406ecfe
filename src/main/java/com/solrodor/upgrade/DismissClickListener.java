/*
 * Shared, stateless dialog button listener that only dismisses the dialog that was clicked;
 * INSTANCE is the single reused object.
 */
package com.solrodor.upgrade;

import android.content.DialogInterface;

final class DismissClickListener
        implements android.content.DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog,  int which) {
        dialog.dismiss();
    }

    DismissClickListener() {
    }

    public static final DismissClickListener INSTANCE  = new DismissClickListener();
}
