/*
 * String flags for discounts: "0" with no rule, "1" with one.
 */
package com.ralrolix.saas.saasmerchant.model;

public final class DiscountModelKt {
    public static final String DiscountNoRule = "0";
    public static final String DiscountHasRule = "1";
}
