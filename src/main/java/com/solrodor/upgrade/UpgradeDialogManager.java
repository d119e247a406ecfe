/*
 * Shows an app-upgrade prompt and, when the user accepts, downloads the package and launches the
 * system installer. Builder is an inner class, so it needs an existing UpgradeDialogManager; build
 * copies its fields into that enclosing instance and returns it. show creates a progress dialog
 * once, then a prompt chosen by forceUpdate: with a cancel button when true, without one when
 * false. Accepting dismisses the prompt, shows the progress dialog and calls downloadApk.
 * downloadApk runs an ApkDownloadTask into the app's files directory; its listener forwards
 * progress to DialogFactory and calls installApk on success. The static accessors give the
 * anonymous listeners access to private state.
 */
package com.solrodor.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.solrodor.commonui.toast.ToastManager;
import com.solrodor.commonui.dialog.DialogFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

public final class UpgradeDialogManager {
    private String url;
    private String title;
    private String content;
    private String buttonText;
    /**
     * Defaults to true; the Builder also defaults to true and overwrites this in build.
     */
    private boolean forceUpdate = true;
    private Activity activity;
    /**
     * Progress dialog shown while downloading; created on the first show call and reused
     * afterwards.
     */
    private Dialog dialog;
    /**
     * Prompt for forceUpdate false, created at most once per manager.
     */
    private Dialog normalDialog;
    /**
     * Prompt for forceUpdate true, created at most once per manager.
     */
    private Dialog forceDialog;
    /**
     * Handed to ApkDownloadTask; null unless the Builder's setCookies was called before build.
     */
    private ArrayList<Cookie> cookies;

    /**
     * A non-static inner class, so it is created as manager.new Builder(activity, url) and writes
     * into that manager.
     */
    public final class Builder {
        private final Activity activity;
        private final String url;
        private String title;
        private String content;
        private String buttonText;
        private boolean forceUpdate;
        private ArrayList<Cookie> cookies;

        public final Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public final Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public final Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        /**
         * Copies the list, so later changes to the caller's list do not reach the download.
         */
        public final Builder setCookies(List<Cookie> cookieForRequest)  {
            Intrinsics.checkParameterIsNotNull(cookieForRequest, "cookieForRequest");
            this.cookies = new ArrayList();
            ArrayList list = this.cookies;
            if (list != null) {
                list.addAll(cookieForRequest);
            }

            return this;
        }

        /**
         * Overwrites every manager field it owns, writing null title, content or button text when
         * those setters were not called.
         */
        public final UpgradeDialogManager build() {
            UpgradeDialogManager.setActivity(UpgradeDialogManager.this, activity);
            UpgradeDialogManager.setUrl(UpgradeDialogManager.this, url);
            UpgradeDialogManager.setTitle(UpgradeDialogManager.this, this.title);
            UpgradeDialogManager.setContent(UpgradeDialogManager.this, this.content);
            UpgradeDialogManager.setButtonText(UpgradeDialogManager.this, this.buttonText);
            UpgradeDialogManager.setForceUpdate(UpgradeDialogManager.this, this.forceUpdate);
            UpgradeDialogManager.setCookies(UpgradeDialogManager.this, this.cookies);
            return UpgradeDialogManager.this;
        }

        /**
         * Activity and url go to the manager right away, so getActivity and getUrl work even
         * before build.
         */
        public Builder(Activity mActivity, String mUrl) {
            Intrinsics.checkParameterIsNotNull(mActivity, "bactivity");
            Intrinsics.checkParameterIsNotNull(mUrl, "burl");
            this.activity = mActivity;
            this.url = mUrl;
            UpgradeDialogManager.setActivity(UpgradeDialogManager.this, this.activity);
            UpgradeDialogManager.setUrl(UpgradeDialogManager.this, this.url);
            this.forceUpdate = true;
        }

        public final Builder setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }
    }

    /**
     * Throws UninitializedPropertyAccessException when no activity is set, instead of returning
     * null; getUrl below does the same for url.
     */
    public static final Activity getActivity(UpgradeDialogManager manager) {
        Activity activity = manager.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mactivity");
        }

        return activity;
    }

    public static final void setActivity(UpgradeDialogManager manager, Activity activity) {
        manager.activity = activity;
    }

    public static final void installApk(UpgradeDialogManager manager, File file) {
        manager.installApk(file);
    }

    public static final void setUrl(UpgradeDialogManager manager, String url) {
        manager.url = url;
    }

    public static final void setCookies(UpgradeDialogManager manager, ArrayList cookies) {
        manager.cookies = cookies;
    }

    public static final void setForceUpdate(UpgradeDialogManager manager, boolean forceUpdate) {
        manager.forceUpdate = forceUpdate;
    }

    public static final String getUrl(UpgradeDialogManager manager) {
        String url = manager.url;
        if (url == null) {
            Intrinsics.throwUninitializedPropertyAccessException("murl");
        }

        return url;
    }

    public static final void setTitle(UpgradeDialogManager manager, String title) {
        manager.title = title;
    }

    public static final void setContent(UpgradeDialogManager manager, String content) {
        manager.content = content;
    }

    public static final boolean isForceUpdate(UpgradeDialogManager manager) {
        return manager.forceUpdate;
    }

    public static final Dialog getDialog(UpgradeDialogManager manager) {
        return manager.dialog;
    }

    public static final void setButtonText(UpgradeDialogManager manager, String buttonText) {
        manager.buttonText = buttonText;
    }

    public static final void downloadApk(UpgradeDialogManager manager, String url) {
        manager.downloadApk(url);
    }

    private final void installApk(File file) {
        Intent intent = new Intent();
        // Lets the installer activity start outside the caller's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Activity activity = this.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mactivity");
        }
        // A file:// URI may not leave the app (API 24+): the installer reads the package through
        // the manifest's FileProvider, with read permission granted for this intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority is the package name plus .upgrade. The provider's configured paths must
        // cover the upgrade directory, or getUriForFile throws IllegalArgumentException.
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".upgrade", file), "application/vnd.android.package-archive");

        activity.startActivity(intent);
    }

    private final void downloadApk(String url) {
        // Does nothing unless url is non-empty and starts with "http" (case-sensitive), which also
        // admits https URLs.
        if (!TextUtils.isEmpty(url) && StringsKt.startsWith(url, "http", false)) {
            // The package goes under the application's own files.
            StoragePaths.setApplication(getActivity(this).getApplication());
            String downloadPath = StoragePaths.getUpgradeDirectory();
            // Logs at error level the target directory and, when the directory had to be created,
            // whether mkdirs succeeded.
            Log.e("downloading", downloadPath);
            File file = new File(downloadPath);
            if (!file.exists()) {
                Log.e("downloading", String.valueOf(file.mkdirs()));
            }

            // Fixed file name; a package left from an earlier run is deleted before the new
            // download starts.
            final File apkFile = new File(downloadPath + "/app.apk");
            if (apkFile.exists()) {
                apkFile.delete();
            }

            ApkDownloadTask task = new ApkDownloadTask(url, apkFile, new ApkDownloadTask.DownloadListener() {
                public void onSuccess() {
                    // The installer is launched on the same file the task wrote.
                    ToastManager.getInstance().show("下载成功");
                    UpgradeDialogManager.installApk(UpgradeDialogManager.this, apkFile);
                }

                public void onError( Exception e) {
                    Intrinsics.checkParameterIsNotNull(e, "e");
                    // A failure only shows a toast here.
                    ToastManager.getInstance().show("下载失败");
                }

                public void onProgress(int progress) {
                    // Receives the 0 to 100 percentages from ApkDownloadTask.onProgress.
                    DialogFactory.updateProgress(progress);
                }
            }, cookies);
            // AsyncTask.execute must be called on the main thread, and the listener callbacks then
            // arrive on that thread.
            task.execute(new Void[0]);
        }

    }

    /**
     * Creates the progress dialog on the first call, then shows the prompt for the current
     * forceUpdate value unless that prompt is already showing.
     */
    public final void show() {
        View.OnClickListener listener;
        // The progress dialog's button behavior depends on forceUpdate when the dialog is created.
        // If it is true, the button dismisses the progress dialog, but only while forceUpdate is
        // still true at click time. Otherwise the button finishes the activity.
        if (this.dialog == null) {
            if (this.forceUpdate) {
                listener = new View.OnClickListener() {
                    public final void onClick(View it) {
                        if (UpgradeDialogManager.isForceUpdate(UpgradeDialogManager.this)) {
                            Dialog dialog = UpgradeDialogManager.getDialog(UpgradeDialogManager.this);
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                        }
                    }
                };
            } else {
                listener = new View.OnClickListener() {
                    public final void onClick( View it) {
                        UpgradeDialogManager.getActivity(UpgradeDialogManager.this).finish();
                    }
                };
            }
            // context is the activity; a null activity throws UninitializedPropertyAccessException
            // before any dialog is built.
            Context context =  this.activity;
            if (this.activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mactivity");
            }

            String dialogTitle = this.title;
            String dialogContent = this.content;

            // Each \n becomes <br>, for example "a\nb" becomes "a<br>b"; null content is passed on
            // as null.
            if (this.content != null) {
                dialogContent = StringsKt.replace(this.content, "\n", "<br>", false);
            }

            dialog = DialogFactory.createUpgradeDialog(context, dialogTitle , dialogContent, this.buttonText, listener);
        }

        Dialog upgradeDialog;
        if (this.forceUpdate) {
            // Built once, so title or content changes made after the first show do not reach this
            // prompt.
            if (this.forceDialog == null) {
                Context context =  this.activity;
                if (this.activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mactivity");
                }

                String dialogTitle = this.title;
                String dialogContent = null;
                if (this.content != null) {
                    dialogContent = StringsKt.replace(this.content, "\n", "<br>", false);
                }
                // Accept dismisses the prompt, shows the progress dialog and starts the download;
                // cancel only dismisses the prompt.
                Dialog created = DialogFactory.createTitledDialogWithCancel(context, dialogTitle, dialogContent, "立即升级", R.color.color_e7091d, "取消",
                        new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface it, int which) {
                        it.dismiss();
                        Dialog dialog = UpgradeDialogManager.getDialog(UpgradeDialogManager.this);
                        if (dialog != null) {
                            dialog.show();
                        }

                        UpgradeDialogManager.downloadApk(UpgradeDialogManager.this, UpgradeDialogManager.getUrl(UpgradeDialogManager.this));
                    }
                }, DismissClickListener.INSTANCE);
                // The created dialog must hold a TextView with id content; if it is missing, the
                // Kotlin check throws IllegalStateException.
                TextView contentView = (TextView)created.findViewById(R.id.content);
                Intrinsics.checkExpressionValueIsNotNull(contentView, "contentText");
                // Body text is left-aligned, and the prompt cannot be closed by touching outside
                // it or pressing back.
                contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                created.setCanceledOnTouchOutside(false);
                created.setCancelable(false);
                this.forceDialog = created;
            }

            upgradeDialog = this.forceDialog;
            // Repeated show calls leave a prompt that is already on screen alone.
            if (upgradeDialog != null && !upgradeDialog.isShowing()) {
                upgradeDialog.show();
            }
        } else {
            if (this.normalDialog == null) {
                Context context = this.activity;
                if (this.activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mactivity");
                }

                String dialogTitle = this.title;
                String dialogContent = null;
                if (this.content != null) {
                    dialogContent = StringsKt.replace(this.content, "\n", "<br>", false);
                }

                // Only one button label and listener are passed here, unlike the cancel pair in
                // the forceUpdate-true branch.
                Dialog created = DialogFactory.createTitledDialog(context, dialogTitle, dialogContent, "立即升级", R.color.color_e7091d,
                        new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface it, int which) {
                        it.dismiss();
                        Dialog dialog = UpgradeDialogManager.getDialog(UpgradeDialogManager.this);
                        // Throws NullPointerException if the progress dialog is missing; show
                        // creates it before any prompt, so it exists once a prompt is visible.
                        if (dialog == null) {
                            Intrinsics.throwNpe();
                        }

                        dialog.show();
                        UpgradeDialogManager.downloadApk(UpgradeDialogManager.this, UpgradeDialogManager.getUrl(UpgradeDialogManager.this));
                    }
                });
                TextView contentView = (TextView)created.findViewById(R.id.content);
                Intrinsics.checkExpressionValueIsNotNull(contentView, "contentText");
                contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                created.setCanceledOnTouchOutside(false);
                created.setCancelable(false);
                this.normalDialog = created;
            }

            upgradeDialog = this.normalDialog;
            // Same guard as the forceUpdate-true branch: a prompt already showing is not shown
            // again.
            if (upgradeDialog != null && !upgradeDialog.isShowing()) {
                upgradeDialog.show();
            }
        }

    }

}
