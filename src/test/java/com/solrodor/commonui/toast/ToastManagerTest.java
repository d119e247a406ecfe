/*
 * Shows two messages through the ToastManager singleton and checks that each is the one
 * AppHost.toast() reads back, and that showing the second cancels the first toast.
 */
package com.solrodor.commonui.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Toast;

import com.ralrolix.merchant.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** ToastManager as SaasApplication sets it up and the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class ToastManagerTest {

    @Test
    public void showsTheMessageAndCancelsTheToastBefore() {
        ToastManager.getInstance().show("已复制");
        // Kept so its cancelled state can be checked after the second show.
        Toast first = ShadowToast.getLatestToast();
        assertEquals("已复制", AppHost.toast());

        ToastManager.getInstance().show("保存成功");
        assertEquals("保存成功", AppHost.toast());
        assertTrue(shadowOf(first).isCancelled());
    }
}
