/*
 * Filters a product's SKUs by chosen attribute values and builds the tab labels for choosing them.
 * loadProduct must run first: it records the product, builds one tab list per attribute with an
 * all tab at position 0, copies the SKUs and clears every filter. setFilter then stores one
 * attribute's choice, and applyFilters rebuilds filteredSkus from all SKUs, keeping only those
 * that match every chosen value. The tab lists' type and setFilter's (attribute, position) pair
 * match what AttrTabHeaderView takes and reports.
 */
package com.ralrolix.saas.saasmerchant.products.productedit.edit;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.saas.saasmerchant.model.AttrItemModel;
import com.ralrolix.saas.saasmerchant.model.AttrItemValueModel;
import com.ralrolix.saas.saasmerchant.model.AttrModel;
import com.ralrolix.saas.saasmerchant.model.ProductDetailModel;
import com.ralrolix.saas.saasmerchant.model.SkuItemModel;
import com.ralrolix.saas.saasmerchant.products.view.TabModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class SkuSelector {
    private ProductDetailModel detail;
    private int attrCount;
    private ArrayList<ArrayList<TabModel>> attrTabs = new ArrayList<>();
    private ArrayList<SkuItemModel> allSkus = new ArrayList<>();
    private ArrayList<SkuItemModel> filteredSkus = new ArrayList<>();
    // Selected value index per attribute; -1 means all values.
    private ArrayList<Integer> filters = new ArrayList<>();

    private final void applyFilters() {
        filteredSkus.clear();
        filteredSkus.addAll(allSkus);

        int index = 0;
        for (Integer selection : (Iterable<Integer>)filters) {
            // A -1 entry leaves this attribute unfiltered; any other value indexes that
            // attribute's valueList. Choices combine: with color at 1 and size at -1, only SKUs
            // carrying the second color's value id remain.
            if (selection == null || selection != -1) {
                if (detail == null) {
                    Intrinsics.throwNpe();
                }
                if (detail.getAttrList() == null) {
                    Intrinsics.throwNpe();
                }
                AttrModel attrModel = detail.getAttrList().get(index);
                if (attrModel.getValueList() == null)
                    Intrinsics.throwNpe();

                AttrItemValueModel attrItem =  attrModel.getValueList().get(filters.get(index));
                if(attrItem.getAttrValueId() == null)
                    Intrinsics.throwNpe();
                String attrValueId = attrItem.getAttrValueId();
                Collection matchingSkus = (Collection)(new ArrayList());
                // A SKU passes if any of its attrs has the chosen attrValueId; a SKU with a null
                // attr list throws.
                for(SkuItemModel sku: filteredSkus){
                    if(sku.getAttr()==null)
                        Intrinsics.throwNpe();
                    Iterable attrs = (Iterable) sku.getAttr();
                    Collection matchingAttrs = (Collection)(new ArrayList());
                    for(Object attr: attrs)
                    {
                        if(Intrinsics.areEqual(attrValueId, ((AttrItemModel)attr).getAttrValueId()))
                            matchingAttrs.add(attr);
                    }
                    if(!((List) matchingAttrs).isEmpty())
                        matchingSkus.add(sku);

                }
                // filteredSkus becomes a new list here, so a list fetched earlier from
                // getFilteredSkus does not see this filtering and must be fetched again.
                filteredSkus = (ArrayList<SkuItemModel>) matchingSkus;
            }
            index++;
        }

    }

    public final int getAttrCount() {
        return attrCount;
    }

    // Tab 0 is the "all" entry, so the stored index is shifted down by one.
    public final void setFilter(int attrIndex, int selection) {
        // For example tab 2 stores 1, the second value, and tab 0 stores -1; attrIndex must be
        // below attrCount.
        filters.set(attrIndex, (selection - 1));
        applyFilters();

    }

    /**
     * Replaces the tabs and SKUs of the previous product (a reload must not append them again).
     * filters is reset to one -1 entry per attribute.
     */
    public final void loadProduct(ProductDetailModel data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.detail = data;
        if (data.getAttrList() == null) {
            Intrinsics.throwNpe();
        }
        attrCount = data.getAttrList().size();
        if (data.getAttrList() == null) {
            Intrinsics.throwNpe();
        }
        attrTabs.clear();
        allSkus.clear();
        filteredSkus.clear();

        
        Iterator attrIterator = data.getAttrList().iterator();
        while(attrIterator.hasNext()) {
            AttrModel attr = (AttrModel)attrIterator.next();
            ArrayList tabs = new ArrayList();
            if(attr.getValueList() == null){
                Intrinsics.throwNpe();
            }

            Iterator valueIterator = attr.getValueList().iterator();
            while(valueIterator.hasNext()) {
                AttrItemValueModel value = (AttrItemValueModel)valueIterator.next();
                String attrValue = value.getAttrValue();
                if(attrValue==null){
                    Intrinsics.throwNpe();
                }
                tabs.add(new TextTabData(attrValue));
            }

            // The all tab goes first, so value i sits at tab i + 1, which setFilter undoes.
            tabs.add(0,  new TextTabData("全部"));
            attrTabs.add(tabs);
        }
        // The product must have a SKU list, since addAll throws on null.
        allSkus.addAll((Collection)data.getSkuList());
        filteredSkus.addAll(allSkus);
        filters.clear();
        for (int num = attrCount; num > 0; num--) {
            filters.add(-1);
        }
    }

    /**
     * The same list instance is kept across loads, because loadProduct clears it in place.
     */
    public final ArrayList<ArrayList<TabModel>> getTabs() {
        return attrTabs;
    }

    public final ArrayList<SkuItemModel> getFilteredSkus() {
        return filteredSkus;
    }
}
