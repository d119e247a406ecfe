/*
 * Maps an order's status and type strings to the actions and labels the UI shows. getOperations
 * turns an OrderModel's status, and for status "1" its dispatch method, into a list of
 * OrderOperationModel buttons. setStatusText and setOrderType style a TextView for a status or
 * type code. A null status or type is treated as "", which falls into the default branch.
 */
package com.ralrolix.saas.saasmerchant.order;

import android.view.View;
import android.widget.TextView;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.ViewUtilsKt;
import com.ralrolix.saas.saasmerchant.model.OrderModel;

import java.util.ArrayList;

public final class OrderStatusUtils {
    /**
     * Builds a new ArrayList on each call. AddRemark is in every branch and is always the last
     * entry; Cancel appears for statuses "0" to "3", and DeliveryFeed appears only for "2".
     */
    public static final ArrayList<OrderOperationModel> getOperations(OrderModel order) {
        OrderOperationModel[] operations;
        String status = order.getStatus();

        switch (status != null ? status : "") {
            case "0":
                operations = new OrderOperationModel[]
                        {new OrderOperationModel(OrderOperation.Cancel, "取消订单"),
                                new OrderOperationModel(OrderOperation.AddRemark, "添加备注")};
                break;
            case "1":
                // 2为自提
                if("2".equals(order.getDispatchMethod())){
                    operations = new OrderOperationModel[]
                            {new OrderOperationModel(OrderOperation.Cancel, "取消订单"),
                                    new OrderOperationModel(OrderOperation.AddRemark, "添加备注")};
                }else {
                    operations = new OrderOperationModel[]
                            {new OrderOperationModel(OrderOperation.Send, "发货"),
                                    new OrderOperationModel(OrderOperation.Cancel, "取消订单"),
                                    new OrderOperationModel(OrderOperation.AddRemark, "添加备注")};
                }
                break;
            case "2":
                operations = new OrderOperationModel[]
                        {new OrderOperationModel(OrderOperation.DeliveryFeed, "查看物流"),
                                new OrderOperationModel(OrderOperation.Cancel, "取消订单"),
                                new OrderOperationModel(OrderOperation.AddRemark, "添加备注")};
                break;
            case "3":
                operations = new OrderOperationModel[]
                        {new OrderOperationModel(OrderOperation.Cancel, "取消订单"),
                                new OrderOperationModel(OrderOperation.AddRemark, "添加备注")};
                break;
            case "4":
                operations = new OrderOperationModel[]
                        {new OrderOperationModel(OrderOperation.AddRemark, "添加备注")};
                break;
            default:
                operations = new OrderOperationModel[]
                        {new OrderOperationModel(OrderOperation.AddRemark, "添加备注")};
                break;
        }

        return kotlin.collections.CollectionsKt.arrayListOf(operations);
    }

    public static final void setStatusText(TextView textView, String status) {
        String nameForDisplay;
        // These defaults stay for status "4" and for unknown codes, so both get the cancel
        // background and color_91959e text; unknown codes also get empty text.
        int backgroundRes = R.drawable.shape_order_status_cancel_bg;
        int textColor = R.color.color_91959e;

        switch (status != null ? status : "") {
            case "0":
                nameForDisplay = "待支付";
                backgroundRes = R.drawable.shape_order_status_pending_pay_bg;
                textColor = R.color.color_f78383;
                break;
            case "1":
                nameForDisplay = "待发货";
                backgroundRes = R.drawable.shape_order_status_pending_send_bg;
                textColor = R.color.color_f78d23;
                break;
            case "2":
                nameForDisplay = "待收货";
                backgroundRes = R.drawable.shape_order_status_already_send_bg;
                textColor = R.color.color_53b7e5;
                break;
            case "3":
                nameForDisplay = "已完成";
                backgroundRes = R.drawable.shape_order_status_finish_bg;
                textColor = R.color.color_61bf28;
                break;
            case "4":
                nameForDisplay = "已取消";
                break;
            default:
                nameForDisplay = "";
                break;
        }

        textView.setText(nameForDisplay);
        textView.setBackgroundResource(backgroundRes);
        // The colour id goes through ViewUtilsKt.getAppColor because setTextColor takes a colour
        // value, not a resource id.
        textView.setTextColor(ViewUtilsKt.getAppColor(textColor));
    }

    public static final void setOrderType(TextView textView, String type) {
        String nameForDisplay;

        // Made visible first, so a view hidden by an earlier call with an unknown type shows again
        // when it is reused.
        textView.setVisibility(View.VISIBLE);
        switch (type != null ? type : "") {
            case "0":
                nameForDisplay = "快递订单";
                break;
            case "1":
                nameForDisplay = "同城订单";
                break;
            case "2":
                nameForDisplay = "自提订单";
                break;
            default:
                nameForDisplay = "";
                // INVISIBLE keeps the view's space in the layout, unlike GONE.
                textView.setVisibility(View.INVISIBLE);
                break;
        }

        textView.setText(nameForDisplay);
    }

}
