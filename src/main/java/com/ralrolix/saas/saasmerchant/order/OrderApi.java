/*
 * Retrofit service for the order endpoints. Every method is a form-encoded POST that sends
 * urlParams as query parameters and formParams as the body. Each returns an rx Observable of a
 * MotherModel whose payload type differs per call. Tasks such as CancelOrderTask get an
 * implementation through createService and subscribe to the returned Observable.
 */
package com.ralrolix.saas.saasmerchant.order;

import com.ralrolix.saas.saasmerchant.model.FetchVerifyModel;
import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.model.OrderDeliveryFeedInfoModel;
import com.ralrolix.saas.saasmerchant.model.OrderListModel;
import com.ralrolix.saas.saasmerchant.model.OrderModel;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface OrderApi {

    @FormUrlEncoded
    @POST("/trade/na/query")
    rx.Observable<MotherModel<OrderListModel>> queryOrders(@QueryMap Map<String, String> urlParams, @FieldMap Map<String, String> formParams);

    @FormUrlEncoded
    @POST("/trade/na/remarkedit")
    rx.Observable<MotherModel<Object>> editRemark(@QueryMap Map<String, String> urlParams, @FieldMap Map<String, String> formParams);

    @FormUrlEncoded
    @POST("/trade/na/logisticsinfo")
    rx.Observable<MotherModel<OrderDeliveryFeedInfoModel>> queryDeliveryFeed(@QueryMap Map<String, String> urlParams, @FieldMap Map<String, String> formParams);

    @FormUrlEncoded
    @POST("/trade/na/detail")
    rx.Observable<MotherModel<OrderModel>> queryOrderDetail(@QueryMap Map<String, String> urlParams, @FieldMap Map<String, String> formParams);

    @FormUrlEncoded
    @POST("/trade/na/getcancelreason")
    rx.Observable<MotherModel<ArrayList<String>>> queryCancelReasons(@QueryMap Map<String, String> urlParams, @FieldMap Map<String, String> formParams);

    @FormUrlEncoded
    @POST("/trade/na/cancel")
    rx.Observable<MotherModel<Object>> cancelOrder(@QueryMap Map<String, String> urlParams, @FieldMap Map<String, String> formParams);

    @FormUrlEncoded
    @POST("/trade/na/takeover")
    rx.Observable<MotherModel<Object>> takeOverOrder(@QueryMap Map<String, String> urlParams, @FieldMap Map<String, String> formParams);

    @FormUrlEncoded
    @POST("/trade/na/verifyshoptakecode")
    rx.Observable<MotherModel<FetchVerifyModel>> verifyShopTakeCode(@QueryMap Map<String, String> urlParams, @FieldMap Map<String, String> formParams);

}
