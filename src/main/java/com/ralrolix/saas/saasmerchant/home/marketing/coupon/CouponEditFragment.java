/*
 * Lets a merchant change two limits on a coupon batch, a total send count and a per-person count,
 * and submit them to the backend. The Factory packs the batch id and the current values into
 * fragment arguments. onViewCreated reads them back, fills the two inputs, sets hints, keyboards
 * and length limits, and wires the back and commit buttons. On commit, old errors are cleared and
 * validateInput checks both fields; only when it passes is a CouponUpdateTask dispatched with the
 * raw text of both fields. View lookups go through a per-fragment cache that onDestroyView
 * empties.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.coupon;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.BaseFragment;
import com.ralrolix.saas.saasmerchant.ViewUtilsKt;
import com.ralrolix.saas.saasmerchant.account.ShopStore;
import com.ralrolix.saas.saasmerchant.event.EventBean;
import com.ralrolix.saas.saasmerchant.home.marketing.QuickDeleteEditText;
import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener;
import com.solrodor.commonui.toast.ToastManager;
import com.solrodor.dns.TaskManager;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public final class CouponEditFragment extends BaseFragment {
   /**
    * Upper bound for the send count, checked in validateInput and shown inside sendNumberHint.
    */
   private final int maxSendNumber;
   private final int minSendNumber;
   /**
    * Built once in the constructor as start text, min, tilde, max and end text; used both as the
    * field hint and as the out-of-range error message.
    */
   private final String sendNumberHint;
   /**
    * Upper bound for the per-person count; with the two-character length filter set in
    * onViewCreated, 99 is also the largest value a user can type, so in practice the range check
    * only rejects zero, such as "0" or "00".
    */
   private final int maxPersonNumber;
   private final int minPersonNumber;
   private final String personNumberHint;
   /**
    * Read from the "batch_id" argument in onViewCreated, so it is null before that runs or when no
    * arguments were set; passed as-is to CouponUpdateTask.
    */
   private String batchId;
   /**
    * Shared entry point for creating the fragment with its arguments; the null argument only
    * selects the public Factory constructor.
    */
   public static final CouponEditFragment.Factory factory = new CouponEditFragment.Factory(null);
   private View rootView;
   /**
    * Maps view ids to views found under getView(); created lazily by findView and emptied by
    * clearViewCache.
    */
   private HashMap viewCache;

   public final String getBatchId() {
      return this.batchId;
   }

   // Checks that both inputs are filled and within range, showing an error on each failing field.
   private boolean validateInput() {
      QuickDeleteEditText sendNumberInput = (QuickDeleteEditText)this.findView(R.id.etSendNumber);
      String personNumber = null;
      EditText sendEditText;
      Editable sendEditable;
      String sendNumber;
      // Any link of this chain may be null; a missing view leaves sendNumber null, which
      // TextUtils.isEmpty treats the same as empty text.
      if(sendNumberInput != null && (sendEditText = sendNumberInput.getEditText()) != null && (sendEditable = sendEditText.getText()) != null) {
         sendNumber = sendEditable.toString();
      } else {
         sendNumber = null;
      }

      // After this point isValid only ever moves from true to false, so every check still runs and
      // each failing field gets its own message instead of stopping at the first failure.
      boolean isValid;
      if(TextUtils.isEmpty((CharSequence)sendNumber)) {
         QuickDeleteEditText errorInput = (QuickDeleteEditText)this.findView(R.id.etSendNumber);
         if(errorInput != null) {
            errorInput.setErrmsg(this.getResources().getString(R.string.coupon_modify_err_msg_input_coupon_limit));
         }

         isValid = false;
      } else {
         isValid = true;
      }

      QuickDeleteEditText personNumberInput = (QuickDeleteEditText)this.findView(R.id.etPersonNumber);
      if(personNumberInput != null) {
         EditText personEditText = personNumberInput.getEditText();
         if(personEditText != null) {
            Editable personEditable = personEditText.getText();
            if(personEditable != null) {
               personNumber = personEditable.toString();
            }
         }
      }

      if(TextUtils.isEmpty((CharSequence)personNumber)) {
         QuickDeleteEditText errorInput = (QuickDeleteEditText)this.findView(R.id.etPersonNumber);
         if(errorInput != null) {
            errorInput.setErrmsg(this.getResources().getString(R.string.coupon_modify_err_msg_input_person_limit));
         }

         isValid = false;
      }

      // Range checks run only on text that parses as an int; empty text gives null from
      // toIntOrNull and is skipped, so an empty field keeps the "please enter" message set above.
      // Typed input is capped at nine digits, which stays below 1,000,000,000 and fits an int.
      QuickDeleteEditText sendRangeInput = (QuickDeleteEditText)this.findView(R.id.etSendNumber);
      if(sendRangeInput != null) {
         EditText editText = sendRangeInput.getEditText();
         if(editText != null) {
            Editable editable = editText.getText();
            if(editable != null) {
               String value = editable.toString();
               if(value != null) {
                  Integer parsed = kotlin.text.StringsKt.toIntOrNull(value);
                  if(parsed != null) {
                     int sendNumberValue = ((Number)parsed).intValue();
                     // Example: 0 or 100000001 fails and shows sendNumberHint; 1 and 100000000
                     // pass.
                     if(1 > sendNumberValue || this.maxSendNumber < sendNumberValue) {
                        QuickDeleteEditText errorInput = (QuickDeleteEditText)this.findView(R.id.etSendNumber);
                        if(errorInput != null) {
                           errorInput.setErrmsg(this.sendNumberHint);
                        }

                        isValid = false;
                     }
                  }
               }
            }
         }
      }

      QuickDeleteEditText personRangeInput = (QuickDeleteEditText)this.findView(R.id.etPersonNumber);
      if(personRangeInput != null) {
         EditText editText = personRangeInput.getEditText();
         if(editText != null) {
            Editable editable = editText.getText();
            if(editable != null) {
               String value = editable.toString();
               if(value != null) {
                  Integer parsed = kotlin.text.StringsKt.toIntOrNull(value);
                  if(parsed != null) {
                     int personNumberValue = ((Number)parsed).intValue();
                     // Example: "00" parses to 0 and fails with personNumberHint; "1" and "99"
                     // pass.
                     if(1 > personNumberValue || this.maxPersonNumber < personNumberValue) {
                        QuickDeleteEditText errorInput = (QuickDeleteEditText)this.findView(R.id.etPersonNumber);
                        if(errorInput != null) {
                           errorInput.setErrmsg(this.personNumberHint);
                        }

                        isValid = false;
                     }
                  }
               }
            }
         }
      }

      return isValid;
   }

   @Override
   public View findView(int viewId) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(viewId));
      if(view == null) {
         View root = this.getView();
         if(root == null) {
            return null;
         }

         view = root.findViewById(viewId);
         this.viewCache.put(Integer.valueOf(viewId), view);
      }

      return view;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated without attaching, since the framework adds the returned view to container
      // itself.
      this.rootView = inflater.inflate(R.layout.fragment_coupon_edit, container, false);
      return this.rootView;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Emptying the cache here keeps views from the destroyed hierarchy from being returned once
      // the view is recreated.
      this.clearViewCache();
   }

   @Override
   @Subscribe
   public void onReceiveMessage(EventBean event) {
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      Bundle arguments = this.getArguments();
      this.batchId = arguments != null?arguments.getString("batch_id"):null;
      ImageView backButton = (ImageView)this.findView(R.id.ivBack);
      if(backButton != null) {
         backButton.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
               CouponEditFragment.this.pop();
            }
         }));
      }

      TextView commitButton = (TextView)this.findView(R.id.tvCommit);
      if(commitButton != null) {
         commitButton.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               // Errors from a previous attempt are cleared first, so only the messages from this
               // validation remain on screen.
               QuickDeleteEditText sendInput = (QuickDeleteEditText)CouponEditFragment.this.findView(R.id.etSendNumber);
               if(sendInput != null) {
                  sendInput.clearError();
               }

               QuickDeleteEditText personInput = (QuickDeleteEditText)CouponEditFragment.this.findView(R.id.etPersonNumber);
               if(personInput != null) {
                  personInput.clearError();
               }

               if(CouponEditFragment.this.validateInput()) {
                  String batchId = CouponEditFragment.this.getBatchId();
                  // The shop comes from the shared ShopStore selection at commit time, not from
                  // the fragment arguments.
                  String shopId = ShopStore.instance.getSelectedShopId();
                  QuickDeleteEditText sendNumberInput = (QuickDeleteEditText)CouponEditFragment.this.findView(R.id.etSendNumber);
                  String personNumber = null;
                  EditText sendEditText;
                  Editable sendEditable;
                  String sendNumber;
                  if(sendNumberInput != null && (sendEditText = sendNumberInput.getEditText()) != null
                          && (sendEditable = sendEditText.getText()) != null) {
                     sendNumber = sendEditable.toString();
                  } else {
                     sendNumber = null;
                  }

                  QuickDeleteEditText personNumberInput = (QuickDeleteEditText)CouponEditFragment.this.findView(R.id.etPersonNumber);
                  if(personNumberInput != null) {
                     EditText personEditText = personNumberInput.getEditText();
                     if(personEditText != null) {
                        Editable personEditable = personEditText.getText();
                        if(personEditable != null) {
                           personNumber = personEditable.toString();
                        }
                     }
                  }

                  // Both counts are sent as the text the user typed, not as parsed numbers;
                  // validateInput has already confirmed they are non-empty and in range.
                  CouponUpdateTask task = new CouponUpdateTask(batchId, shopId, sendNumber, personNumber);
                  // onStart shows the loading indicator and onComplete hides it. A success result
                  // shows a toast and pops back. Both failure paths toast the message taken from
                  // the exception or from the response model.
                  TaskManager.getInstance().setTask(task).dispatch(new BaseOnSubscriberListener() {
                     @Override
                     public void onStart() {
                        CouponEditFragment.this.showLoading();
                     }

                     // The Boolean value is not inspected; reaching onResultSuccess is enough to
                     // report success and leave the screen.
                     public void onUpdateSuccess(Boolean result) {
                        ToastManager.getInstance().show(CouponEditFragment.this.getResources().getString(R.string.coupon_modify_success));
                        CouponEditFragment.this.pop();
                     }

                     @Override
                     public void onComplete() {
                        CouponEditFragment.this.hideLoading();
                     }

                     @Override
                     public void onExceptionFailure(Throwable t) {
                        ToastManager.getInstance().show(t.getMessage());
                     }

                     @Override
                     public void onResultFailure(MotherModel motherModel) {
                        ToastManager.getInstance().show(motherModel.getErrmsg());
                     }

                     @Override
                     public void onResultSuccess(Object tResult) {
                        // Casts the untyped result to Boolean before forwarding; a result of
                        // another type would throw ClassCastException here.
                        this.onUpdateSuccess((Boolean)tResult);
                     }
                  });
               }

            }
         }));
      }

      QuickDeleteEditText input = (QuickDeleteEditText)this.findView(R.id.etSendNumber);
      if(input != null) {
         input.setHint(this.sendNumberHint);
      }

      input = (QuickDeleteEditText)this.findView(R.id.etPersonNumber);
      if(input != null) {
         input.setHint(this.personNumberHint);
      }

      input = (QuickDeleteEditText)this.findView(R.id.etSendNumber);
      if(input != null) {
         EditText editText = input.getEditText();
         if(editText != null) {
            Bundle args = this.getArguments();
            // Prefills from the arguments; a missing key gives null, which setText shows as empty
            // text.
            editText.setText((CharSequence)(args != null?args.getString("send_number"):null));
         }
      }

      input = (QuickDeleteEditText)this.findView(R.id.etPersonNumber);
      if(input != null) {
         EditText editText = input.getEditText();
         if(editText != null) {
            Bundle args = this.getArguments();
            editText.setText((CharSequence)(args != null?args.getString("person_number"):null));
         }
      }

      input = (QuickDeleteEditText)this.findView(R.id.etSendNumber);
      if(input != null) {
         EditText editText = input.getEditText();
         if(editText != null) {
            // A digits-only keyboard, with no sign or decimal point.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
         }
      }

      input = (QuickDeleteEditText)this.findView(R.id.etSendNumber);
      if(input != null) {
         EditText editText = input.getEditText();
         if(editText != null) {
            // setFilters replaces any earlier filters. Because the filter is installed after the
            // prefill above, a longer prefilled value is not cut, but typing cannot go past nine
            // characters.
            InputFilter[] filters = new InputFilter[]{(InputFilter)(new InputFilter.LengthFilter(9))};
            editText.setFilters(filters);
         }
      }

      input = (QuickDeleteEditText)this.findView(R.id.etPersonNumber);
      if(input != null) {
         EditText editText = input.getEditText();
         if(editText != null) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
         }
      }

      input = (QuickDeleteEditText)this.findView(R.id.etPersonNumber);
      if(input != null) {
         EditText editText = input.getEditText();
         if(editText != null) {
            // Two characters cap what can be typed at 99, which matches maxPersonNumber.
            InputFilter[] filters = new InputFilter[]{(InputFilter)(new InputFilter.LengthFilter(2))};
            editText.setFilters(filters);
         }
      }

   }

   @Override
   public void clearViewCache() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   /**
    * The bounds are fixed here, and both hints are built from them before any view exists.
    */
   public CouponEditFragment() {
      this.maxSendNumber = 100000000;
      this.minSendNumber = 1;
      this.maxPersonNumber = 99;
      this.minPersonNumber = 1;
      // Example: the start text, then "1～100000000", then the end text.
      this.sendNumberHint = ViewUtilsKt.getAppString(R.string.coupon_modify_coupon_hint_start) + this.minSendNumber + "～" + this.maxSendNumber + ViewUtilsKt.getAppString(R.string.coupon_modify_coupon_hint_end);
      this.personNumberHint = ViewUtilsKt.getAppString(R.string.coupon_modify_person_hint_start) + this.minPersonNumber + "~" + this.maxPersonNumber + ViewUtilsKt.getAppString(R.string.coupon_modify_person_hint_end);
   }

   public static final class Factory {
      /**
       * Values are stored as strings under the keys that onViewCreated reads back; null values are
       * allowed and show up as empty fields.
       */
      public final CouponEditFragment newInstance(String batchId, String sendNumber, String personNumber) {
         CouponEditFragment fragment = new CouponEditFragment();
         Bundle args = new Bundle();
         args.putString("batch_id", batchId);
         args.putString("send_number", sendNumber);
         args.putString("person_number", personNumber);
         fragment.setArguments(args);
         return fragment;
      }

      private Factory() {
      }

      public Factory(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
