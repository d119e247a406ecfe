/*
 * Adapts the login check's result callbacks into the caller's two Kotlin callbacks. A non-null
 * user model is stored in ShopStore before success runs, and every failure path calls fail with a
 * single message string.
 */
package com.ralrolix.saas.saasmerchant.account;

import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.model.UserInfoModel;
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LoginListener extends BaseOnSubscriberListener {
    final Function0 success;
    final Function1 fail;

    LoginListener(Function0 success, Function1 fail) {
    this.success = success;
    this.fail = fail;
}

    @Override
    public void onStart() {
    }

    /**
     * The store is written before success runs, so the success callback can already read the user
     * info through ShopStore.getUserInfo.
     */
    public void handleUserInfo(UserInfoModel model) {
    if (model != null) {
        ShopStore.instance.setUserInfo(model);
        success.invoke();
    } else {
        fail.invoke("登录失败");
    }
}

    @Override
    public void onComplete() {
    }

    @Override
    public void onExceptionFailure(Throwable t) {
        fail.invoke("网络请求失败");
    }

    @Override
    public void onResultFailure(MotherModel model) {
        Function1 failCallback = fail;
        // A null errmsg from the server falls back to the generic login-failed text, so fail never
        // receives null from this path.
        String errmsg = model.getErrmsg();
        if (errmsg == null) {
            errmsg = "登录失败";
        }
        failCallback.invoke(errmsg);

    }

    @Override
    public void onResultSuccess(Object model) {

    handleUserInfo((UserInfoModel) model);


}
}
