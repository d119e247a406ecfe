/*
 * String codes compared against order fields: five status values "0" to "4" and four delivery-type
 * values. Delivery codes reuse "0" to "2" and then "4", so a code means something only together
 * with the field it came from.
 */
package com.ralrolix.saas.saasmerchant.model;

public final class OrderListModelKt {
    public static final String ORDER_STATUS_PENGDING_PAY = "0";
    public static final String ORDER_STATUS_PENGDING_DELIVERY = "1";
    public static final String ORDER_STATUS_ALREADY_SEND = "2";
    public static final String ORDER_STATUS_FINISH = "3";
    public static final String ORDER_STATUS_CANCEL = "4";
    public static final String ORDER_DELIVERY_TYPE_ESPRESS = "0";
    public static final String ORDER_DELIVERY_TYPE_INTRA_CITY = "1";
    public static final String ORDER_DELIVERY_TYPE_PICK_UP = "2";
    public static final String ORDER_DELIVERY_NULL = "4";
}
