package com.ralrolix.saas.saasmerchant.products.managelist;

import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.model.ProductListModel;
import com.ralrolix.saas.saasmerchant.network.BaseTask;
import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Requests the shop's product list by status, with optional ordering and group filters.
 */
public final class ProductListTask extends BaseTask<ProductListTask.ProductListApi> {

    private final String shopId;
    private final String status;
    private final String orderBy;
    private final String groupId;

    public ProductListTask(String shopId, String status, String orderBy, String groupId) {
        super();
        this.shopId = shopId;
        this.status = status;
        this.orderBy = orderBy;
        this.groupId = groupId;
        // shop_id and status are always sent, even when empty; only order_by and group_id are
        // dropped when empty.
        addFormParams("shop_id", this.shopId);
        addFormParams("status", this.status);
        // optional filters are only sent when given
        if (this.orderBy.length() > 0) {
            addFormParams("order_by", this.orderBy);
        }
        if (this.groupId.length() > 0) {
            addFormParams("group_id", this.groupId);
        }
    }

    public interface ProductListApi {

        @FormUrlEncoded
        @POST("/merchant/na/list")
        rx.Observable<MotherModel<ProductListModel>> fetchProductList(
                @QueryMap Map<String, String> urlParams,
                @FieldMap Map<String, String> formParams
        );
    }

    @Override
    public rx.Subscription execute(
            ResultCallback<?> listener
    ) {

        // Same host and parameter split as the group list request: URL params in the query string,
        // form params in the POST body.
        return createService("https://shop-api.example")
                .fetchProductList(getUrlParams(), getFormParams())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(listener));
    }
}
