/*
 * Static helpers that build the app's dialogs: a small loading spinner, one-button and two-button
 * message dialogs delegated to ConfirmDialog and MessageDialog, and an upgrade dialog with a
 * download progress bar. createUpgradeDialog stores that dialog's progress bar, downloaded-size
 * label and total size in static fields, and updateProgress reads them later to move the bar and
 * compute the downloaded megabytes.
 */
package com.solrodor.commonui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrodor.commonui.DensityUtils;
import com.solrodor.commonui.R;
import com.solrodor.commonui.widget.LoadingProgressView;
import com.solrodor.commonui.widget.SFProgressBar;

import java.lang.ref.WeakReference;

/**
 * 创建Dialog的工具类
 */
public class DialogFactory {

    /**
     * These static fields hold the progress views of the most recent upgrade dialog, weakly, so that
     * they keep no finished activity alive. updateProgress writes only to them, so building a new
     * upgrade dialog redirects progress to that dialog.
     */
    private static WeakReference<SFProgressBar> progressBar;
    /**
     * Kept as the caller's string and parsed as a float on every updateProgress call.
     */
    private static String totalSize;
    private static WeakReference<TextView> downloadedView;


    /**
     * 创建Loading对话框
     */
    public static Dialog createLoadingDialog(Context context) {
        // A null context gives a null dialog, so callers must check before calling show.
        if (context == null) {
            return null;
        }

        // On OutOfMemoryError it requests a garbage collection and calls itself again, with no
        // limit on the number of retries.
        try {
            View v = View.inflate(context, R.layout.dialog_loading_small, null);// 得到加载view
            LinearLayout layout = v.findViewById(R.id.dialog_view);// 加载布局
            final LoadingProgressView loadingView = v.findViewById(R.id.loading_view);

            Dialog loadingDialog = new Dialog(context, R.style.LoadingDialog);// 创建自定义样式dialog
            loadingDialog.setCancelable(false);// 不能用“返回键”取消
            loadingDialog.setCanceledOnTouchOutside(false);
            // The loading animation runs only while the dialog is shown: started in onShow,
            // stopped in onDismiss.
            loadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (loadingView != null) {
                        loadingView.setShow(true);
                    }
                }
            });
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (loadingView != null) {
                        loadingView.setShow(false);
                    }

                }
            });

            // 设置布局
            loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 140.0F), DensityUtils.dp2px(context, 140.0F)));

            return loadingDialog;
        } catch (OutOfMemoryError e) {
            System.gc();
            return createLoadingDialog(context);
        }

    }

    // 只有仅有content的Dialog 按钮颜色可以自定义
    public static Dialog createContentDialog(Context context, String content, String btnText, int btnColor, DialogInterface.OnClickListener okListener) {
        // btnColor is a color resource id; 0 falls back to the default color inside
        // ConfirmDialog.Builder.
        return new ConfirmDialog.Builder(context)
                .setContentText(content)
                .setOkText(btnText)
                .setOkTextColor(btnColor)
                .setOkListener(okListener)
                .build();
    }

    // 只有仅有content的Dialog 按钮颜色可以自定义
    public static Dialog createContentDialogWithCancel(Context context, String content, String okText, int okTextColor, String cancelText, DialogInterface.OnClickListener
            okListener, DialogInterface.OnClickListener cancelListener) {
        // MessageDialog.Builder has no setter for the cancel color, so the cancel button always
        // gets its default color.
        return new MessageDialog.Builder(context)
                .setContentText(content)
                .setOkText(okText)
                .setOkTextColor(okTextColor)
                .setCancelText(cancelText)
                .setOkListener(okListener)
                .setCancelListener(cancelListener)
                .build();
    }

    // 有标题跟内容的Dialog
    public static Dialog createTitledDialog(Context context, String title, String content, String okText, int okTextColor, DialogInterface.OnClickListener okListener) {
        // Same as createContentDialog plus a title; an empty title hides the title view.
        return new ConfirmDialog.Builder(context)
                .setTitle(title)
                .setContentText(content)
                .setOkText(okText)
                .setOkTextColor(okTextColor)
                .setOkListener(okListener)
                .build();
    }

    // 有标题跟内容的Dialog
    public static Dialog createTitledDialogWithCancel(Context context, String title, String content, String okText, int okTextColor, String cancelText,
                                                      DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        // Two-button version of createTitledDialog, built the same way as
        // createContentDialogWithCancel.
        return new MessageDialog.Builder(context)
                .setTitle(title)
                .setContentText(content)
                .setOkText(okText)
                .setOkTextColor(okTextColor)
                .setCancelText(cancelText)
                .setOkListener(okListener)
                .setCancelListener(cancelListener)
                .build();
    }


    // 自更新的弹出Dialog
    public static Dialog createUpgradeDialog(Context context, String title, String content, String totalSize, final View.OnClickListener listener) {
        // context must be an Activity, because the screen width comes from its window manager.
        View view = View.inflate(context, R.layout.common_upgrade_dialog, null);
        // 下载更新的dialog
        Dialog upgradeDialog = new Dialog(context, R.style.Dialog);
        upgradeDialog.setContentView(view);
        upgradeDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        Window dialogWindow = upgradeDialog.getWindow();
        // 获取屏幕宽、高用
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();

        // 对dialog的样式进行修改
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // 宽度为屏幕宽度的0.76
        p.width = (int) (d.getWidth() * 0.76f);
        dialogWindow.setAttributes(p);

        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        TextView contentView = (TextView) view.findViewById(R.id.tv_content);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Replaces the references of any earlier upgrade dialog, so that dialog's bar stops
        // receiving progress.
        progressBar = new WeakReference<>((SFProgressBar) view.findViewById(R.id.progress));
        TextView totalView = (TextView) view.findViewById(R.id.tv_total);
        downloadedView = new WeakReference<>((TextView) view.findViewById(R.id.tv_downloaded));
        // Starts at "0.0M" next to "/<totalSize>M"; e.g. totalSize "25.0" shows 0.0M and /25.0M.
        downloadedView.get().setText("0.0M");
        DialogFactory.totalSize = totalSize;
        totalView.setText("/" + totalSize + "M");
        titleView.setText(title);
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(Html.fromHtml(content));
        }

        Button cancelBtn = view.findViewById(R.id.cancel_update);
        // dialog不可取消
        upgradeDialog.setCancelable(false);
        // With a listener, the cancel button is shown and each click is passed on with the clicked
        // button as the view; the dialog is not dismissed here.
        if (listener != null) {
            cancelBtn.setVisibility(View.VISIBLE);
            view.findViewById(R.id.cancel_update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view);
                }
            });
        } else {
            // 不能取消退出操作
            upgradeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes only the first back press event; repeats are not consumed, but
                    // setCancelable(false) already keeps the back key from closing the dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            });
            cancelBtn.setVisibility(View.GONE);
        }

        return upgradeDialog;
    }


    /**
     * 更新进度条 同时显示下载大小
     */
    public static void updateProgress(int progress) {
        // progress is a percentage. For example, 40 with totalSize "25.0" shows "10.0M". A
        // non-numeric size, or no upgrade dialog built yet or left, is silently ignored; the bar may
        // already have moved by then. The format uses the default locale, so the decimal separator
        // can be a comma.
        try {
            progressBar.get().setProgress(progress);
            float total = Float.parseFloat(totalSize);
            downloadedView.get().setText(String.format("%.1f", progress / 100f * total) + "M");
        } catch (NumberFormatException | NullPointerException e) {
        }

    }

}
