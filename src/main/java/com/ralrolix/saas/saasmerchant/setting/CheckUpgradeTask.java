/*
 * Posts the form parameters from getFormParams to the check-version endpoint and delivers the
 * wrapped CheckUpgradeModel to the given callback through a ResultSubscriber.
 */
package com.ralrolix.saas.saasmerchant.setting;

import com.ralrolix.saas.saasmerchant.model.CheckUpgradeModel;
import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.network.BaseTask;
import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

import rx.schedulers.Schedulers;
import rx.Subscription;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public final class CheckUpgradeTask extends BaseTask<CheckUpgradeTask.CheckUpgradeApi> {

    @Override
    public Subscription execute(ResultCallback<?> listener) {
        CheckUpgradeApi checkUpgradeApi = createService("https://merchant.example");
        Map<String, String> formParams = getFormParams();
        // The request runs and is unsubscribed on the IO scheduler, while results are observed on
        // the Android main thread so the callback can update views; the returned Subscription lets
        // callers cancel it.
        Subscription observable = checkUpgradeApi.checkVersion(formParams)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ResultSubscriber(listener));
        return observable;
    }

    public interface CheckUpgradeApi {
        @FormUrlEncoded
        @POST("/account/na/checkversion")
        rx.Observable<MotherModel<CheckUpgradeModel>> checkVersion(@FieldMap Map<String, String> map);
    }
}
