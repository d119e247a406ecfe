/*
 * Shows a full-area placeholder with an icon, a message and a retry button, built from an inflated
 * layout. Callers configure icons, texts and a retry listener through setters, then call showError
 * or hide to switch the placeholder on or off. The setters only store values; showError reads them
 * at call time, so changes made after showError appear only on its next call.
 */
package com.solrodor.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 *  空视图
 */

public class EmptyErrorView extends RelativeLayout {

    /**
     * Kept because initViews inflates with it, and the one-argument constructor reads string
     * resources from it.
     */
    private Context context;

    protected RelativeLayout rootLayout;
    protected LinearLayout containerLayout;
    protected ImageView iconView;
    protected TextView textView;
    protected TextView retryButton;

    protected int emptyIcon = R.drawable.icon_empty;             // 空视图的图标资源ID
    protected int errorIcon = R.drawable.icon_neterror;          // 出错视图的图标资源ID

    protected String emptyText = "暂无数据";               // 空视图的默认文字
    protected String errorText = "网络连接失败，请稍后重试";      // 出错视图的默认文字

    private ListStatusView.OnRetryListener retryListener;        // 重试按钮的点击事件回调


    /*
     * 构造方法
     */
    public EmptyErrorView( Context context ) {
        super(context);
        this.context = context;
        // The constructor body runs after the field initializers, so these resource strings
        // replace the literal defaults; the attrs constructor skips this and keeps the literals.
        emptyText = this.context.getResources().getString(R.string.commonlib_empty);
        errorText = this.context.getResources().getString(R.string.commonlib_net_error);
        initViews();
    }

    public EmptyErrorView( Context context, AttributeSet attrs ) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


    /*
     * 状态切换方法
     */

    /**
     * 加载布局并初始化各个子视图
     */
    protected void initViews() {
        // Passing this as the root attaches the inflated layout to this view, which is why
        // findViewById below finds the child views.
        inflate(context, R.layout.view_common_empty_error, this);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_empty_error_root);
        containerLayout = (LinearLayout) findViewById(R.id.ll_empty_error_container);
        iconView = (ImageView) findViewById(R.id.iv_empty_error_icon);
        textView = (TextView) findViewById(R.id.tv_empty_error_text);
        retryButton = (TextView) findViewById(R.id.tv_empty_error_retry_btn);
        // The button is wired once here, and the click only forwards to whatever listener is
        // current. A null listener turns the click into a no-op, so the listener may be set before
        // or after the view appears.
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    /** 隐藏所有视图 */
    public void hide() {
        // Only the root is hidden; the container and button keep their own visibility until
        // showError sets them again.
        rootLayout.setVisibility(GONE);
    }


    /** 显示出错界面 */
    public void showError() {
        // All three levels are made visible because hide only touches the root, and the container
        // or button may have been hidden elsewhere.
        rootLayout.setVisibility(VISIBLE);
        containerLayout.setVisibility(VISIBLE);
        retryButton.setVisibility(VISIBLE);
        iconView.setImageResource(errorIcon);
        textView.setText(errorText);
    }


    /*
     * 自定义接口
     */

    /**
     * 设置空视图的顶部图标
     * @param iconRes
     */
    public void setEmptyIcon(int iconRes) {
        emptyIcon = iconRes;
    }

    /**
     * 设置空视图的提示文字
     * @param text
     */
    public void setEmptyText(String text) {
        emptyText = text;
    }

    /**
     * 设置出错视图的顶部图标
     * @param iconRes
     */
    public void setErrorIcon(int iconRes) {
        errorIcon = iconRes;
    }

    /**
     * 设置出错视图的提示文字
     * @param text
     */
    public void setErrorText(String text) {
        errorText = text;
    }

    /**
     * 设置重试按钮的监听器
     * @param listener
     */
    public void setOnRetryListener(ListStatusView.OnRetryListener listener) {
        retryListener = listener;
    }

}
