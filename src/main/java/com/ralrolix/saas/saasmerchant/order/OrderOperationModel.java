/*
 * Immutable pair of an OrderOperation and its display label, with value-based equals and hashCode
 * over both fields.
 */
package com.ralrolix.saas.saasmerchant.order;

public final class OrderOperationModel {
    private final OrderOperation id;
    private final String operation;

    public OrderOperationModel(OrderOperation id, String operation) {
        super();
        this.id = id;
        this.operation = operation;
    }

    public final OrderOperation getId() {
        return this.id;
    }

    public final String getOperation() {
        return this.operation;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof com.ralrolix.saas.saasmerchant.order.OrderOperationModel) {
                OrderOperationModel other = (OrderOperationModel) o;
                // Enum ids compare by reference and the label compares null-safely, so two models
                // with the same id and null labels are equal.
                if (this.id == other.id &&
                        (this.operation == null ? other.operation == null : this.operation.equals(other.operation))) {
                    return true;
                }

                return false;
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        OrderOperation id = this.id;
        // Multiplies the id's hash by 31 and adds the label's hash, using 0 for either when it is
        // null; e.g. both null gives 0.
        int result = (id != null ? id.hashCode() : 0) * 31;
        String operation = this.operation;
        return result + (operation != null ? operation.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "OrderOperationModel(id=" + this.id + ", operation=" + this.operation + ")";
    }
}
