/*
 * Shows a web page given by url and optional title extras, hiding the title view when the title is
 * empty. The WebView runs with JavaScript, DOM storage and app cache enabled, keeps link
 * navigation inside itself, and walks back through its own history on the back key before the
 * activity closes. onCreate must set the layout, read extras and find views before configuring the
 * WebView, since setup uses url, title and both views.
 */
package com.solrodor.passui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class WebViewActivity extends Activity {
    private String url;
    private WebView webView;
    private String title;
    private TextView titleView;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.webview);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public static void start(Activity activity, String url) {
        // Passes an empty title, which initViews treats as no title and hides.
        Intent intent = createIntent(activity, url, "");
        activity.startActivity(intent);
    }

    public static void start(Activity activity, String url, String title) {
        Intent intent = createIntent(activity, url, title);
        activity.startActivity(intent);
    }

    /**
     * An explicit class target, so the intent goes straight to this activity.
     */
    private static Intent createIntent(Activity activity, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        return intent;
    }

    private void readExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // With no extras, url and title stay null, and TextUtils.isEmpty(null) hides the title
            // view.
            if (bundle != null) {
                url = bundle.getString("url");
                title = bundle.getString("title");
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings s = webView.getSettings();
        s.setSupportZoom(true);
        s.setLoadsImagesAutomatically(true);
        s.setSaveFormData(false);
        s.setAllowFileAccess(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        s.setUseWideViewPort(true);
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setAppCacheEnabled(true);

        // removeJavascriptInterface exists from API 11 on, so the range limits the call to API 11
        // through 16 and skips it from 17 upward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            removeJavascriptInterfaces();
        }

        // The client is set before loading so navigations from the first page stay in this
        // WebView.
        webView.setWebViewClient(new WebPageClient());
        webView.loadUrl(url);
        titleView.setText(title);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)//移除系统自带的JavaScript接口
    private void removeJavascriptInterfaces() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wmpass_activity_webview);
        readExtras();
        initViews();
        setupWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Loading is stopped and child views removed before destroy; webView is nulled only if
        // destroy does not throw.
        webView.stopLoading();
        webView.removeAllViews();
        try {
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // With WebView history, back moves one page back and is consumed; without it,
                // control falls out of the switch to super, which handles back as usual and closes
                // the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private class WebPageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true claims every navigation: an empty url is dropped, and any other is
            // loaded in this same WebView rather than handed to another app.
            if (TextUtils.isEmpty(url)) return true;
            view.loadUrl(url);
            return true;
        }
    }
}
