/*
 * Extends a refreshable list layout with methods that forward the adapter and refresh mode to its
 * inner list view. It also sets the icon, text and bottom padding of two text views used for the
 * empty and error states. Its OnRetryListener interface is the callback type that EmptyErrorView
 * also accepts.
 */
package com.solrodor.commonui;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solrodor.thirdpartyui.refresh.RefreshBase;

public class ListStatusView extends com.solrodor.commonui.widget.RefreshListLayout {

    public interface OnRefreshListener {
    }

    protected OnRefreshListener refreshListener;

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }


    public interface OnRetryListener {
        void onRetry();
    }

    protected OnRetryListener retryListener;

    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }


    private TextView tvEmpty;
    private TextView tvError;

    public TextView getTvEmpty() {
        return tvEmpty;
    }

    public TextView getTvError() {
        return tvError;
    }

    /**
     * 设置适配器
     * @param adapter
     */
    public void setAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }


    /**
     * 设置空视图的顶部图标
     * @param iconResId
     */
    public void setEmptyIcon(int iconResId) {

        Drawable drawable = DensityUtils.getDrawable(context, iconResId);

        // The drawable goes in the top slot at its own intrinsic size, so the icon sits above the
        // text.
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

    }

    /**
     * 设置空视图的提示文字
     * @param text
     */
    public void setEmptyText(String text) {
        // The text is parsed as HTML, so tags such as line breaks are rendered and a literal angle
        // bracket is read as markup.
        tvEmpty.setText(Html.fromHtml(text));
    }

    /**
     * 设置出错后的视图的顶部图标
     * @param iconResId
     */
    public void setErrorIcon(int iconResId) {
        Drawable drawable = DensityUtils.getDrawable(context, iconResId);
        tvError.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    /**
     * 设置出错后的视图的文字
     * @param text
     */
    public void setErrorText(String text) {
        tvError.setText(Html.fromHtml(text));
    }

    public void setPaddingBottom(int paddingBottom) {
        // Sets left, top and right padding to 0 along with the bottom value.
        tvEmpty.setPadding(0,0,0,paddingBottom);
    }

    public void setMode(RefreshBase.Mode mode){
        getListView().setMode(mode);
    }


}
