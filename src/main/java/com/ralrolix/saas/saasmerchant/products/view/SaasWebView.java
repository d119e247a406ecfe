/*
 * Configures a WebView that turns on remote content debugging in debuggable builds, applies a
 * fixed set of settings and measures to its full content height. A client forwards each finished
 * page load to an optional listener. The listener can be set or replaced at any time, because the
 * wrapper reads the field at call time. The client also claims every in-page navigation, so
 * clicked links do not load inside the view.
 */
package com.ralrolix.saas.saasmerchant.products.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.ralrolix.saas.saasmerchant.ViewUtilsKt;

public final class SaasWebView extends WebView
{
    private Function2<? super WebView, ? super String, Unit> pageFinishListener;

    public SaasWebView(final Context context, final AttributeSet attrs, final int style)
    {
        super(context, attrs, style);
        if(ViewUtilsKt.isDebuggable(context))
        {
            // Content debugging can only be switched on from API 19, so on older devices it stays
            // off.
            if(Build.VERSION.SDK_INT >= 19)
            {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        setWebViewClient(new PageFinishWebViewClient(new Function2<WebView, String, Unit>()
        {
            @Override
            public Unit invoke(final WebView webView, final String s)
            {
                onFinish(webView, s);
                return Unit.INSTANCE;
            }

            public final void onFinish(final WebView view, final String url)
            {
                if(pageFinishListener != null)
                {
                    pageFinishListener.invoke(view, url);
                }
            }
        }));
        configureSettings();
    }

    // Default-argument constructor: bit 2 drops attrs, bit 4 resets style to 0.
    public SaasWebView(final Context context, final AttributeSet attrs, final int style, final int flags, final DefaultConstructorMarker marker)
    {
        this(context, (flags & 2) != 0 ? null : attrs, (flags & 4) != 0 ? 0 : style);
    }

    /**
     * JavaScript and automatic image loading are on; saving form data, file access, database, DOM
     * storage and the app cache are off. NARROW_COLUMNS asks the engine to fit text columns to the
     * view width.
     */
    private void configureSettings()
    {
        WebSettings settings = getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings = getSettings();
        settings.setSaveFormData(false);
        settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings = getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings = getSettings();
        settings.setAllowFileAccess(false);
        settings = getSettings();
        settings.setDatabaseEnabled(false);
        settings = getSettings();
        settings.setDomStorageEnabled(false);
        getSettings().setAppCacheEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measures with an AT_MOST height of Integer.MAX_VALUE >> 2 (536870911), far beyond any
        // screen, so the view takes its content height whatever the parent offers. The shift keeps
        // the size within the size bits of MeasureSpec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public final void setPageFinishListener(final Function2<? super WebView, ? super String, Unit> listener)
    {
        pageFinishListener = listener;
    }

    /**
     * Flags 6 set bits 2 and 4, so attrs becomes null and style becomes 0.
     */
    public SaasWebView(final Context context)
    {
        this(context, null, 0, 6, null);
    }

    /**
     * Flags 4 keep attrs and reset style to 0.
     */
    public SaasWebView(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0, 4, null);
    }

    public final class PageFinishWebViewClient extends WebViewClient
    {
        private final Function2<WebView, String, Unit> listener;

        public PageFinishWebViewClient(final Function2<? super WebView, ? super String, Unit> listener)
        {
            super();
            this.listener = (Function2<WebView, String, Unit>)listener;
        }

        @Override
        public void onPageFinished(final WebView view, final String url)
        {
            super.onPageFinished(view, url);
            if(listener != null)
            {
                listener.invoke(view, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url)
        {
            // Returning true stops the WebView from loading the clicked URL itself, and nothing
            // else loads it, so the current page stays.
            return true;
        }
    }
}
