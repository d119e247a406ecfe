/*
 * Holds the observable fields a product detail screen shows and performs the edit, sale-toggle and
 * delete actions for one product. bind() copies a ProductDetailModel into the image, price, name,
 * stock and sale fields, and setProductId() supplies the id the server tasks use; both must run
 * before toggleSaleStatus() or deleteProduct() is confirmed, or their null checks throw. When the
 * bound product's isUsed() is non-null, each action only shows a notice dialog. Otherwise a
 * confirmation dialog dispatches a ProductStatusTask or SkuRemoveTask through TaskManager, and the
 * callbacks show a toast, update the sale fields, post an event and, after deletion, run the
 * delete callback.
 */
package com.ralrolix.saas.saasmerchant.products.productedit.viewmodel;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.ViewUtilsKt;
import com.ralrolix.saas.saasmerchant.event.EventBusHelper;
import com.ralrolix.saas.saasmerchant.account.ShopStore;
import com.ralrolix.saas.saasmerchant.model.ImageDataModel;
import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.model.ProductDetailModel;
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener;
import com.ralrolix.saas.saasmerchant.products.managelist.ProductStatusTask;
import com.ralrolix.saas.saasmerchant.products.managelist.SkuRemoveTask;
import com.solrodor.commonui.toast.ToastManager;
import com.solrodor.commonui.dialog.DialogFactory;
import com.solrodor.dns.TaskManager;
import com.solrodor.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class ProductEditViewModel {
    /**
     * Used only as the host for the notice and confirmation dialogs.
     */
    private final Context context;
    /**
     * URL of the first image of the bound product.
     */
    private final ObservableField<String> imageUrl;
    /**
     * Every image URL in list order; the same list object is refilled on each bind(), so anything
     * holding it keeps a valid reference.
     */
    private final ObservableArrayList<String> imageUrls;
    /**
     * Integer digits of the normalized price, for example "12" for "12.50"; priceFraction holds
     * the matching ".50" or an empty string.
     */
    private final ObservableField<String> price;
    private final ObservableField<String> priceFraction;
    private final ObservableField<String> productName;
    private final ObservableField<String> stockText;
    /**
     * Names the change the toggle would make: 下架 (take off sale) while on sale, 上架 (put on sale)
     * otherwise; it is also spliced into the toggle's confirmation text.
     */
    private final ObservableField<String> saleStatusText;
    /**
     * True only when the bound status equals "1"; it stays null until bind() runs, and the toggle
     * throws if it is still null.
     */
    private final ObservableField<Boolean> onSale;
    /**
     * Set by the caller, not taken from productDetail; the status and delete tasks throw if it is
     * null when confirmed.
     */
    private String productId;
    /**
     * Run after a delete that returns a non-null result; if it is null, nothing is called.
     */
    private Function0<Unit> onDeleteCallback;
    private Function0<Unit> onEditCallback;
    /**
     * Null until bind(); while null, the actions skip the promotion check.
     */
    private ProductDetailModel productDetail;

    public Function0<Unit> getOnDeleteCallback() {
        return this.onDeleteCallback;
    }

    public String getProductId() {
        return this.productId;
    }

    public ObservableField<Boolean> getOnSale() {
        return this.onSale;
    }

    public ObservableField<String> getSaleStatusText() {
        return this.saleStatusText;
    }
    public ObservableField<String> getStockText() {
        return this.stockText;
    }

    public ObservableField<String> getProductName() {
        return this.productName;
    }

    public ObservableField<String> getPriceFraction() {
        return this.priceFraction;
    }

    public ObservableField<String> getPrice() {
        return this.price;
    }

    public void setOnDeleteCallback(Function0<Unit> onDeleteCallback) {
        this.onDeleteCallback = onDeleteCallback;
    }

    public ObservableArrayList<String> getImageUrls() {
        return this.imageUrls;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Copies characters up to the first '.': "12.50" gives "12", "1.2.3" gives "1", ".5" gives an
     * empty string, and null or empty input gives null.
     */
    private String getIntegerPart(String price) {
        if (price == null || price.length() == 0) return null;
        StringBuilder value = new StringBuilder();
        for (int i = 0, size = price.length(); i < size; i++) {
            if (price.charAt(i) == '.') break;
            value.append(price.charAt(i));
        }
        return value.toString();
    }

    /**
     * Returns the characters after the last '.'. Returns null for null or empty input, or when the
     * price has no '.'. Example: "12.50" gives "50", and "1.2.3" gives "3".
     */
    private String getDecimalPart(String price) {
        if (price == null || price.length() == 0) return null;
        StringBuilder value = new StringBuilder();
        if (!StringsKt.contains(price, '.', false)) {
            return null;
        }

        // Walks back from the end and stops at the last '.'; index 0 is never read, so ".5" yields
        // "5" and "12." yields an empty string.
        for (int i = price.length() - 1; i > 0; i--) {
            if (price.charAt(i) == '.') break;
            value.insert(0, price.charAt(i));
        }
        return value.toString();
    }

    public final ObservableField<String> getImageUrl() {
        return imageUrl;
    }

    /**
     * Every observable starts with no value, or an empty list, until bind() fills it.
     */
    public ProductEditViewModel(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");

        this.context = context;
        this.imageUrl = new ObservableField<>();
        this.imageUrls = new ObservableArrayList<>();
        this.price = new ObservableField<>();
        this.priceFraction = new ObservableField<>();
        this.productName = new ObservableField<>();
        this.stockText = new ObservableField<>();
        this.saleStatusText = new ObservableField<>();
        this.onSale = new ObservableField<>();
    }

    public final void setOnEditCallback(Function0<Unit> callback) {
        this.onEditCallback = callback;
    }

    /**
     * Must run before toggleSaleStatus(), which reads onSale. It throws if the image list is null
     * or empty, if any image URL is null, or if the status is null; fields set before the failing
     * step keep their new values.
     */
    public final void bind(ProductDetailModel productDetail) {
        Intrinsics.checkParameterIsNotNull(productDetail, "model");
        this.productDetail = productDetail;

        ObservableField<String> imageUrlField = this.imageUrl;
        ArrayList<ImageDataModel> images = productDetail.getImage();
        // An empty list makes get(0) throw IndexOutOfBoundsException before any field is set.
        ImageDataModel firstImage = images != null?images.get(0):null;
        if(firstImage == null)
            Intrinsics.throwNpe();

        imageUrlField.set(firstImage.getUrl());
        ArrayList urls = new ArrayList();
        String link;

        // Collects each URL in order; the null check runs before the loop's update step adds it,
        // so a null URL throws before imageUrls is touched.
        for(Iterator<ImageDataModel> iterator = productDetail.getImage().iterator(); iterator.hasNext(); urls.add(link)) {
            ImageDataModel imageDataModel = iterator.next();
            link = imageDataModel.getUrl();
            if(link == null)
                Intrinsics.throwNpe();
        }

        // Clearing and refilling the existing list, rather than replacing it, keeps the final
        // field's identity and notifies its observers of the change.
        this.imageUrls.clear();
        this.imageUrls.addAll((Collection)urls);

        String price = productDetail.getPrice();
        // The price goes through normalizeAmount before splitting, so both parts come from its
        // output, not from the raw model string.
        String amount = ViewUtilsKt.normalizeAmount(price);

        this.price.set(this.getIntegerPart(amount));
        String decimalPart = getDecimalPart(amount);
        // No '.' gives an empty fraction: an amount of "12" shows as "12" and "", "12.5" as "12"
        // and ".5", and "12." as "12" and ".".
        if (decimalPart != null) {
            priceFraction.set("." + decimalPart);
        } else {
            priceFraction.set("");
        }
        String status = productDetail.getStatus();
        if(status == null)
            Intrinsics.throwNpe();

        // Any status other than "1" marks the product as not on sale.
        this.onSale.set(Intrinsics.areEqual((Object)status, (Object)"1"));
        Object saleState = this.onSale.get();
        if(saleState == null)
            Intrinsics.throwNpe();

        ObservableField<String> statusField = Intrinsics.areEqual(saleState, (Object)true)?this.saleStatusText:this.saleStatusText;
        // The toggle's success callback repeats this same mapping, so both places must change
        // together.
        String statusLabel = Intrinsics.areEqual(saleState, (Object)true)?"下架":"上架";
        statusField.set(statusLabel);
        this.productName.set(productDetail.getName());
        // Stock is appended directly after the 库存 (stock) prefix, with no separator.
        this.stockText.set("库存" + productDetail.getStock());
    }

    /**
     * Shows the promotion notice when the bound product's isUsed() is non-null; otherwise it runs
     * onEditCallback, and it does nothing if no callback is set.
     */
    public final void edit() {
        // Products taking part in a promotion cannot be changed
        if ((productDetail != null ? productDetail.isUsed() : null) != null) {
            DialogFactory.createContentDialog(context,
                    "参加活动的商品不能进行修改", "我知道了", R.color.red, EditBlockedNoticeListener.INSTANCE).show();
        } else if (onEditCallback != null) {
            onEditCallback.invoke();
        }
    }

    /**
     * Confirms first, then asks the server to flip the sale state; the local onSale and label
     * change only in the success callback.
     */
    public final void toggleSaleStatus() {
        if ((productDetail != null ? productDetail.isUsed() : null) != null) {
            DialogFactory.createContentDialog(context,
                    "参加活动的商品不能进行修改", "我知道了", R.color.red, ToggleBlockedNoticeListener.INSTANCE)
                    .show();
        } else {
            // The prompt embeds the current label; while on sale it reads 确认下架商品?.
            DialogFactory.createContentDialogWithCancel(context,
                    "确认" + saleStatusText.get() + "商品?", "确认", R.color.red, "取消",
                    (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int x) {
                            Object saleState = ProductEditViewModel.this.getOnSale().get();
                            if (saleState == null) {
                                Intrinsics.throwNpe();
                            }

                            // The requested state is the opposite of the current one: a product on
                            // sale (true) sends false.
                            boolean onSale = !((Boolean) saleState);
                            // Needs a selected shop; with none, the click throws before any task
                            // is sent.
                            String shopId = ShopStore.instance.getSelectedShopId();
                            if (shopId == null) {
                                Intrinsics.throwNpe();
                            }
                            String productId = ProductEditViewModel.this.getProductId();
                            if (productId == null) {
                                Intrinsics.throwNpe();
                            }
                            ProductStatusTask task = new ProductStatusTask(onSale, shopId, productId);
                            TaskManager.getInstance().setTask(task).dispatch((ResultCallback) (new BaseOnSubscriberListener() {
                                public void handleResult(boolean result) {
                                    ToastManager.getInstance().show("操作成功");
                                    // Negates whatever onSale holds when the callback runs, not
                                    // the requested value computed above.
                                    ProductEditViewModel.this.getOnSale().set(!((Boolean) ProductEditViewModel.this.getOnSale().get()).booleanValue());
                                    Object newState = ProductEditViewModel.this.getOnSale().get();
                                    if (newState == null) {
                                        Intrinsics.throwNpe();
                                    }

                                    ProductEditViewModel.this.getSaleStatusText().set(Intrinsics.areEqual(newState, true) ? "下架" : "上架");
                                    // Posts event 32 through EventBusHelper, the same code the
                                    // delete success path posts.
                                    EventBusHelper.INSTANCE.postEvent(32);
                                }

                                @Override
                                public void onResultSuccess(Object result) {
                                    // Casts and unboxes the result, so a null or non-Boolean
                                    // result throws here; handleResult does not use the value.
                                    handleResult(((Boolean) result).booleanValue());
                                }

                                @Override
                                public void onResultFailure(MotherModel model) {
                                    // Server failures and exceptions both show the same failure
                                    // toast and leave onSale and the label unchanged.
                                    Intrinsics.checkParameterIsNotNull(model, "model");
                                    ToastManager.getInstance().show("操作失败");
                                }

                                @Override
                                public void onExceptionFailure(Throwable t) {
                                    Intrinsics.checkParameterIsNotNull(t, "t");
                                    ToastManager.getInstance().show("操作失败");
                                }

                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onComplete() {
                                }
                            }));
                            // Dismisses the confirmation as soon as the task is dispatched; the
                            // toasts report the outcome.
                            dialog.dismiss();
                        }
                    }), ToggleCancelListener.INSTANCE
            ).show();
        }
    }

    /**
     * Follows the same flow as toggleSaleStatus: a promotion notice when isUsed() is non-null,
     * otherwise a confirmation that sends a SkuRemoveTask for the selected shop and productId.
     */
    public final void deleteProduct() {
        if ((productDetail != null ? productDetail.isUsed() : null) != null) {
            DialogFactory.createContentDialog(context, "参加活动的商品不能进行修改",
                    "我知道了", R.color.red, UsedProductNoticeListener.INSTANCE)
                    .show();
        } else {
            DialogFactory.createContentDialogWithCancel(context, "确认删除商品?",
                    "确认", R.color.red, "取消", (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int x) {
                    // Both ids are required; a missing shop or productId throws before the task is
                    // created.
                    String shopId = ShopStore.instance.getSelectedShopId();
                    if (shopId == null) {
                        Intrinsics.throwNpe();
                    }

                    String productId = ProductEditViewModel.this.getProductId();
                    if (productId == null) {
                        Intrinsics.throwNpe();
                    }

                    TaskManager.getInstance()
                        .setTask(new SkuRemoveTask(shopId, productId))
                        .dispatch((ResultCallback) (new BaseOnSubscriberListener() {
                            // Any non-null result counts as success whatever its Boolean value: a
                            // toast, event 32, then onDeleteCallback if set. A null result shows
                            // the failure toast instead.
                            public void handleResult(Boolean result) {
                                if (result != null) {
                                    ToastManager.getInstance().show("操作成功");
                                    EventBusHelper.INSTANCE.postEvent(32);
                                    if (ProductEditViewModel.this.getOnDeleteCallback() != null) {
                                        ProductEditViewModel.this.getOnDeleteCallback().invoke();
                                    }

                                } else {
                                    ToastManager.getInstance().show("操作失败");
                                }
                            }

                            @Override
                            public void onResultSuccess(Object result) {
                                // A non-Boolean result throws ClassCastException here; null passes
                                // through to handleResult as a failure.
                                handleResult((Boolean) result);
                            }

                            @Override
                            public void onResultFailure(MotherModel model) {
                                Intrinsics.checkParameterIsNotNull(model, "model");
                                ToastManager.getInstance().show("操作失败");
                            }

                            @Override
                            public void onExceptionFailure(Throwable t) {
                                Intrinsics.checkParameterIsNotNull(t, "t");
                                ToastManager.getInstance().show("操作失败");
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onComplete() {
                            }

                        }));
                    // Dismisses right after dispatch, as toggleSaleStatus does.
                    dialog.dismiss();
                }
            }), DeleteCancelListener.INSTANCE).show();
        }
    }
}
