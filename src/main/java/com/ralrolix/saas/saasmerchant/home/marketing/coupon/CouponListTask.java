/*
 * Builds the form-encoded POST that fetches a page of coupons for a shop. The constructors fill
 * the form parameters in advance, and execute builds the Retrofit service, runs the request off
 * the main thread and sends the result to the callback on the main thread. The reply is parsed as
 * a MotherModel wrapping a CouponListModel.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.coupon;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.saas.saasmerchant.model.CouponListModel;
import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.network.BaseTask;

import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

import rx.Subscription;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public final class CouponListTask extends BaseTask<CouponListTask.CouponListService> {
    @Override
    public Subscription execute(ResultCallback<?> callback) {
        // The cast narrows the service from createService to this task's Retrofit interface.
        CouponListTask.CouponListService service = (CouponListTask.CouponListService)
                createService("https://merchant-api.example");
        Map<String, String> urlParams = this.getUrlParams();
        Intrinsics.checkExpressionValueIsNotNull(urlParams, "urlParams");
        Map<String, String> formParams = this.getFormParams();
        Intrinsics.checkExpressionValueIsNotNull(formParams, "formParams");
        // Subscribing starts the request; the returned Subscription lets the caller unsubscribe,
        // so a late reply is not sent to a screen that has gone.
        Subscription subscription = service.listCoupons(urlParams, formParams)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(callback));
        Intrinsics.checkExpressionValueIsNotNull(subscription, "createService(NetworkAPI…onListModel?>>(listener))");
        return subscription;
    }

    public interface CouponListService {
        /**
         * QueryMap entries go into the URL query string, while FieldMap entries become the
         * form-encoded body.
         */
        @POST(value = "/marketing/na/list")
        @FormUrlEncoded()
        rx.Observable<MotherModel<CouponListModel>> listCoupons(
                @QueryMap Map<String, String> urlParams,
                @FieldMap Map<String, String> formParams
        );
    }

    public CouponListTask() {
        super();
    }

    /**
     * Paged query: the ints are sent as decimal text, so cur_page 3 and per_page 20 become "3" and
     * "20".
     */
    public CouponListTask( String shop_id,  int cur_page,int per_page,
                           String coupon_name,String status,String support) {
        this();
        addFormParams("shop_id", shop_id);
        addFormParams("cur_page", ""+cur_page);
        addFormParams("per_page", ""+per_page);
        addFormParams("coupon_name", coupon_name);
        addFormParams("status", status);
        addFormParams("support", support);
    }

    /**
     * Unpaged variant: it sends the same filters with no cur_page or per_page fields.
     */
    public CouponListTask(String shop_id, String coupon_name,String status,String support ) {
        this();
        addFormParams("shop_id", shop_id);
        addFormParams("coupon_name", coupon_name);
        addFormParams("status", status);
        addFormParams("support", support);
    }
}
