package com.ralrolix.saas.saasmerchant.home.shoplist;

import android.databinding.ObservableField;

import b.c.a.b_2;
import b.f_2;

import com.ralrolix.saas.saasmerchant.model.ShopModel;

public final class ShopItemViewModel {
    private ObservableField<String> shopName = new ObservableField<>();
    private ObservableField<String> shopLogo = new ObservableField<>();
    private ObservableField<String> shopId = new ObservableField<>();
    private b_2<? super String, f_2> listener;

    public final ObservableField<String> getShopName() {
        return this.shopName;
    }

    public final void bind(ShopModel shopModel, b_2<? super String, f_2> listener) {
        this.shopName.set(shopModel.getShopName());
        this.shopLogo.set(shopModel.getShopLogo());
        this.shopId.set(shopModel.getShopId());
        this.listener = listener;
    }

    public final ObservableField<String> getShopLogo() {
        return this.shopLogo;
    }

    public final void invokeListener() {
        b_2<? super String, f_2> listener = this.listener;
        if (listener != null) {
            String str = this.shopId.get();
            if (str == null) {
                throw new NullPointerException();
            }
            listener.a(str);
        }
    }
}
