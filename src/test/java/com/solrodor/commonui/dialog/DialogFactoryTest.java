/*
 * Drives the app's three dialog kinds inside a real HostActivity: the loading dialog opened and
 * closed through the activity, a two-button message dialog and a one-button confirm dialog from
 * DialogFactory. One shared clicks list records which listener ran, so the final check also proves
 * the order of clicks across both dialogs.
 */
package com.solrodor.commonui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** DialogFactory's dialogs as the screens open them. */
@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {

    /**
     * Returns the text only when the view is actually visible, otherwise the marker "(hidden)", so
     * one string comparison checks both the texts and which buttons the dialog shows.
     */
    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view.isShown() ? view.getText().toString() : "(hidden)";
    }

    @Test
    public void loadingMessageAndConfirmDialogsShowTheirTextAndCallBack() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

        // Loading, as BaseActivity.showLoading/hideLoading open and close it: its spinner turns while shown.
        activity.showLoading();
        // showLoading returns no dialog, so the test takes the latest dialog Robolectric recorded.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(loading.findViewById(R.id.loading_view).isShown());
        activity.hideLoading();
        assertFalse(loading.isShowing());

        // Message, as SettingFragment asks before logging out: cancel runs its listener, which closes it.
        List<String> clicks = new ArrayList<>();
        Dialog message = DialogFactory.createContentDialogWithCancel(activity, "确定要退出登录？", "确定", R.color.red, "取消",
                (d, which) -> clicks.add("ok"), (d, which) -> { clicks.add("cancel"); d.dismiss(); });
        message.show();
        assertEquals("确定要退出登录？ 确定 取消", text(message, R.id.content) + " " + text(message, R.id.ok) + " " + text(message, R.id.cancel));
        message.findViewById(R.id.cancel).performClick();
        assertEquals("[cancel]", clicks.toString());
        assertFalse(message.isShowing());

        // Confirm, as ScanCodeFragment reports a failure: one button, no cancel.
        Dialog confirm = DialogFactory.createContentDialog(activity, "网络请求失败，请重新扫描", "我知道了", R.color.red,
                (d, which) -> { clicks.add("ok"); d.dismiss(); });
        confirm.show();
        // The confirm dialog must not show its cancel view, hence "(hidden)" in third place.
        assertEquals("网络请求失败，请重新扫描 我知道了 (hidden)", text(confirm, R.id.content) + " " + text(confirm, R.id.ok) + " " + text(confirm, R.id.cancel));
        confirm.findViewById(R.id.ok).performClick();
        // The list still holds the earlier cancel click, so the ok click lands after it as
        // [cancel, ok].
        assertEquals("[cancel, ok]", clicks.toString());
        assertFalse(confirm.isShowing());
    }
}
