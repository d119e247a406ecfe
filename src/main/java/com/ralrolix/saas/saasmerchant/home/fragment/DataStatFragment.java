/*
 * Shows a web page in a SaasWebView, with the URL supplied through fragment arguments. It adds a
 * title bar whose left button pops the fragment and whose title follows the loaded page.
 * newInstance stores the URL under "url_key". After the view exists, onViewCreated wires the title
 * bar and then the web view, which gets session cookies for that URL before loading it. View
 * lookups go through findView, which caches results by id until onDestroyView clears them.
 */
package com.ralrolix.saas.saasmerchant.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.BaseFragment;
import com.ralrolix.saas.saasmerchant.base.view.SaasTitleView;
import com.ralrolix.saas.saasmerchant.account.SessionManager;
import com.ralrolix.saas.saasmerchant.event.EventBean;
import com.ralrolix.saas.saasmerchant.products.view.SaasWebView;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public final class DataStatFragment extends BaseFragment {
    /**
     * This is the single factory instance that callers use to build the fragment with its URL
     * argument.
     */
    public static final Factory Companion = new Factory(null);
    private HashMap cachedViews;

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The URL is stored under "url_key", the same key initWebView reads back for both the
         * cookie step and the load.
         */
        public final DataStatFragment newInstance(String url) {
            Intrinsics.checkParameterIsNotNull(url, "url");
            DataStatFragment dataStatFragment = new DataStatFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url_key", url);
            dataStatFragment.setArguments(bundle);
            return dataStatFragment;
        }
    }

    @Override
    @Subscribe
    public void onReceiveMessage(EventBean eventBean) {
        Intrinsics.checkParameterIsNotNull(eventBean, "event");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_data_stat, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // This runs after onCreateView has returned the layout, so getView() is non-null here and
        // findView can resolve the title bar and web view.
        super.onViewCreated(view, bundle);
        initTitleView();
        initWebView();
    }

    private final void initTitleView() {
        ((SaasTitleView) findView(com.ralrolix.saas.saasmerchant.R.id.titleView)).setLeftClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DataStatFragment.this.pop();
            }
        });
    }

    private final void initWebView() {
        SessionManager sessionManager = SessionManager.instance;
        Context context = (Context) getHostActivity();
        Bundle arguments = getArguments();
        String pageUrl;
        // If arguments are missing or hold no URL, an empty string is passed to the cookie step
        // instead of null.
        if (arguments == null || (pageUrl = arguments.getString("url_key")) == null) {
            pageUrl = "";
        }
        // Cookies are set before loadUrl below, so the first page request can carry the session.
        sessionManager.setSessionCookies(context, pageUrl);
        // Shows the loaded page's title in the title bar
        final class PageTitleUpdater extends Lambda implements Function2 {
            PageTitleUpdater() {
                super(2);
            }

            @Override
            public Object invoke(Object o, Object o1) {
                // Casts the untyped arguments in listener order, with the WebView first and the
                // URL second, then returns Unit as Function2 requires.
                onPageFinished((WebView) o, (String) o1);
                return Unit.INSTANCE;
            }

            public final void onPageFinished(WebView webview, String url) {
                Intrinsics.checkParameterIsNotNull(webview, "webview");
                Intrinsics.checkParameterIsNotNull(url, "url");
                ((SaasTitleView) DataStatFragment.this.findView(com.ralrolix.saas.saasmerchant.R.id.titleView)).setTitle(webview.getTitle());
            }
        }
        ((SaasWebView) findView(com.ralrolix.saas.saasmerchant.R.id.dataStatWebView)).setPageFinishListener(new PageTitleUpdater());
        SaasWebView saasWebView = (SaasWebView) findView(com.ralrolix.saas.saasmerchant.R.id.dataStatWebView);
        // The URL is read from the arguments again here, without the empty-string fallback used
        // for cookies.
        saasWebView.loadUrl(arguments != null ? arguments.getString("url_key") : null);
    }

    @Override
    public View findView(int i) {
        // The cache map is created lazily on the first lookup.
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(Integer.valueOf(i));
        // Both a miss and a cached null trigger a fresh findViewById. When there is no root view,
        // the method returns null and caches nothing.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            this.cachedViews.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache stops views from the destroyed hierarchy from being returned after
        // the view is recreated.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }
}
