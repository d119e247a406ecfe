/*
 * Builds a single-button dialog. Builder collects title, content, button text, color and listener.
 * build inflates the common dialog layout, sizes the window to 76% of the screen width, hides the
 * cancel button and divider, and fills the remaining views. The finished dialog receives copies of
 * the OK button, text, color and context, and the builder keeps a reference to it for the click
 * callback.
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

public class ConfirmDialog extends Dialog {

    /**
     * Filled by Builder.build after construction; the constructor is private, so dialogs come only
     * from the builder.
     */
    private Context context;
    private TextView okButton;

    private String okText;
    private int okTextColor;

    private ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /**
         * Fraction of the screen width given to the dialog window.
         */
        private double WIDTH_FATHER_SCALE = 0.76;

        private Context context;
        private Activity activity;
        private Dialog dialog;

        private TextView titleView;
        private TextView okButton;
        private TextView cancelButton;
        private TextView contentView;
        private View dividerView;

        private String titleText;
        private String okText;
        private String contentText;
        private int okTextColor;
        private int layout = R.layout.dialog_common;

        private DialogInterface.OnClickListener okListener;

        public Builder(Context context) {
            this.context = context;
            // The context must be an Activity, since its window manager supplies the screen width;
            // any other context makes this cast throw ClassCastException.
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

        public Builder setOkTextColor(int okTextColor) {
            // Takes a color resource id, not a color value, because build passes it to
            // getResources().getColor; 0 means use the default.
            this.okTextColor = okTextColor;
            return this;
        }

        public Builder setOkListener(DialogInterface.OnClickListener okListener) {
            this.okListener = okListener;
            return this;
        }

        public ConfirmDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ConfirmDialog dialog = new ConfirmDialog(context, R.style.Dialog);
            View layoutView = inflater.inflate(layout, null);
            dialog.setContentView(layoutView);

            Window dialogWindow = dialog.getWindow();
            Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用

            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // Display.getWidth is the screen width in pixels; e.g. 1080 * 0.76 = 820.8, truncated
            // to 820.
            p.width = (int) (d.getWidth() * WIDTH_FATHER_SCALE); // 宽度为屏幕宽度的0.76
            dialogWindow.setAttributes(p);

            dialog.setCanceledOnTouchOutside(false);
            titleView = (TextView) dialog.findViewById(R.id.title);
            okButton = (TextView) dialog.findViewById(R.id.ok);
            cancelButton = (TextView) dialog.findViewById(R.id.cancel);
            contentView = (TextView) dialog.findViewById(R.id.content);
            dividerView = dialog.findViewById(R.id.dialog_line);

            // The shared layout has a cancel button and divider; hiding both leaves only the OK
            // button, which gets its own bottom background.
            cancelButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            okButton.setBackgroundResource(R.drawable.common_dialog_bottom_btn);

            // Title and content are parsed with Html.fromHtml, so markup in them is rendered; an
            // empty value hides the view.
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

            // With an empty okText the button keeps the layout's text and gets no listener.
            // Without okListener the button does nothing on click, and the click never dismisses
            // the dialog itself, so the listener must.
            if (okButton != null && !TextUtils.isEmpty(okText)) {
                if (okListener != null) {
                    okButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Builder.this.dialog is assigned at the end of build, before the
                            // dialog can be shown, so the listener receives this dialog with 0 as
                            // the which argument.
                            okListener.onClick(Builder.this.dialog, 0);
                        }
                    });
                }
                okButton.setText(okText);
                if (okTextColor == 0) {
                    // Overwrites the builder field, so building again from the same builder also
                    // uses the default.
                    okTextColor = R.color.color_333333;
                }
                okButton.setTextColor(context.getResources().getColor(okTextColor));
            }


            dialog.okButton = okButton;
            dialog.okText = okText;
            dialog.okTextColor = okTextColor;
            dialog.context = context;
            this.dialog = dialog;
            return dialog;
        }
    }
}
