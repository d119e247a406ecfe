/*
 * Fills in the discount-specific hooks of PromotionEditFragment: which argument holds the current
 * rule, which constant means no rule, and which task sends the edited rule back.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.discount.ui;

import com.ralrolix.saas.saasmerchant.home.marketing.PromotionEditFragment;
import com.ralrolix.saas.saasmerchant.home.marketing.discount.api.DiscountUpdateTask;
import com.ralrolix.saas.saasmerchant.model.DiscountModelKt;
import com.solrodor.dns.Task;

/**
 * A discount's purchase rule. It reads "discount_id", "discount_rule" and "sku_limit" from its
 * arguments, which DiscountDetailEventFactory.create writes.
 */
public final class DiscountEditFragment extends PromotionEditFragment {

   @Override
   protected String ruleKey() {
      return "discount_rule";
   }

   @Override
   protected String noRule() {
      return DiscountModelKt.DiscountNoRule;
   }

   @Override
   protected Task<?> updateTask(boolean hasRule, String skuLimit) {
      // The flag is turned back into the model's has-rule or no-rule constant, and the discount id
      // comes from the same arguments the rule was read from.
      return new DiscountUpdateTask(this.getArguments().getString("discount_id"), hasRule ? DiscountModelKt.DiscountHasRule : DiscountModelKt.DiscountNoRule, skuLimit);
   }
}
