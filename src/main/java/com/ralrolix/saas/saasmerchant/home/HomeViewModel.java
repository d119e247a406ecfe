package com.ralrolix.saas.saasmerchant.home;

import android.databinding.ObservableField;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import com.ralrolix.saas.saasmerchant.ViewUtilsKt;
import com.ralrolix.saas.saasmerchant.model.HomeDataModel;
import com.ralrolix.saas.saasmerchant.model.ShopModel;

public final class HomeViewModel {

    private ObservableField<String> shopName = new ObservableField<>();

    private ObservableField<String> shopLogo = new ObservableField<>();

    private ObservableField<String> salesAmount = new ObservableField<>();

    private ObservableField<String> orderCount = new ObservableField<>();

    private Function0<Unit> shopListCallback;

    public final ObservableField<String> getShopName() {
        return this.shopName;
    }

    public final ObservableField<String> getShopLogo() {
        return this.shopLogo;
    }

    public final ObservableField<String> getSalesAmount() {
        return this.salesAmount;
    }

    public final ObservableField<String> getOrderCount() {
        return this.orderCount;
    }

    public final void setShopListCallback(Function0<Unit> toShopList) {
        this.shopListCallback = toShopList;
    }

    public final void bindHomeData(HomeDataModel homeDataModel) {
        salesAmount.set(homeDataModel.getSalesCount() != null ? ViewUtilsKt.normalizeAmount(homeDataModel.getSalesCount()) : "0.00");
        orderCount.set(homeDataModel.getOrderCount() != null ? homeDataModel.getOrderCount() : "0");
    }

    public final void bindShop(ShopModel shopModel) {
        this.shopName.set(shopModel.getShopName());
        this.shopLogo.set(shopModel.getShopLogo());
    }

    public final void showEmptyData() {
        salesAmount.set("0.00");
        orderCount.set("0");
    }

    public final void requestShopList() {
        if (this.shopListCallback != null) {
            shopListCallback.invoke();
        }
    }
}
