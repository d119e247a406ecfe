/*
 * Lets a merchant type a pickup code and check it against the selected shop. onCreateView inflates
 * the layout, stores it in mRootView and has initViews bind the status bar spacer, title bar,
 * input field, delete icon and confirm button into fields. The static accessors let anonymous
 * listeners read those fields, and they throw if a field is still unset. Confirm hides the
 * keyboard and dispatches a VerifyShopTakeCodeTask with the shop id and the code. A successful
 * result with a routable URL opens the matching fragment, and failures show a toast. The keyboard
 * opens on creation and is hidden on back, lazy unload and confirm.
 */
package com.ralrolix.saas.saasmerchant.home.fragment.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.AppRouter;
import com.ralrolix.saas.saasmerchant.BaseFragment;
import com.ralrolix.saas.saasmerchant.OrderDetailRoute;
import com.ralrolix.saas.saasmerchant.base.view.SaasTitleView;
import com.ralrolix.saas.saasmerchant.account.ShopStore;
import com.ralrolix.saas.saasmerchant.event.EventBean;
import com.ralrolix.saas.saasmerchant.model.FetchVerifyModel;
import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener;
import com.ralrolix.saas.saasmerchant.order.VerifyShopTakeCodeTask;
import com.solrodor.commonui.util.StatusBarUtils;
import com.solrodor.commonui.toast.ToastManager;
import com.solrodor.dns.TaskManager;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public final class InputFetchCodeFragment extends BaseFragment {
    public static final Factory Companion = new Factory(null);
    /**
     * Id-to-View cache for findView; it is separate from the m* fields, which initViews fills.
     */
    private HashMap _$_findViewCache;
    /**
     * These fields are null until onCreateView has run initViews. Reading them through the
     * accessors before then throws.
     */
    private EditText mEtInputCode;
    private View mEtDel;
    private TextView mBtnConfirm;
    private View mRootView;
    private View mStatusView;
    private SaasTitleView mTitleView;

    /**
     * Listeners call this instead of reading the field directly. They only fire after initViews
     * has set mBtnConfirm, so the throw is not reached from them.
     */
    public static final TextView getConfirmButton(InputFetchCodeFragment fragment) {
        TextView textView = fragment.mBtnConfirm;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtnConfirm");
        }
        return textView;
    }

    public static final View getDeleteView(InputFetchCodeFragment fragment) {
        View view = fragment.mEtDel;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEtDel");
        }
        return view;
    }

    public static final EditText getInputEditText(InputFetchCodeFragment fragment) {
        EditText editText = fragment.mEtInputCode;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEtInputCode");
        }
        return editText;
    }

    /**
     * Lets the confirm listener hide the keyboard from inside its own class.
     */
    public static final void hideSoftInputFor(InputFetchCodeFragment fragment) {
        fragment.hideSoftInput();
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * No arguments are stored; the shop id is read from ShopStore when confirm is tapped.
         */
        public final InputFetchCodeFragment newInstance() {
            return new InputFetchCodeFragment();
        }
    }

    @Override
    @Subscribe
    public void onReceiveMessage(EventBean eventBean) {
        Intrinsics.checkParameterIsNotNull(eventBean, "event");
    }

    @Override
    public void onLazyUnload() {
        super.onLazyUnload();
        // The keyboard opened in initInputAndButtons is closed when the fragment is lazily
        // unloaded.
        hideSoftInput();
    }

    @Override
    public boolean onBackPressed() {
        hideSoftInput();
        // The keyboard is hidden before the base class handles back, and its result is returned
        // unchanged.
        return super.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.fragment_input_fetch_code, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou\u2026h_code, container, false)");
        // mRootView must be set before initViews, because both init methods read it.
        this.mRootView = inflate;
        initViews();
        View view = this.mRootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRootView");
        }
        return view;
    }

    private final void initViews() {
        // Status and title are wired first, then the input controls; the two steps share only
        // mRootView.
        initStatusAndTitle();
        initInputAndButtons();
    }

    private final void initStatusAndTitle() {
        View view = this.mRootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRootView");
        }
        View findViewById = view.findViewById(R.id.statusView);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "mRootView.findViewById(R.id.statusView)");
        this.mStatusView = findViewById;
        View statusView = this.mStatusView;
        if (statusView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mStatusView");
        }
        // Sizes the spacer view to the status bar height reported for the host activity.
        statusView.getLayoutParams().height = StatusBarUtils.INSTANCE.getStatusBarHeight(getHostActivity());
        view = this.mRootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRootView");
        }
        View titleView = view.findViewById(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "mRootView.findViewById(R.id.title)");
        this.mTitleView = (SaasTitleView) titleView;
        SaasTitleView saasTitleView = this.mTitleView;
        if (saasTitleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleView");
        }
        // The title's left view pops this fragment.
        saasTitleView.getmLeftView().setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                InputFetchCodeFragment.this.pop();
            }
        });
        saasTitleView.setTitle(saasTitleView.getResources().getString(R.string.input_fetch_code_fragment_title));
    }

    private final void initInputAndButtons() {
        View view = this.mRootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRootView");
        }
        View findViewById = view.findViewById(R.id.etInputCode);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "mRootView.findViewById(R.id.etInputCode)");
        this.mEtInputCode = (EditText) findViewById;
        view = this.mRootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRootView");
        }
        findViewById = view.findViewById(R.id.ivDelete);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "mRootView.findViewById(R.id.ivDelete)");
        this.mEtDel = findViewById;
        view = this.mRootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRootView");
        }
        findViewById = view.findViewById(R.id.btnConfirm);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "mRootView.findViewById(R.id.btnConfirm)");
        this.mBtnConfirm = (TextView) findViewById;
        EditText editText = this.mEtInputCode;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEtInputCode");
        }
        // Confirm button and delete icon are only active while a code is entered
        editText.addTextChangedListener((TextWatcher) new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                CharSequence sequence = (CharSequence) editable;
                // Both null and empty text take the disabled branch; deleting the last character,
                // for example, makes the length 0.
                if (sequence != null && sequence.length() != 0) {
                    getConfirmButton(InputFetchCodeFragment.this).setBackgroundResource(R.drawable.background_recangle_7e89d2_46dp);
                    getDeleteView(InputFetchCodeFragment.this).setVisibility(View.VISIBLE);
                    getConfirmButton(InputFetchCodeFragment.this).setClickable(true);
                    return;
                }
                getConfirmButton(InputFetchCodeFragment.this).setBackgroundResource(R.drawable.background_recangle_d4d8ef_46dp);
                getDeleteView(InputFetchCodeFragment.this).setVisibility(View.GONE);
                getConfirmButton(InputFetchCodeFragment.this).setClickable(false);
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });
        View deleteView = this.mEtDel;
        if (deleteView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEtDel");
        }
        deleteView.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Setting null text empties the field, which fires afterTextChanged with no text,
                // greys the button and hides this icon.
                getInputEditText(InputFetchCodeFragment.this).setText((CharSequence) null);
            }
        });
        editText = this.mEtInputCode;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEtInputCode");
        }
        // Opens the keyboard on the code field as soon as the views are built.
        showSoftInput(editText);
        TextView textView = this.mBtnConfirm;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBtnConfirm");
        }
        textView.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                hideSoftInputFor(InputFetchCodeFragment.this);
                TaskManager taskManager = TaskManager.getInstance();
                // The selected shop id is read at tap time. If it is null, throwNpe raises a
                // NullPointerException before any task is created.
                String shopId = ShopStore.instance.getSelectedShopId();
                if (shopId == null) {
                    Intrinsics.throwNpe();
                }
                // The code is sent exactly as typed, with no trimming or validation.
                String code = getInputEditText(InputFetchCodeFragment.this).getText().toString();
                // TaskManager runs the task and reports back through the listener callbacks below.
                taskManager.setTask(new VerifyShopTakeCodeTask(shopId, code)).dispatch(new BaseOnSubscriberListener() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onExceptionFailure(Throwable th) {
                        Intrinsics.checkParameterIsNotNull(th, "t");
                        ToastManager instance = ToastManager.getInstance();
                        // A thrown error shows a generic network alert; a failed result below
                        // shows the server's own message instead. The tapped button's resources
                        // are read, as the fragment may be detached by now.
                        String string = view.getResources().getString(R.string.net_err_alert);
                        instance.show(string);
                    }

                    @Override
                    public void onResultFailure(MotherModel motherModel) {
                        // A non-null model is required here; its error message is shown as the
                        // toast text.
                        Intrinsics.checkParameterIsNotNull(motherModel, "model");
                        ToastManager.getInstance().show(motherModel.getErrmsg());
                    }

                    public void handleVerifyModel(FetchVerifyModel fetchVerifyModel) {
                        // A null model, a null URL or a null route all leave the user on this
                        // screen with no message.
                        if (fetchVerifyModel != null) {
                            String url = fetchVerifyModel.getUrl();
                            if (url != null) {
                                OrderDetailRoute route = AppRouter.parseDeepLink(url);
                                if (route != null) {
                                    InputFetchCodeFragment.this.startFragment(route.createFragment());
                                }
                            }
                        }
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        // The result is cast to FetchVerifyModel, which is the type
                        // VerifyShopTakeCodeTask is expected to deliver.
                        handleVerifyModel((FetchVerifyModel) result);
                    }
                });
            }
        });
        // setOnClickListener turns clickable on; the button stays off until a code is typed.
        textView.setClickable(false);
    }

    @Override
    public View findView(int i) {
        // The cache is created lazily. A miss or a cached null triggers a fresh lookup, and when
        // there is no root view, null is returned without caching.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache stops views from the destroyed hierarchy being returned by findView
        // later.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }
}
