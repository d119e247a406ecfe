/*
 * Eager singleton holding the server base URL and the endpoint paths, which are appended to that
 * base. It also builds the parameter map that every BaseTask merges into its form params. The
 * private constructor leaves INSTANCE as the only object.
 */
package com.ralrolix.saas.saasmerchant.network;

import android.provider.Settings;
import com.ralrolix.saas.saasmerchant.DeviceInfo;
import com.ralrolix.saas.saasmerchant.SaasApplication;
import com.solrodor.libpasscore.PassSdk;

import java.util.HashMap;
import java.util.Map;

public final class NetworkAPIs {
    public static final NetworkAPIs INSTANCE = new NetworkAPIs();
    public static final String COMMIT_COUPON_UPDATE = "/marketing/na/update";
    public static final String COUPONLIST = "/marketing/na/list";
    public static final String COUPONSTOP = "/marketing/na/stop";
    /**
     * Same host string that ShopListTask passes to createService.
     */
    public static final String BASE_HTTP_URL = "https://store.example";
    public static final String PRODUCT_PULL_ONLINE = "/merchant/na/online";
    public static final String PRODUCT_PULL_OFFLINE = "/merchant/na/offline";
    public static final String UPDATE_PRODUCT = "/merchant/na/update";
    public static final String PRODUCT_DELETE = "/merchant/na/remove";
    public static final String PRODUCT_LIST = "/merchant/na/list";
    public static final String PRODUCT_GROUP_LIST = "/merchant/na/grouplist";
    public static final String GET_SHOP_LIST = "/account/na/shoplist";
    public static final String GET_HOME_DATA = "/trade/na/survey";
    public static final String ADD_SELLER_REMARK = "/trade/na/remarkedit";
    public static final String ORDER_LIST = "/trade/na/query";
    public static final String GET_CANCEL_REASON = "/trade/na/getcancelreason";
    public static final String CANCEL_ORDER = "/trade/na/cancel";
    public static final String CHECK_UPGRADE = "/account/na/checkversion";
    public static final String CHECK_LOGIN = "/account/na/checklogin";
    public static final String ORDER_DETAIL = "/trade/na/detail";
    public static final String GET_PAY_NUM = "/trade/na/getpaynum";
    public static final String GET_PRODUCT_DETAIL = "/merchant/na/query";
    public static final String DELIVERY_SF = "/trade/na/clsbook";
    public static final String EXPRESS_LIST = "/trade/na/getexpress";
    public static final String DELIVERY_OTHER = "/trade/na/bindexpressno";
    public static final String GROUP_LIST = "/marketing/na/ptlist";
    public static final String DISCOUNT_LIST = "/marketing/na/dislist";
    public static final String SELF_FETCH_ORDER = "/trade/na/takeover";
    public static final String DELIVERY_FEED_INFO = "/trade/na/logisticsinfo";
    public static final String VERIFY_FETCH_CODE = "/trade/na/verifyshoptakecode";
    public static final String MODIFY_GROUP = "/marketing/na/ptupdate";
    public static final String STOP_GROUP = "/marketing/na/ptstop";
    public static final String MODIFY_DISCOUNT = "/marketing/na/disupdate";
    public static final String STOP_DISCOUNT = "/marketing/na/disstop";

	private NetworkAPIs() {
    }

    /**
     * Builds a new HashMap on each call and reads device and SDK values at that moment, so a
     * caller may change the returned map without affecting others.
     */
    public final Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("osv", DeviceInfo.INSTANCE.getOsVersion());
        // App version sent as a fixed literal. OS version comes separately from DeviceInfo as
        // "osv".
        params.put("version", "1.1.0");
        params.put("model", DeviceInfo.INSTANCE.getDeviceModel());
        // Reads Settings.Secure.ANDROID_ID through the application instance's content resolver, so
        // SaasApplication must already have its instance before any task is constructed.
        String cuid = Settings.Secure.getString(SaasApplication.Companion.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        params.put("cuid", cuid);
        // If PassSdk returns null, the entry is stored as null, because HashMap allows null
        // values.
        String uss = PassSdk.getUss();
        params.put("USS", uss);
        String sToken = PassSdk.getServiceToken();
        params.put("STOKEN", sToken);
        // Fixed platform tag sent with every request that uses these params.
        params.put("platform", "inyomerchant");
        return params;
    }
}
