/*
 * Keeps the signed-in account's user info, shop list and selected shop id in static fields; only
 * the selected id is persisted, to private SharedPreferences. LoginListener and ShopListListener
 * fill the user info and list, selectShop saves a choice and posts an event, and clear wipes all
 * three on logout. checkShopSelection reloads the saved id and, if one exists, fetches the list so
 * findSelectedShop can confirm the id is still among the account's shops.
 */
package com.ralrolix.saas.saasmerchant.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrolix.saas.saasmerchant.SaasApplication;
import com.ralrolix.saas.saasmerchant.event.EventBusHelper;
import com.ralrolix.saas.saasmerchant.home.shoplist.task.ShopListTask;
import com.ralrolix.saas.saasmerchant.model.ShopListModel;
import com.ralrolix.saas.saasmerchant.model.ShopModel;
import com.ralrolix.saas.saasmerchant.model.UserInfoModel;
import com.solrodor.dns.TaskManager;

import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class ShopStore {

    private static final String userInfoSpName;
    private static final String selectShopKey;

    private static UserInfoModel userInfo;
    private static ShopListModel shopList;
    private static String selectedShopId;

    public static final ShopStore instance;

    private ShopStore() {}

    static {
        userInfoSpName = "UserInfoSp";
        selectShopKey = "SelectShopIndex";
        instance = new ShopStore();
    }

    private final void loadSelectedShopId() {
        selectedShopId = getPrefs().getString(selectShopKey, null);
    }

    private final SharedPreferences getPrefs() {
        return SaasApplication.Companion.getInstance().getSharedPreferences(userInfoSpName, Context.MODE_PRIVATE);
    }

    public final UserInfoModel getUserInfo() {
        return userInfo;
    }

    public final void fetchShopList(kotlin.jvm.functions.Function0<kotlin.Unit> success, kotlin.jvm.functions.Function0<kotlin.Unit> fail) {
        TaskManager.getInstance().setTask(new ShopListTask())
                .dispatch(new ShopListListener(success, fail));
    }

    public final void checkShopSelection(kotlin.jvm.functions.Function0<kotlin.Unit> shopUnSelected, kotlin.jvm.functions.Function0<kotlin.Unit> onShopInfoExist, kotlin.jvm.functions.Function0<kotlin.Unit> onShopInfoAbsent) {
        instance.loadSelectedShopId();
        // A null or empty id means nothing was chosen, so shopUnSelected runs at once with no
        // network request.
        if (!(selectedShopId == null || selectedShopId.length() == 0 ? true : false)) {
            // The saved shop counts only while the account's shop list still holds it.
            fetchShopList(() -> (findSelectedShop() != null ? onShopInfoExist : onShopInfoAbsent).invoke(),
                    () -> onShopInfoAbsent.invoke());
        }else{
            shopUnSelected.invoke();
        }

    }

    public final void setShopList(ShopListModel list) {
        shopList = list;
    }

    public final void setUserInfo(UserInfoModel userInfoModel) {
        userInfo = userInfoModel;
    }

    public final void selectShop(String id) {
        // apply writes the preference asynchronously, but the static field already holds the new
        // id, so getSelectedShopId sees it immediately.
        ShopStore.instance.selectedShopId = id;
        getPrefs().edit()
                .putString(selectShopKey, selectedShopId)
                .apply();

        EventBusHelper.INSTANCE.postEvent(31);
    }

    public final ShopListModel getShopList() {
        return shopList;
    }

    public final String getSelectedShopId(){
        return selectedShopId;
    }

    public final void clear() {
        userInfo = null;
        shopList = null;
        selectedShopId = null;
        // The key is set to an empty string rather than removed; checkShopSelection reads that
        // exactly like a missing value.
        getPrefs().edit().putString(selectShopKey, "").apply();
    }

    /**
     * Scans the account detail list for the first shop whose id equals the selected id,
     * case-sensitively. For example, a selected id "12" against ids "10" and "12" returns the
     * second shop. Returns null when no list is loaded, the list is empty, or no id matches.
     */
    public final ShopModel findSelectedShop() {
        ShopModel result = null;
        if (shopList != null && shopList.getAccountDetail() != null) {
            if(shopList != null && shopList.getAccountDetail().size()==0){
                return result;
            }
            ArrayList<ShopModel> tempList = shopList.getAccountDetail();
            for (ShopModel shop : tempList) {
                if (StringsKt.equals(shop.getShopId(), selectedShopId, false)) {
                    result = shop;
                    break;
                }
            }
        }
        return result;
    }
}
