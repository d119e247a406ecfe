/*
 * Builds a two-button dialog from the common dialog layout. Builder collects title, content, OK
 * and cancel texts, OK color and both listeners. build inflates the layout, sizes the window to
 * 76% of the screen width and fills each view when its text is non-empty. The finished dialog
 * receives copies of the OK button, text, color and context, and the builder keeps a reference to
 * it so the click callbacks can pass it on.
 */
package com.solrodor.commonui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrodor.commonui.R;

public class MessageDialog extends Dialog {

    /**
     * Set by Builder.build; the constructor is private, so instances come only from the builder.
     */
    private Context context;

    private TextView okButton;

    private String okText;
    private int okTextColor;

    private MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /**
         * Share of the screen width given to the dialog window.
         */
        private double WIDTH_FATHER_SCALE = 0.76;

        private Context context;
        private Activity activity;
        /**
         * Set at the end of build and handed to both listeners as the DialogInterface argument.
         */
        private Dialog dialog;

        private TextView titleView;
        private TextView okButton;
        private TextView cancelButton;
        private TextView contentView;

        private String titleText;
        private String okText;
        private String cancelText;
        private String contentText;
        private int okTextColor;
        /**
         * No setter exists, so this stays 0 until build replaces it with the default color
         * resource.
         */
        private int cancelTextColor;
        private int layout = R.layout.dialog_common;

        private DialogInterface.OnClickListener okListener;
        private DialogInterface.OnClickListener cancelListener;

        public Builder(Context context) {
            this.context = context;
            // Requires an Activity context; other contexts fail this cast with ClassCastException.
            activity = (Activity) context;
        }

        public Builder setTitle(String title) {
            this.titleText = title;
            return this;
        }

        public Builder setContentText(String content) {
            this.contentText = content;
            return this;
        }

        public Builder setOkText(String okText) {
            this.okText = okText;
            return this;
        }

        /**
         * A color resource id resolved with getResources().getColor in build; 0 selects
         * color_333333.
         */
        public Builder setOkTextColor(int okTextColor) {
            this.okTextColor = okTextColor;
            return this;
        }

        public Builder setOkListener(DialogInterface.OnClickListener okListener) {
            this.okListener = okListener;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener listener) {
            cancelListener = listener;
            return this;
        }

        public MessageDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            MessageDialog dialog = new MessageDialog(context, R.style.Dialog);
            View layoutView = inflater.inflate(layout, null);
            dialog.setContentView(layoutView);

            Window dialogWindow = dialog.getWindow();
            Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用

            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // e.g. a 720 px wide screen gives 720 * 0.76 = 547.2, truncated to 547 px.
            p.width = (int) (d.getWidth() * WIDTH_FATHER_SCALE); // 宽度为屏幕宽度的0.76
            dialogWindow.setAttributes(p);

            // Touches outside the window do not close the dialog.
            dialog.setCanceledOnTouchOutside(false);

            titleView = (TextView) dialog.findViewById(R.id.title);
            okButton = (TextView) dialog.findViewById(R.id.ok);
            cancelButton = (TextView) dialog.findViewById(R.id.cancel);
            contentView = (TextView) dialog.findViewById(R.id.content);

            // Title and content go through Html.fromHtml, so markup is rendered; an empty value
            // hides the view and removes its space.
            if (titleView != null && !TextUtils.isEmpty(titleText)) {
                titleView.setText(Html.fromHtml(titleText));
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (contentView != null && !TextUtils.isEmpty(contentText)) {
                contentView.setText(Html.fromHtml(contentText));
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }

            // Empty okText leaves the OK view with the layout's text and no listener.
            if (okButton != null && !TextUtils.isEmpty(okText)) {
                if (okListener != null) {
                    okButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Neither button's click dismisses the dialog, so the listener must.
                            // Both buttons pass 0 as which, so a listener shared by both cannot
                            // tell them apart by that argument.
                            okListener.onClick(Builder.this.dialog, 0);
                        }
                    });
                }
                okButton.setText(okText);
                if (okTextColor == 0) {
                    // Writing the default back into the builder means a later build from it reuses
                    // that default.
                    okTextColor = R.color.color_333333;
                }
                okButton.setTextColor(context.getResources().getColor(okTextColor));
            }

            // Empty cancelText leaves the cancel view as the layout defines it, with no listener,
            // and unlike ConfirmDialog it is not hidden.
            if (cancelButton != null && !TextUtils.isEmpty(cancelText)) {
                if (cancelListener != null) {
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelListener.onClick(Builder.this.dialog, 0);
                        }
                    });
                }
                cancelButton.setText(cancelText);

                if (cancelTextColor == 0) {
                    cancelTextColor = R.color.color_333333;
                }
                cancelButton.setTextColor(context.getResources().getColor(cancelTextColor));
            }


            // Only the OK side is copied to the dialog; nothing of the cancel button is kept on
            // it.
            dialog.okButton = okButton;
            dialog.context = context;
            dialog.okText = okText;
            dialog.okTextColor = okTextColor;
            this.dialog = dialog;
            return dialog;
        }
    }
}
