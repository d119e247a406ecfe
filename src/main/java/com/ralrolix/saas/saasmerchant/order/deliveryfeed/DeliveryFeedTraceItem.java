/*
 * Wraps one TraceFeedModel as a trace row. Two items are equal exactly when their models are
 * equal, and the hash is the model's hash, so equality and hashing follow TraceFeedModel's own
 * equals and hashCode.
 */
package com.ralrolix.saas.saasmerchant.order.deliveryfeed;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.saas.saasmerchant.model.TraceFeedModel;

import org.jetbrains.annotations.NotNull;

public final class DeliveryFeedTraceItem extends DeliveryFeedItem {

    @NotNull
    private final TraceFeedModel model;

    @NotNull
    public final TraceFeedModel getModel() {
        return this.model;
    }

    /**
     * Rejects a null model, so every trace row has a time and description source.
     */
    public DeliveryFeedTraceItem(@NotNull TraceFeedModel model) {
        super(null);
        Intrinsics.checkParameterIsNotNull(model, "model");
        this.model = model;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof DeliveryFeedTraceItem) {
            DeliveryFeedTraceItem item = (DeliveryFeedTraceItem) other;
            return Intrinsics.areEqual(this.model, item.model);
        }
        return false;
    }

    @Override
    public int hashCode() {
        TraceFeedModel model = this.model;
        return model != null ? model.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "DeliveryFeedItemViewType(model=" + this.model + ")";
    }
}
