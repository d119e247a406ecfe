/*
 * Lets a merchant type a remark for one order and submit it. A static factory packs shop_id,
 * order_id and current_remark into the fragment's arguments. onViewCreated fills the title bar,
 * the input and a live character counter from them, and the title bar's right button runs
 * submitRemark. submitRemark trims the input and dispatches an AddRemarkTask through TaskManager;
 * on success it posts event 1001 and pops back. Views are looked up through findView, which caches
 * them per id until the view hierarchy is destroyed.
 */
package com.ralrolix.saas.saasmerchant.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.BaseFragment;
import com.ralrolix.saas.saasmerchant.base.view.SaasTitleView;
import com.ralrolix.saas.saasmerchant.event.EventBean;
import com.ralrolix.saas.saasmerchant.event.EventBusHelper;
import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener;
import com.solrodor.commonui.toast.ToastManager;
import com.solrodor.dns.TaskManager;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

/**
 * 添加备注
 *
 * 需要参数：
 * @param shop_id
 * @param order_id
 * @param current_remark
 */
public final class AddRemarkFragment extends BaseFragment {
    /**
     * Builds the fragment together with its arguments; the private constructor keeps this the only
     * factory instance.
     */
    public static final AddRemarkFragmentFactory factory = new AddRemarkFragmentFactory();
    /**
     * Maps view ids to views found in the current hierarchy; it is created on first use and
     * emptied in onDestroyView.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_add_remark, container, false);
    }

    @Override
    @Subscribe
    public void onReceiveMessage(EventBean event) {
        // 本页面不处理事件
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initTitleBar();

//        拦截键盘回车键，不让换行
        ((EditText) findView(R.id.addRemarkEt)).setOnEditorActionListener(EnterKeyListener.instance);

//        监听输入框字数变化
        ((EditText) findView(R.id.addRemarkEt)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ((TextView) findView(R.id.wordNumEt)).setText(String.valueOf(((EditText) findView(R.id.addRemarkEt)).getText().length()) + "/50");
            }
        });
//        设置当前备注
        ((EditText) findView(R.id.addRemarkEt)).setText(getArguments() != null ? getArguments().getString("current_remark", "") : "");

        // Opens the keyboard on the input; onLazyUnload hides it again.
        showSoftInput(((EditText) findView(R.id.addRemarkEt)));
    }

    private void initTitleBar() {
        ((SaasTitleView) findView(R.id.titleView)).setTitle("添加备注");
        ((SaasTitleView) findView(R.id.titleView)).setLeftClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                pop();
            }
        }));
        ((SaasTitleView) findView(R.id.titleView)).setRightText("添加");
        ((SaasTitleView) findView(R.id.titleView)).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRemark();
            }
        });
    }

    /**
     * Rejects the remark when StringsKt.trim over the text has length 0. Otherwise it sends shop_id,
     * order_id and that value. A missing argument is sent as an empty string.
     */
    private void submitRemark() {
        // Whitespace alone counts as empty, e.g. "   " trims to length 0 and shows the toast
        // without sending any request.
        if(kotlin.text.StringsKt.trim(((EditText) findView(R.id.addRemarkEt)).getText()).length() == 0){
            ToastManager.getInstance().show("请填写备注");
            return;
        }
        // The trimmed text is sent, so " ok " goes out as "ok"; shop_id and order_id come from the
        // arguments set by newInstance.
        TaskManager.getInstance().setTask(new AddRemarkTask(getArguments() != null ? getArguments().getString("shop_id", "") : "", getArguments() != null ? getArguments().getString("order_id", "") : "", kotlin.text.StringsKt.trim(((EditText) findView(R.id.addRemarkEt)).getText()).toString())).dispatch(new BaseOnSubscriberListener<Object>() {

            @Override
            public void onStart() {
                // The loading indicator shown here is hidden again in onComplete.
                showLoading();
            }

            @Override
            public void onComplete() {
                hideLoading();
            }

            @Override
            public void onExceptionFailure(Throwable t) {
                ToastManager.getInstance().show("网络请求错误");
            }

            @Override
            public void onResultFailure(MotherModel<Object> model) {
                ToastManager.getInstance().show(model.getErrmsg());
            }

            @Override
            public void onResultSuccess(Object result) {
                ToastManager.getInstance().show("添加备注成功");
//                发送eventbus
                EventBusHelper.INSTANCE.postEvent(1001);
                // Leaves the page only on success; on either failure the input stays so the
                // merchant can try again.
                pop();
            }
        });
    }

    // 缓存查找过的控件
    @Override
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A miss, including an earlier null result, triggers a fresh findViewById and stores its
        // result.
        if (view == null) {
            View root = getView();
            // Without an attached view nothing is cached, so a later call made once the view
            // exists still finds it.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onLazyUnload() {
        super.onLazyUnload();

        // Hides the keyboard that onViewCreated opened when the page is lazily unloaded.
        hideSoftInput();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a recreated view never gets views of the destroyed hierarchy from the
        // cache.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public static final class AddRemarkFragmentFactory {
        private AddRemarkFragmentFactory() {
        }

        /**
         * These keys match the ones read in onViewCreated and submitRemark; a null value reads
         * back as "" because Bundle.getString with a default returns the default for null.
         */
        public final AddRemarkFragment newInstance(String shopId, String orderId, String currentRemark) {
            com.ralrolix.saas.saasmerchant.order.AddRemarkFragment fragment = new AddRemarkFragment();
            Bundle arg = new Bundle();
            arg.putString("shop_id", shopId);
            arg.putString("order_id", orderId);
            arg.putString("current_remark", currentRemark);
            fragment.setArguments(arg);
            return fragment;
        }
    }

}
