package com.ralrolix.saas.saasmerchant.home.marketing;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.BaseFragment;
import com.ralrolix.saas.saasmerchant.event.EventBean;
import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener;
import com.solrodor.commonui.toast.ToastManager;
import com.solrodor.dns.Task;
import com.solrodor.dns.TaskManager;

import org.greenrobot.eventbus.Subscribe;

/**
 * Screen for changing a promotion's purchase rule: no limit, or a per-person limit of 1 to 99. Its
 * arguments hold the rule under ruleKey() and the limit under "sku_limit"; the subclass names the
 * rule that means no limit and builds the request that sends the change.
 */
public abstract class PromotionEditFragment extends BaseFragment {
   private final int maxSkuLimit = 99;
   private String skuLimitHint;

   /** The argument that holds the promotion's rule. */
   protected abstract String ruleKey();

   /** The rule that means no limit. */
   protected abstract String noRule();

   /** The request that sends the rule, with the limit (null with no limit). */
   protected abstract Task<?> updateTask(boolean hasRule, String skuLimit);

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_promotion_edit, container, false);
   }

   @Override
   @Subscribe
   public void onReceiveMessage(EventBean event) {
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      final Bundle args = this.getArguments();
      String rule = args.getString(ruleKey());
      this.skuLimitHint = getString(R.string.promotion_modify_limit_hint_start) + "1~" + this.maxSkuLimit + getString(R.string.promotion_modify_limit_hint_end);
      this.findView(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            PromotionEditFragment.this.pop();
         }
      });
      // Rule "0" is no limit; any other rule shows as the per-person limit, prefilled with it.
      boolean hasRule = !noRule().equals(rule);
      ((RadioButton) this.findView(hasRule ? R.id.rbHasRule : R.id.rbNoRule)).setChecked(true);
      QuickDeleteEditText limitInput = (QuickDeleteEditText) this.findView(R.id.etSkuLimit);
      limitInput.setHint(this.skuLimitHint);
      EditText editText = limitInput.getEditText();
      if (hasRule) {
         editText.setText(args.getString("sku_limit"));
      }
      // Two digits cap the value at 99.
      editText.setInputType(InputType.TYPE_CLASS_NUMBER);
      editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
      this.findView(R.id.tvCommit).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            PromotionEditFragment.this.commit();
         }
      });
   }

   /**
    * With the per-person rule the limit must be filled and within 1 to 99, else the field shows
    * why and nothing is sent. With no limit, sku_limit is left out of the request.
    */
   private void commit() {
      QuickDeleteEditText limitInput = (QuickDeleteEditText) this.findView(R.id.etSkuLimit);
      limitInput.clearError();
      boolean hasRule = ((RadioGroup) this.findView(R.id.rgRule)).getCheckedRadioButtonId() == R.id.rbHasRule;
      String skuLimit = null;
      if (hasRule) {
         skuLimit = limitInput.getEditText().getText().toString();
         if (TextUtils.isEmpty(skuLimit)) {
            limitInput.setErrmsg(getString(R.string.promotion_modify_err_msg_input_limit));
            return;
         }
         Integer limit = kotlin.text.StringsKt.toIntOrNull(skuLimit);
         if (limit == null || limit < 1 || limit > this.maxSkuLimit) {
            limitInput.setErrmsg(this.skuLimitHint);
            return;
         }
      }
      final Task<?> task = updateTask(hasRule, skuLimit);
      TaskManager.getInstance().setTask(task).dispatch(new BaseOnSubscriberListener<Boolean>() {
         @Override
         public void onStart() {
            PromotionEditFragment.this.showLoading();
         }

         @Override
         public void onComplete() {
            PromotionEditFragment.this.hideLoading();
            TaskManager.getInstance().removeTask(task);
         }

         @Override
         public void onResultSuccess(Boolean result) {
            ToastManager.getInstance().show(PromotionEditFragment.this.getString(R.string.promotion_modify_success));
            PromotionEditFragment.this.pop();
         }

         @Override
         public void onResultFailure(MotherModel<Boolean> motherModel) {
            ToastManager.getInstance().show(motherModel.getErrmsg());
         }

         @Override
         public void onExceptionFailure(Throwable t) {
            ToastManager.getInstance().show(t.getMessage());
         }
      });
   }
}
