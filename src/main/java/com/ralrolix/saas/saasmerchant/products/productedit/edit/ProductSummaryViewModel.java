/*
 * Turns a ProductDetailModel into observable display values for a product summary: name, first
 * image, group names, attribute hint, price and stock. bind does all the work in one pass and sets
 * each ObservableField, so views bound to the getters update when it runs. With a non-empty SKU
 * list, price and stock are shown as min-max ranges over the SKUs; without one, the product's own
 * price and stock are shown as given.
 */
package com.ralrolix.saas.saasmerchant.products.productedit.edit;

import android.databinding.ObservableField;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.saas.saasmerchant.ViewUtilsKt;
import com.ralrolix.saas.saasmerchant.model.GroupDataModel;
import com.ralrolix.saas.saasmerchant.model.ProductDetailModel;
import com.ralrolix.saas.saasmerchant.model.SkuItemModel;

import java.util.ArrayList;

public final class ProductSummaryViewModel {
    private ObservableField<String> name;
    private ObservableField<String> imageUrl;
    private ObservableField<String> groupText;
    private ObservableField<Boolean> multiSku;
    private ObservableField<String> attrText;
    private ObservableField<String> priceText;
    private ObservableField<String> stockText;
    private ObservableField<Boolean> hasStock;
    private ProductDetailModel product;
    private boolean singleSku;

    public final ObservableField<String> getName() {
        return name;
    }

    public final void bind(ProductDetailModel model) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        this.product = model;
        this.name.set(model.getName());
        // Only the first image is used, so the image list must hold at least one entry.
        this.imageUrl.set((String)(model.getImage().get(0)).getUrl());
        String groupNames = "";
        ArrayList<GroupDataModel> group=  model.getGroup();
        if (group ==null)
            Intrinsics.throwNpe();
        // Each group name is followed by a space, so groups A and B give "A B "; a null group list
        // throws.
        for(GroupDataModel g:group) {
            groupNames+=g.getName()+" ";
        }
        this.groupText.set(groupNames);
        if(model.getSkuList()!=null&&model.getSkuList().size()!=0){ //有SKU数据
            // multiSku is false in this branch and true in the no-SKU branch; the tests further
            // down read it back.
            this.singleSku = false;
            this.multiSku.set(false);
            String attrTxt = "";
            // The attribute hint is the first attribute's name plus 等, or empty when there are no
            // attributes.
            if(model.getAttrList()!=null&&model.getAttrList().size()>0)
                attrTxt = attrTxt+""+(model.getAttrList().get(0)).getAttrName()+'等';
            this.attrText.set(attrTxt);
            int maxPrice = 0;
            int minPrice = Integer.MAX_VALUE;

            // multiSku was set to false just above, so this test holds and the SKU prices are
            // scanned.
            if ((this.multiSku.get() == null) || ((Boolean)this.multiSku.get()).booleanValue() != true)
            {
                ArrayList<SkuItemModel> skuList =  model.getSkuList();
                if (skuList ==null)
                    Intrinsics.throwNpe();
                // Prices are parsed as int, and a non-numeric price throws NumberFormatException.
                // SKUs with a null price are skipped. If every SKU is skipped, min stays above max
                // and no price is shown.
                for(SkuItemModel sku:skuList){
                    if(sku.getPrice()==null)
                        continue;
                    String p = sku.getPrice();
                    if(p==null)
                        Intrinsics.throwNpe();
                    // Both comparisons run for each SKU; max starts at 0, so a single SKU priced 0
                    // gives min 0 and max 0 and shows one price.
                    if(Integer.parseInt(p)>maxPrice){
                        p = sku.getPrice();
                        if(p==null)
                            Intrinsics.throwNpe();
                        maxPrice= Integer.parseInt(p);
                    }
                    p = sku.getPrice();
                    if(p==null)
                        Intrinsics.throwNpe();
                    if(Integer.parseInt(p)<minPrice){
                        p = sku.getPrice();
                        if(p==null)
                            Intrinsics.throwNpe();
                        minPrice= Integer.parseInt(p);
                    }
                }

                if(minPrice>maxPrice){
                    this.priceText.set("");
                }else if(minPrice!=maxPrice){
                    // For prices 300 and 500 this shows ¥ with normalizeAmount("300"), a dash,
                    // then ¥ with normalizeAmount("500"); equal min and max give a single ¥
                    // amount.
                    this.priceText.set("¥"+ViewUtilsKt.normalizeAmount(String.valueOf(minPrice))+"-¥"+ViewUtilsKt.normalizeAmount(String.valueOf((maxPrice))));
                }else {
                    this.priceText.set("¥"+ViewUtilsKt.normalizeAmount(String.valueOf(maxPrice)));
                }
            }


            else
            {
                ArrayList<SkuItemModel> skuList =  model.getSkuList();
                if (skuList ==null)
                    Intrinsics.throwNpe();
                this.priceText.set(""+ViewUtilsKt.normalizeAmount(String.valueOf(skuList.get(0).getPrice())));
            }



            // This is the negation of the earlier test; with multiSku false it fails, so the stock
            // range branch runs.
            if (!((this.multiSku.get() == null) || ((Boolean)this.multiSku.get()).booleanValue() != true))
            {
                ObservableField<String> stockField = this.stockText;
                ArrayList<SkuItemModel> skuList =  model.getSkuList();
                if (skuList ==null)
                    Intrinsics.throwNpe();
                stockField.set(skuList.get(0).getStock());
                this.hasStock.set(true);
            }
            else
            {
                // max starts at -1 so that a stock of 0 still counts as the maximum. For example,
                // stocks 0 and 5 give "0-5". If every SKU has a null stock, no stock is shown.
                maxPrice = -1;
                minPrice = Integer.MAX_VALUE;
                ArrayList<SkuItemModel> skuList =  model.getSkuList();
                if (skuList ==null)
                    Intrinsics.throwNpe();
                for(SkuItemModel sku:skuList){
                    if(sku.getStock()==null)
                        continue;
                    String p = sku.getStock();
                    if(p==null)
                        Intrinsics.throwNpe();
                    if(Integer.parseInt(p)<minPrice){
                        p = sku.getStock();
                        if(p==null)
                            Intrinsics.throwNpe();
                        minPrice= Integer.parseInt(p);
                    }
                    p = sku.getStock();
                    if(p==null)
                        Intrinsics.throwNpe();
                    if(Integer.parseInt(p)>maxPrice){
                        p = sku.getStock();
                        if(p==null)
                            Intrinsics.throwNpe();
                        maxPrice= Integer.parseInt(p);
                    }
                }

                if (minPrice > maxPrice)
                {
                    this.stockText.set("");
                }
                else if (minPrice!= maxPrice)
                {
                    // Stocks 3, 8 and 5 give "3-8"; stocks all equal to 4 give "4".
                    this.stockText.set(minPrice+ "-" + maxPrice);
                }
                else
                {
                    this.stockText.set(""+minPrice);
                }
                this.hasStock.set(true);


            }
        } else{
            // Without SKUs the product's own price is shown with no ¥ prefix, the stock as given,
            // and multiSku and singleSku are set true.
            this.priceText.set(ViewUtilsKt.normalizeAmount((String)model.getPrice()));
            this.stockText.set((String)model.getStock());
            this.multiSku.set(true);
            this.singleSku = true;
        }

    }

    public final ObservableField<String> getImageUrl() {
        return this.imageUrl;
    }

    public final ObservableField<String> getGroupText() {
        return this.groupText;
    }

    public final ObservableField<Boolean> getMultiSku() {
        return this.multiSku;
    }

    public final ObservableField<String> getAttrText() {
        return this.attrText;
    }

    public final ObservableField<String> getPriceText() {
        return this.priceText;
    }

    public final ObservableField<String> getStockText() {
        return this.stockText;
    }
    
    /**
     * Each field is created once here and bind only changes its value, so bindings made through
     * the getters stay attached across repeated binds.
     */
    public ProductSummaryViewModel() {
        this.name = new ObservableField<>();
        this.imageUrl = new ObservableField<>();
        this.groupText = new ObservableField<>();
        this.multiSku = new ObservableField<>();
        this.attrText = new ObservableField<>();
        this.priceText = new ObservableField<>();
        this.stockText = new ObservableField<>();
        this.hasStock = new ObservableField<>();
       
    }
}
