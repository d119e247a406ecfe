/*
 * Holds one sort choice as a request id and a name, compared by value.
 */
package com.ralrolix.saas.saasmerchant.products.managelist;

public final class ProductSortOption {

    private final String requestId;
    private final String name;

    public ProductSortOption(String requestId, String name) {
        super();
        this.requestId = requestId;
        this.name = name;
    }

    public final String getRequestId() {
        return requestId;
    }

    public final String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // Equal to itself, or to another option whose two fields are each equal under a null-safe
        // check.
        if (this != o) {
            if (o instanceof ProductSortOption) {
                ProductSortOption other = (ProductSortOption) o;
                if (kotlin.jvm.internal.Intrinsics.areEqual(requestId, other.requestId)
                        && kotlin.jvm.internal.Intrinsics.areEqual(name, other.name)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields as hash(requestId) * 31 + hash(name), with null counting as 0; for
        // example, two options with both fields null both hash to 0, which matches equals.
        int result = (requestId != null ? requestId.hashCode() : 0) * 31;
        return result + (name != null ? name.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ProductSortOptionDataModel(requestId=" + requestId + ", name=" + name + ")";
    }
}
