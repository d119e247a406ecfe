/*
 * Describes the two kinds of tap that a product card in the list can report: a tap on the card
 * body and a tap on its operate button. Each event carries the tapped item model and compares by
 * value, so two events of the same kind for equal models are equal.
 */
package com.ralrolix.saas.saasmerchant.products.managelist;

import com.ralrolix.saas.saasmerchant.model.ProductSkuItemModel;

/**
 * The private constructor means only the nested classes here can extend this type, so code that
 * handles an event needs to cover only CardClick and ButtonClick.
 */
public abstract class ProductEvent {

    private ProductEvent() {
    }

    public static final class CardClick extends ProductEvent {
        private final ProductSkuItemModel itemModel;

        public CardClick(ProductSkuItemModel itemModel) {
            super();
            this.itemModel = itemModel;
        }

        public final ProductSkuItemModel getItemModel() {
            return itemModel;
        }

        @Override
        public boolean equals(Object o) {
            // Equal when the other object is this instance, or a CardClick whose model is equal
            // under a null-safe equals; any other type yields false.
            if (this != o) {
                if (o instanceof CardClick) {
                    CardClick other = (CardClick) o;
                    if (kotlin.jvm.internal.Intrinsics.areEqual(itemModel, other.itemModel)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A null model hashes to 0, which keeps hashCode consistent with equals, since equals
            // treats two null models as equal.
            return itemModel != null ? itemModel.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "CardClick(itemModel=" + itemModel + ")";
        }
    }

    public static final class ButtonClick extends ProductEvent {
        private final ProductSkuItemModel itemModel;

        public ButtonClick(ProductSkuItemModel itemModel) {
            super();
            this.itemModel = itemModel;
        }

        public final ProductSkuItemModel getItemModel() {
            return itemModel;
        }

        @Override
        public boolean equals(Object o) {
            // Same rule as CardClick.equals, but a CardClick with an equal model is never equal to
            // a ButtonClick.
            if (this != o) {
                if (o instanceof ButtonClick) {
                    ButtonClick other = (ButtonClick) o;
                    if (kotlin.jvm.internal.Intrinsics.areEqual(itemModel, other.itemModel)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return itemModel != null ? itemModel.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "ButtonClick(itemModel=" + itemModel + ")";
        }
    }
}
