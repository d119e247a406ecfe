/*
 * Routes the shop-list task's result. Success stores the model in ShopStore and then calls
 * success, while a server error or a thrown exception both call the same no-argument fail
 * callback.
 */
package com.ralrolix.saas.saasmerchant.account;

import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.model.ShopListModel;
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener;

import kotlin.jvm.functions.Function0;

public final class ShopListListener extends BaseOnSubscriberListener {

    final Function0 success;
    final Function0 fail;

    ShopListListener(Function0 success, Function0 fail) {
        this.success = success;
        this.fail = fail;
    }

    @Override
    public void onStart() {
    }

    /**
     * Unlike LoginListener, a null model is stored as is and still counts as success.
     */
    public void handleShopList(ShopListModel model) {
        ShopStore.instance.setShopList(model);
        success.invoke();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onExceptionFailure(Throwable t) {
        fail.invoke();
    }

    @Override
    public void onResultFailure(MotherModel model) {
        fail.invoke();
    }

    @Override
    public void onResultSuccess(Object model) {
        handleShopList((ShopListModel) model);
    }
}
