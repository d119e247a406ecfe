package com.ralrolix.saas.saasmerchant.home.shoplist.task;

import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.model.ShopListModel;
import com.ralrolix.saas.saasmerchant.network.BaseTask;
import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

import d.g.d_2;
import d.h_2;
import d.i;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public final class ShopListTask extends BaseTask<ShopListTask.ShopListService> {
    @Override
	public i execute(ResultCallback<?> listener) {
        i call = createService("http://store.example").getShopList(getUrlParams(), getFormParams()).b(d_2.b()).c(d_2.b()).a(d.a.b.a_2.a()).b((h_2) new ResultSubscriber(listener));
        return call;
    }

    public interface ShopListService {
        @POST("/account/na/shoplist")
        @FormUrlEncoded
        d.b_2<MotherModel<ShopListModel>> getShopList(@QueryMap Map<String, String> map, @FieldMap Map<String, String> map2);
    }
}
