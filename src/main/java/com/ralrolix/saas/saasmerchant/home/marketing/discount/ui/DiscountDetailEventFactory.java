package com.ralrolix.saas.saasmerchant.home.marketing.discount.ui;

import android.os.Bundle;

import com.ralrolix.saas.saasmerchant.model.DiscountModel;

/**
 * Builds the edit screen a discount card's "modify" button opens (from the discount list pages and
 * the discount search).
 */
public final class DiscountDetailEventFactory {
  public static final DiscountDetailEventFactory FACTORY = new DiscountDetailEventFactory();

  private DiscountDetailEventFactory() {
  }

  /**
   * The keys must match those DiscountEditFragment reads.
   */
  public final DiscountEditFragment create(DiscountModel model) {
    DiscountEditFragment fragment = new DiscountEditFragment();
    Bundle args = new Bundle();
    args.putString("discount_id", model.getDiscountId());
    args.putString("discount_rule", model.getDiscountRule());
    args.putString("sku_limit", model.getSkuLimit());
    fragment.setArguments(args);
    return fragment;
  }
}
