/*
 * Holds one tab label as a TabModel with value equality on the text, so two tabs with the same
 * label are equal and hash alike.
 */
package com.ralrolix.saas.saasmerchant.products.productedit.edit;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.saas.saasmerchant.products.view.TabModel;

public final class TextTabData implements TabModel {
    private String tabText;

    public final String getTabText() {
        return this.tabText;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TextTabData) {
                TextTabData other = (TextTabData)o;
                if (Intrinsics.areEqual(this.tabText, other.tabText)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String text = this.tabText;
        // Matches equals, and a null text hashes to 0, though the constructor rejects null.
        return text != null ? text.hashCode() : 0;
    }

    public String toString() {

        return "TextTabData(tabText=" + this.tabText + ")";
    }

    public TextTabData(String tabText) {
        Intrinsics.checkParameterIsNotNull(tabText, "tabText");
        this.tabText = tabText;
    }
}
