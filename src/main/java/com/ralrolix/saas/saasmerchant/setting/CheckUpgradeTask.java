package com.ralrolix.saas.saasmerchant.setting;

import com.ralrolix.saas.saasmerchant.model.CheckUpgradeModel;
import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.network.BaseTask;
import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.callback.ResultSubscriber;

import d.g.d_2;
import d.i;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public final class CheckUpgradeTask extends BaseTask<CheckUpgradeTask.CheckUpgradeApi> {

    @Override
    public i createCheckObservable(ResultCallback<?> listener) {
        CheckUpgradeApi checkUpgradeApi = createService("http://merchant.example");
        Map<String, String> formParams = getFormParams();
        i observable = checkUpgradeApi.checkVersion(formParams)
            .b(d_2.b())
            .c(d_2.b())
            .a(d.a.b.a_2.a())
            .b(new ResultSubscriber(listener));
        return observable;
    }

    public interface CheckUpgradeApi {
        @FormUrlEncoded
        @POST("/account/na/checkversion")
        d.b_2<MotherModel<CheckUpgradeModel>> checkVersion(@FieldMap Map<String, String> map);
    }
}
