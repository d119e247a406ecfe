package com.ralrolix.saas.saasmerchant.order.adapter;

import android.view.View;

final class FunctionClickListener implements View.OnClickListener {
    private final b.c.a.b_2 action;

    FunctionClickListener(b.c.a.b_2 action) {
        this.action = action;
    }

    /**
     * Passes the clicked view to the action. The action's result is not used.
     */
    public final void onClick(View view) {
        b.c.b.j.a(action.a(view), "invoke(...)");
    }
}
