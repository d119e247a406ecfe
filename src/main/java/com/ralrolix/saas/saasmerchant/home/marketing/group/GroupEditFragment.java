package com.ralrolix.saas.saasmerchant.home.marketing.group;

import android.os.Bundle;

import com.ralrolix.saas.saasmerchant.home.marketing.PromotionEditFragment;
import com.ralrolix.saas.saasmerchant.home.marketing.groupcard.task.PromotionUpdateTask;
import com.ralrolix.saas.saasmerchant.model.GroupModel;
import com.ralrolix.saas.saasmerchant.model.GroupModelKt;
import com.solrodor.dns.Task;

/**
 * A group buy's purchase rule. It reads "pt_base_id", "pt_rule", "sku_limit" and "is_mode" from its
 * arguments, which Factory.newInstance writes; the mode is sent back as the group buy carries it.
 */
public final class GroupEditFragment extends PromotionEditFragment {
   public static final GroupEditFragment.Factory factory = new GroupEditFragment.Factory();

   @Override
   protected String ruleKey() {
      return "pt_rule";
   }

   @Override
   protected String noRule() {
      return GroupModelKt.GroupNoRule;
   }

   @Override
   protected Task<?> updateTask(boolean hasRule, String skuLimit) {
      Bundle args = this.getArguments();
      return new PromotionUpdateTask(args.getString("pt_base_id"), hasRule ? GroupModelKt.GroupHasRule : GroupModelKt.GroupNoRule, skuLimit, args.getString("is_mode"));
   }

   public static final class Factory {
      private Factory() {
      }

      /**
       * The keys must match those onViewCreated and the commit button read.
       */
      public final GroupEditFragment newInstance(GroupModel group) {
         GroupEditFragment fragment = new GroupEditFragment();
         Bundle args = new Bundle();
         args.putString("pt_base_id", group.getPtBaseId());
         args.putString("pt_rule", group.getRule());
         args.putString("sku_limit", group.getSkuLimit());
         args.putString("is_mode", group.isMode());
         fragment.setArguments(args);
         return fragment;
      }
   }
}
