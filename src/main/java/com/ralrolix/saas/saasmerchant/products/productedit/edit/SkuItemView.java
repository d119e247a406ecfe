package com.ralrolix.saas.saasmerchant.products.productedit.edit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.ViewUtilsKt;
import com.ralrolix.saas.saasmerchant.model.AttrItemModel;
import com.ralrolix.saas.saasmerchant.model.SkuItemModel;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * One SKU row of the edit page: the SKU's attribute values and its price and stock inputs. The
 * price is typed in yuan and kept in the model as whole cents ("39.9" gives "3990"), the stock as
 * a whole number. Valid input goes straight into the SkuItemModel given to setData, which is the
 * same object the saved product holds; while a field holds input that is no such value, the model
 * keeps its last valid value and getIsError is true, which the adapter checks before saving.
 */
public final class SkuItemView extends LinearLayout {
    private final TextView attrText;
    private final EditText priceInput;
    private final EditText stockInput;
    private SkuItemModel data;
    private boolean priceError;
    private boolean stockError;

    public SkuItemView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        int padding = ViewUtilsKt.dp2px(16.0F);
        setPadding(padding, padding, padding, padding);
        inflate(context, R.layout.view_product_sku_item, this);
        attrText = (TextView) findViewById(R.id.skuAttrTv);
        priceInput = (EditText) findViewById(R.id.skuPriceEt);
        stockInput = (EditText) findViewById(R.id.skuStockEt);
        priceInput.addTextChangedListener(new InputWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String cents = yuanToCents(s.toString().trim());
                priceError = cents == null;
                if (!priceError && data != null) {
                    data.setPrice(cents);
                }
                showError(priceInput, priceError);
            }
        });
        stockInput.addTextChangedListener(new InputWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String stock = s.toString().trim();
                stockError = !stock.matches("\\d{1,9}");
                if (!stockError && data != null) {
                    data.setStock(String.valueOf(Long.parseLong(stock)));
                }
                showError(stockInput, stockError);
            }
        });
    }

    /**
     * Shows the SKU. The inputs are filled from the model, so a recycled row checks the new SKU's
     * values and forgets the previous row's wrong input.
     */
    public final void setData(SkuItemModel data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.data = data;
        StringBuilder attrs = new StringBuilder();
        ArrayList<AttrItemModel> attrList = data.getAttr();
        if (attrList != null) {
            for (AttrItemModel attr : attrList) {
                if (attrs.length() > 0) {
                    attrs.append(" / ");
                }
                attrs.append(attr.getAttrValue());
            }
        }
        attrText.setText(attrs);
        priceInput.setText(ViewUtilsKt.normalizeAmount(data.getPrice()));
        stockInput.setText(data.getStock());
    }

    public final boolean getIsError() {
        return priceError || stockError;
    }

    /**
     * A yuan amount with at most two decimals and above zero, in cents; null for anything else.
     * Example: "12.5" gives "1250", "12.345" and "0" give null.
     */
    private static String yuanToCents(String yuan) {
        if (!yuan.matches("\\d+(\\.\\d{1,2})?")) {
            return null;
        }
        BigDecimal cents = new BigDecimal(yuan).movePointRight(2);
        if (cents.signum() <= 0) {
            return null;
        }
        return cents.toBigInteger().toString();
    }

    private void showError(EditText input, boolean error) {
        input.setTextColor(getResources().getColor(error ? R.color.red : R.color.color_212b36));
    }

    private abstract static class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
