/*
 * Reports the outcome of a discount stop request as toasts and does nothing on start or on
 * completion.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.discount.ui;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener;
import com.solrodor.commonui.toast.ToastManager;

public final class StopDiscountListener extends BaseOnSubscriberListener {
    /**
     * Package-private, so only code in this package, such as DiscountSearchFragment, can create
     * it.
     */
    StopDiscountListener() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResultSuccess(Object result) {
        // Expects a Boolean result; a null result would throw when it is unboxed for showResult.
        this.showResult((Boolean) result);
    }

    @Override
    public void onExceptionFailure(Throwable t) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        // Exceptions and failed server results show the same failure toast as a false result.
        ToastManager.getInstance().show("停止失败");
    }

    @Override
    public void onResultFailure(MotherModel model) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        ToastManager.getInstance().show("停止失败");
    }

    /**
     * True shows the success toast, and false shows the failure toast.
     */
    public void showResult(boolean success) {
        if (success) {
            ToastManager.getInstance().show("停止成功");
        } else {
            ToastManager.getInstance().show("停止失败");
        }

    }
}
