/*
 * Header row data: the delivery method and tracking number, both non-null. Two headers are equal
 * when both strings match, and the hash combines both, so headers with the same text compare equal
 * however they were built.
 */
package com.ralrolix.saas.saasmerchant.order.deliveryfeed;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DeliveryInfoHeaderItem extends DeliveryFeedItem {

    @NotNull
    private final String deliveryMethod;

    @NotNull
    private final String expressNo;

    @NotNull
    public final String getDeliveryMethod() {
        return this.deliveryMethod;
    }

    @NotNull
    public final String getExpressNo() {
        return this.expressNo;
    }

    /**
     * Both strings must be non-null; the fragment passes empty text for missing arguments.
     */
    public DeliveryInfoHeaderItem(@NotNull String deliveryMethod, @NotNull String expressNo) {
        super(null);
        Intrinsics.checkParameterIsNotNull(deliveryMethod, "deliveryMethod");
        Intrinsics.checkParameterIsNotNull(expressNo, "expressNo");
        this.deliveryMethod = deliveryMethod;
        this.expressNo = expressNo;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof DeliveryInfoHeaderItem) {
            DeliveryInfoHeaderItem item = (DeliveryInfoHeaderItem) other;
            return Intrinsics.areEqual(this.deliveryMethod, item.deliveryMethod)
                    && Intrinsics.areEqual(this.expressNo, item.expressNo);
        }
        return false;
    }

    @Override
    public int hashCode() {
        String deliveryMethod = this.deliveryMethod;
        // Example: method "a" hashes to 97 and number "b" to 98, giving 97 * 31 + 98 = 3105;
        // larger values wrap around as int arithmetic.
        int result = (deliveryMethod != null ? deliveryMethod.hashCode() : 0) * 31;
        String expressNo = this.expressNo;
        return result + (expressNo != null ? expressNo.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "DeliveryInfoHeaderViewType(deliveryMethod=" + this.deliveryMethod + ", expressNo=" + this.expressNo + ")";
    }
}
