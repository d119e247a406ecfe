/*
 * Shows a full-screen popup holding one wheel that lists either same-city delivery options or
 * couriers, and reports the chosen entry's value and key to an OnConfirmListener. Call setCityData
 * or setDeliveryData before showing it. Each preselects index 0, installs an adapter on the wheel
 * and registers a change listener. That listener keeps selectedValue, selectedIndex and
 * selectedKey in step with the wheel and restyles the item views. Confirm passes the current
 * selection to the listener and dismisses; cancel only dismisses.
 */
package com.ralrolix.saas.saasmerchant.ordermanagement.sendPackage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.model.CityDeliveryModel;
import com.ralrolix.saas.saasmerchant.model.DeliveryModel;
import com.ralrolix.saas.saasmerchant.ordermanagement.sendPackage.adapter.TextWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递或同城配送Wheel选择器弹出框
 */
public class ExpressPickerPopup extends PopupWindow implements View.OnClickListener{

    private Context context;
    private TextView confirmButton, cancelButton;
    private WheelView wheelView;
    private OnConfirmListener listener;
    private CityPickerAdapter cityAdapter;
    private DeliveryPickerAdapter deliveryAdapter;
    private boolean isDelivery = false;   //用于区分快递选择器和同城配送选择器
    private int selectedTextSize = 20;   //选中文本大小
    private int normalTextSize =16;      //正常文本大小
    /**
     * Until data is set, selectedValue and selectedKey stay empty strings, so confirming at that
     * point reports two empty strings.
     */
    private String selectedValue = "";   //选中的值
    private int selectedIndex = -1;      //选中索引
    private String selectedKey = "";      //选中的key

    private List<CityDeliveryModel> cityList;
    private List<DeliveryModel> deliveryList;
    public interface OnConfirmListener{
        void onConfirm(String selectValue, String key);
    }
    public ExpressPickerPopup(Context context, OnConfirmListener listener) {
        super(context);

        this.context = context;
        this.listener = listener;

        // The inflated layout must provide wvModelName as a WheelView and btnOk and btnCancel as
        // TextViews, or these casts fail.
        View view = View.inflate(context, R.layout.dialog_expresspicker,null);
        wheelView = (WheelView)view.findViewById(R.id.wvModelName);
        confirmButton = (TextView)view.findViewById(R.id.btnOk);
        cancelButton = (TextView)view.findViewById(R.id.btnCancel);
        setContentView(view);

        // MATCH_PARENT in both directions, with the ColorDrawable as background, makes the popup
        // cover the whole window; setFocusable(true) lets it receive touches and key events.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
    /**
     * Walks every item view the adapter holds. Any view whose text equals selected gets
     * selectedTextSize, fake bold and color_333333; all others get normalTextSize, regular weight
     * and color_999999, with sizes in dip. Matching is by text, so two entries with the same label
     * are both highlighted.
     */
    public void highlightSelected(String selected,TextWheelAdapter wheelAdapter){
        ArrayList<View> itemViews = wheelAdapter.getItemViews();

        for(int i=0;i< itemViews.size();i++){
            TextView itemView = (TextView)itemViews.get(i);
            if(selected.equals(itemView.getText().toString())){
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,selectedTextSize);
                itemView.getPaint().setFakeBoldText(true);
                itemView.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
            else{
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,normalTextSize);
                itemView.getPaint().setFakeBoldText(false);
                itemView.setTextColor(context.getResources().getColor(R.color.color_999999));
            }
        }
    }

    /**
     * 同城配送对象
     */
    public void setCityData(List<CityDeliveryModel> citys){
        isDelivery = false;
        // The list is copied, so later changes to the caller's list do not reach the wheel. An
        // empty list throws IndexOutOfBoundsException at get(0) below.
        cityList = new ArrayList<>(citys);

        selectedValue = cityList.get(0).getValue();
        selectedKey = cityList.get(0).getKey();
        selectedIndex = 0;

        cityAdapter = new CityPickerAdapter(context,cityList,0,selectedTextSize,normalTextSize);
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(cityAdapter);
        wheelView.setCurrentItem(0);

        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The text is read at wheel.getCurrentItem() rather than newValue, and the key
                // comes from cityList at that same index, so value and key describe the same
                // entry.
                String currentText=(String)cityAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText,cityAdapter);

                selectedValue = currentText;
                selectedIndex = wheel.getCurrentItem();
                selectedKey = cityList.get(selectedIndex).getKey();
            }
        });
    }
    /**
     * 快递对象
     */
    public void setDeliveryData(List<DeliveryModel> deliveries){
        this.isDelivery = true;
        // Unlike setCityData, this keeps the caller's list by reference, so that list must not
        // change while the popup is in use; an empty list fails at get(0).
        this.deliveryList = deliveries;

        selectedValue = deliveryList.get(0).getValue();
        selectedKey = deliveryList.get(0).getKey();
        selectedIndex = 0;

        deliveryAdapter = new DeliveryPickerAdapter(context,deliveryList,0,selectedTextSize,normalTextSize);
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(deliveryAdapter);
        wheelView.setCurrentItem(0);

        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Same update as for cities, using deliveryList at the wheel's current index for
                // both text and key.
                String currentText=(String)deliveryAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText,deliveryAdapter);

                selectedValue = currentText;
                selectedIndex = wheel.getCurrentItem();
                selectedKey = deliveryList.get(selectedIndex).getKey();
            }
        });
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Confirm notifies the listener if one was given and falls through to dismiss. Cancel
        // skips the listener and dismisses. A click from any other view returns without
        // dismissing.
        if(v==confirmButton){
            if(listener != null){
                listener.onConfirm(selectedValue,selectedKey);
            }
        }else if(v != cancelButton){
            return;
        }
        dismiss();
    }

    /**
     * Adapts a DeliveryModel list to the wheel: the count is the list size and each row shows the
     * model's value. Rows are inflated from item_picker, with the text in tempValue.
     */
    private class DeliveryPickerAdapter extends TextWheelAdapter{

        List<DeliveryModel> deliveries;

        protected DeliveryPickerAdapter(Context context, List<DeliveryModel> items, int textSize, int selectedTextSize, int normalTextSize) {
            super(context, R.layout.item_picker, 0, textSize, selectedTextSize, normalTextSize);

            this.deliveries = items;
            setTextViewResId(R.id.tempValue);
        }
        @Override
        public int getCount() {
            return deliveries.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return deliveries.get(index).getValue();
        }
    }
    /**
     * The same adaptation for CityDeliveryModel entries, showing each entry's value in the
     * item_picker row.
     */
    private class CityPickerAdapter extends TextWheelAdapter {

        List<CityDeliveryModel> cities;

        protected CityPickerAdapter(Context context, List<CityDeliveryModel> items, int textSize,int selectedTextSize, int normalTextSize) {
            super(context, R.layout.item_picker, 0, textSize,selectedTextSize,normalTextSize);

            this.cities = items;
            setTextViewResId(R.id.tempValue);
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return cities.get(index).getValue();
        }

    }
}
