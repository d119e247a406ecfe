/*
 * Holds the observable name, logo and id shown by one data-bound shop card, and sends a tap back
 * to a caller-supplied callback as that shop's id. bind copies the fields from a ShopModel and
 * stores the callback. invokeListener does nothing until bind has supplied a callback.
 */
package com.ralrolix.saas.saasmerchant.home.shoplist;

import android.databinding.ObservableField;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import com.ralrolix.saas.saasmerchant.model.ShopModel;

public final class ShopItemViewModel {
    private ObservableField<String> shopName = new ObservableField<>();
    private ObservableField<String> shopLogo = new ObservableField<>();
    private ObservableField<String> shopId = new ObservableField<>();
    private Function1<? super String, Unit> listener;

    public final ObservableField<String> getShopName() {
        return this.shopName;
    }

    public final void bind(ShopModel shopModel, Function1<? super String, Unit> listener) {
        this.shopName.set(shopModel.getShopName());
        this.shopLogo.set(shopModel.getShopLogo());
        this.shopId.set(shopModel.getShopId());
        this.listener = listener;
    }

    public final ObservableField<String> getShopLogo() {
        return this.shopLogo;
    }

    public final void invokeListener() {
        Function1<? super String, Unit> listener = this.listener;
        if (listener != null) {
            String shopId = this.shopId.get();
            // When a callback is set but the id is null, this throws a NullPointerException
            // instead of passing null on.
            if (shopId == null) {
                throw new NullPointerException();
            }
            listener.invoke(shopId);
        }
    }
}
